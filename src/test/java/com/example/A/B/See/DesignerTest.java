/*
 * Robolectric tests of the glasses designer. Each test starts the screen, whose portrait dialog is
 * already open, then answers the dialogs opened by the tabs at indexes 0 to 3 or presses the
 * designer's buttons. It checks the resulting drawable, tint, size, position or saved picture.
 * drawableId reads back which resource an image view was created from, so a choice is checked by
 * resource id rather than by pixels.
 */
package com.example.A.B.See;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.see.R;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DesignerTest extends AppTest {

    /** The designer, with the Portrait dialog that its first tab opens at the start. */
    private static DesignGlasses designer() {
        return start(DesignGlasses.class);
    }

    /**
     * Selects by position, not by text: the tests use 0 for portrait, 1 for shape, 2 for color and
     * 3 for save to gallery.
     */
    private static void tab(Activity activity, int index) {
        ActionBar bar = activity.getActionBar();
        bar.selectTab(bar.getTabAt(index));
        idle();
    }

    /**
     * Compares by the resource id that the shadow records for the drawable, so it applies only to
     * drawables set from resources.
     */
    private static int drawableId(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void portraits() throws Exception {
        DesignGlasses designer = designer();
        // The first portrait dialog is the one already open at start, so no tab is selected before
        // this click; entry 2 gives the female profile, entry 1 the male and entry 0 the camera.
        shadowOf(alert()).clickOnItem(2);
        assertEquals(R.drawable.female_profile, drawableId(designer, R.id.genderImageView));
        tab(designer, 0);
        shadowOf(alert()).clickOnItem(1);
        assertEquals(R.drawable.male_profile, drawableId(designer, R.id.genderImageView));

        tab(designer, 0);
        shadowOf(alert()).clickOnItem(0);
        // The camera is not run: the test writes a picture to the URI that the app passed as
        // output and then delivers RESULT_OK, as a camera would.
        Intent camera = shadowOf(designer).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("src/main/res/drawable/design2.png").toPath(), new File(output.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(designer).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView portrait = designer.findViewById(R.id.genderImageView);
        // 200 is the width asserted for the copied picture, showing that the portrait now displays
        // the photo written to that file.
        assertEquals("the photo's width", 200, portrait.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shapeDialogListsFiveFramesByIcon() throws Exception {
        DesignGlasses designer = designer();
        tab(designer, 1);
        // Five frames are offered, and entry 2 sets the third design.
        assertEquals(5, alert().getListView().getAdapter().getCount());
        shadowOf(alert()).clickOnItem(2);
        assertEquals(R.drawable.design3, drawableId(designer, R.id.glassesImageView));
    }

    @Test
    public void colorTintsTheFrameAndDefaultRemovesTheTint() throws Exception {
        DesignGlasses designer = designer();
        ImageView frame = designer.findViewById(R.id.glassesImageView);
        tab(designer, 2);
        shadowOf(alert()).clickOnItem(3);
        // Entry 3 tints the frame red with SRC_ATOP, which colors only where the frame is opaque;
        // entry 0 then sets no filter at all rather than a neutral one.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), frame.getColorFilter());
        tab(designer, 2);
        shadowOf(alert()).clickOnItem(0);
        assertNull(frame.getColorFilter());
    }

    @Test
    public void plusMinusResizeAndDragMoves() throws Exception {
        DesignGlasses designer = designer();
        ImageView frame = designer.findViewById(R.id.glassesImageView);
        click(designer, R.id.plusButton);
        // The sizes imply that each press changes the width by 10 and the height by 30, starting
        // from 400 by 130: one plus gives 410 by 160, and two minus give 390 by 100.
        assertEquals(410, frame.getLayoutParams().width);
        assertEquals(160, frame.getLayoutParams().height);
        click(designer, R.id.minusButton);
        click(designer, R.id.minusButton);
        assertEquals(390, frame.getLayoutParams().width);
        assertEquals(100, frame.getLayoutParams().height);

        // Down at (500, 100) and a move to (650, 180) make a drag of 150 to the right and 80 down;
        // the margins asserted below are where that leaves the frame.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 650, 180, 0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        assertEquals(550, params.leftMargin);
        assertEquals(130, params.topMargin);
    }

    @Test
    public void saveToGalleryStoresThePicture() throws Exception {
        DesignGlasses designer = designer();
        tab(designer, 3);
        // The first insert recorded by the content resolver goes to the external images
        // collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0)
                        .getUri().toString());
    }

    @Test
    public void backReturnsThroughTheStartToTheMainMenu() throws Exception {
        // As a guest, Back leads through one screen and then to the main menu, so next is taken
        // twice.
        new SessionManager(RuntimeEnvironment.getApplication()).setIsGuest(true);
        DesignGlasses designer = designer();
        menu(designer, R.id.Back);
        assertTrue(next(next(designer)) instanceof MainMenu);
    }
}
