/*
 * Robolectric tests of the three vision tests, their summary screen and the saved history, each
 * driven as a user would: typing answers and pressing next, answering dialogs and clicking
 * buttons. The session field makes the user a guest, a signed-in user or a newly signed-up one
 * before a test starts a screen, since the near vision test and saving both read it. The helpers
 * run a whole test from its answers. They return the exam screen or, for near vision, the summary
 * that follows it.
 */
package com.example.A.B.See;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.see.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VisionTestsTest extends AppTest {
    /**
     * The ten answers that the near vision test accepts, in the order of its charts;
     * nearVisionAsAGuest passes after typing all ten.
     */
    private static final String[] CHARTS = { "0437", "1578", "2893", "3236", "4364", "5745", "6846", "7213",
            "8827", "9563" };

    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private static Activity colorBlindness(String... answers) throws Exception {
        ColorBlindnessExam exam = start(ColorBlindnessExam.class);
        for (String answer : answers) {
            type(exam, R.id.answerEditText, answer);
            menu(exam, R.id.action_next);
        }
        return exam;
    }

    /** Reads the first charts right, then misses the given number of times; returns the summary. */
    private static Activity nearVision(int right, int misses) throws Exception {
        NearVisionTest test = start(NearVisionTest.class);
        for (int i = 0; i < right + misses; i++) {
            // A miss is typed as "0000", which is none of the accepted answers.
            type(test, R.id.eyeExamEditText, i < right ? CHARTS[i] : "0000");
            menu(test, R.id.action_next);
        }
        // After the last miss the test moves on to its summary, so callers pass the number of
        // misses that ends it.
        return next(test);
    }

    private static void pickAge(int age) {
        // Works on the latest dialog, the one the near vision test opens at start for a guest.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.agePicker)).setValue(age);
        picker.findViewById(R.id.okButton).performClick();
    }

    private static String summary(Activity activity) {
        return text(activity, R.id.summaryTextView);
    }

    @Test
    public void visionTestsMenuOpensEachTest() throws Exception {
        session.setIsGuest(true);
        MainMenu mainMenu = start(MainMenu.class);
        click(mainMenu, R.id.visionTestsButton);
        Activity menu = next(mainMenu);
        assertOpens(menu, R.id.colorBlindnessExamButton, ColorBlindnessExam.class);
        assertOpens(menu, R.id.nearVisiobButton, NearVisionTest.class);
        assertOpens(menu, R.id.amslerGridButton, AmslerGridTest.class);
    }

    @Test
    public void colorBlindness() throws Exception {
        // All four plates answered right give success.
        assertEquals("Color Blindness\n\nExamination Succeeded", summary(next(colorBlindness("12", "42", "6", "2"))));
    }

    @Test
    public void colorBlindnessFailsOnOneWrongPlateAndRefusesANonNumber() throws Exception {
        // One wrong plate, the third, is enough to fail.
        assertEquals("Color Blindness\n\nExamination Failed\nRecommended to consult a doctor",
                summary(next(colorBlindness("12", "42", "5", "2"))));

        // A non-number is refused with an alert and the exam stays on plate 2 of 4, so the
        // remaining three answers finish it normally.
        Activity exam = colorBlindness("12", "abc");
        assertEquals(": Please insert a number", alertText());
        assertEquals("2/4", text(exam, R.id.progressTextView));
        for (String answer : new String[] { "42", "6", "2" }) {
            type(exam, R.id.answerEditText, answer);
            menu(exam, R.id.action_next);
        }
        assertEquals("Color Blindness\n\nExamination Succeeded", summary(next(exam)));
    }

    @Test
    public void nearVisionAsAGuest() throws Exception {
        session.setIsGuest(true);
        NearVisionTest test = start(NearVisionTest.class);
        // A guest has no age, so the picker dialog asks for one before the charts.
        pickAge(45);
        for (String chart : CHARTS) {
            type(test, R.id.eyeExamEditText, chart);
            menu(test, R.id.action_next);
        }
        assertEquals("Near Vision\n\nExamination Succeeded", summary(next(test)));
    }

    @Test
    public void nearVisionEndsOnThreeMissesWithTheResultForCountAndAge() throws Exception {
        // The age is the last argument; at 45, five charts right and then three misses give the
        // 1.50+ result, and no age dialog is shown.
        session.createLoginSession("1", "Dana", "Levi", "dana@example.com", "45");
        assertEquals("Near Vision\n\nLow visual acuity: \n1.50+", summary(nearVision(5, 3)));
        assertNull("a signed-in user is not asked", ShadowDialog.getLatestDialog());

        session.createLoginSession("1", "Dana", "Levi", "dana@example.com", "30");
        // The same 5 and 3 at age 30 do not fit that age, and with 0 right no level is named; both
        // advise a doctor.
        assertEquals("Near Vision\n\nLow visual acuity: \nTest result does not match your age"
                + "\nRecommended to consult a doctor", summary(nearVision(5, 3)));
        assertEquals("Near Vision\n\nLow visual acuity: \nRecommended to consult a doctor", summary(nearVision(0, 3)));
    }

    @Test
    public void amslerGridRecordsTheRightEyeThenTheLeft() throws Exception {
        AmslerGridTest test = start(AmslerGridTest.class);
        click(test, R.id.noButton);
        assertEquals("Cover your right eye", text(test, R.id.coverEyesTextView));
        click(test, R.id.yesButton);
        assertEquals("Amsler Grid\n\nRight eye succeeded the test\nLeft eye faild the test", summary(next(test)));

        test = start(AmslerGridTest.class);
        click(test, R.id.yesButton);
        click(test, R.id.noButton);
        assertEquals("Amsler Grid\n\nRight eye faild the test\nLeft eye succeeded the test", summary(next(test)));
    }

    @Test
    public void savedResultsAreListedNewestFirst() throws Exception {
        // Signing up a new user lets the saves below go through; next takes the screen that
        // follows sign-up.
        next(signUp(newEmail(), "pw1", "pw1"));
        Activity summary = next(colorBlindness("12", "42", "6", "2"));
        click(summary, R.id.saveTestResultButton);
        assertEquals("Test result saved", ShadowToast.getTextOfLatestToast());
        AmslerGridTest amsler = start(AmslerGridTest.class);
        click(amsler, R.id.noButton);
        click(amsler, R.id.noButton);
        // Two no answers save an Amsler result after the color one, so it is listed first.
        click(next(amsler), R.id.saveTestResultButton);

        click(summary, R.id.backToMainMenuButton);
        Activity mainMenu = next(summary);
        click(mainMenu, R.id.testsHistoryButton);
        ListView list = next(mainMenu).findViewById(R.id.historylist);
        assertEquals(2, list.getAdapter().getCount());
        String[] tests = { "Amsler Grid", "Color Blindness" };
        for (int i = 0; i < 2; i++) {
            // populateItems runs before each row is read, so getChildAt has children to return.
            shadowOf(list).populateItems();
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.testTypeTextView);
            assertEquals(tests[i], row.getText().toString());
            String date = ((TextView) list.getChildAt(i).findViewById(R.id.dateTestTextView)).getText().toString();
            // Each row's date is in year-month-day order and carries minutes but no seconds.
            assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        }
    }

    @Test
    public void aGuestSavesNothingAndHasNoHistory() throws Exception {
        session.setIsGuest(true);
        Activity summary = next(colorBlindness("12", "42", "6", "2"));
        click(summary, R.id.saveTestResultButton);
        // A guest gets an alert instead of a save, the history screen refuses in the same way, and
        // the task counter stays at 0.
        assertEquals("Login needed: Please log in to save your test results", alertText());
        start(TestsHistory.class);
        assertEquals("Tests history: Please log in to see your tests history", alertText());
        assertEquals("nothing sent", 0, tasks);
    }

    @Test
    public void summaryLeadsToTheSameTestAgainAndBackToBothMenus() throws Exception {
        session.setIsGuest(true);
        // Building the summary straight from its extras skips running a test; with Near Vision as
        // the test, Examined Again opens NearVisionTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestsSummary.class)
                .putExtra("test", "Near Vision").putExtra("result", "Examination Succeeded");
        Activity summary = Robolectric.buildActivity(TestsSummary.class, intent).setup().get();
        assertOpens(summary, R.id.examinedAgainButton, NearVisionTest.class);
        assertOpens(summary, R.id.backToVisionTestsMenuButton, VisionTestsMenu.class);
        assertOpens(summary, R.id.backToMainMenuButton, MainMenu.class);
    }
}
