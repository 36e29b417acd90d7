/*
 * Robolectric tests of the glasses catalog screens: they drive the action bar tabs and the dialogs
 * those tabs open, then read the catalog list back as text rows and compare them with the expected
 * offers. The helpers tab, pick and price go in that order: a tab opens a dialog, and pick or
 * price answers it. Then rows idles the main looper, so the answer to the request has reached the
 * list before it is read. Starting screens and idling come from AppTest, which this class extends.
 */
package com.example.A.B.See;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.see.R;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class CatalogTest extends AppTest {

    /**
     * Selects every tab whose text equals name, without stopping at the first match, and then
     * idles so that the dialog the selection opens is showing before a caller reads it; a name
     * that matches no tab selects nothing.
     */
    private static void tab(Activity activity, String name) {
        ActionBar bar = activity.getActionBar();
        for (int i = 0; i < bar.getTabCount(); i++)
            if (bar.getTabAt(i).getText().equals(name))
                bar.selectTab(bar.getTabAt(i));
        idle();
    }

    /** Picks an entry of the dialog that a tab opened. */
    private static void pick(String entry) {
        // Entries are matched by equality, so the entry must be given exactly as the dialog shows
        // it; an entry that is not listed clicks nothing.
        CharSequence[] items = shadowOf(alert()).getItems();
        for (int i = 0; i < items.length; i++)
            if (items[i].equals(entry))
                shadowOf(alert()).clickOnItem(i);
        idle();
    }

    /**
     * Fills both fields of the most recent dialog and presses OK without idling; a later rows
     * call, or an explicit idle, lets the request and its answer run.
     */
    private static void price(String min, String max) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.minPriceEditText)).setText(min);
        ((EditText) dialog.findViewById(R.id.maxPriceEditText)).setText(max);
        dialog.findViewById(R.id.priceOkButton).performClick();
    }

    /** Each row's texts, joined by " | ". */
    private static List<String> rows(Activity activity, int listId, int... textIds) {
        // Idling first lets pending work, such as the answer to the last filter request, update
        // the adapter before its rows are counted.
        idle();
        ListView list = activity.findViewById(listId);
        // populateItems lays out the list so that getChildAt, which the tests use, has rows to
        // return.
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, so rows beyond the visible
            // area are read as well.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            for (int id : textIds)
                texts.append(texts.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            rows.add(texts.toString());
        }
        return rows;
    }

    private static List<String> offers(Activity catalog) {
        // Brand and model, then seller, then price: the three texts that the filter tests compare,
        // giving rows such as "<brand> - <model> | Seller: <seller> | Price: 450".
        return rows(catalog, R.id.glasseslist, R.id.glassesItemBrandModelName, R.id.glassesItemSeller, R.id.glassesItemPrice);
    }

    @Test
    public void catalogListsEveryOfferWithItsPicture() throws Exception {
        GlassesCatalog catalog = start(GlassesCatalog.class);
        // The unfiltered catalog has 12 offers, and the filter tests come back to this count after
        // clearing.
        assertEquals(12, offers(catalog).size());
        ListView list = catalog.findViewById(R.id.glasseslist);
        View first = list.getChildAt(0);
        assertEquals("Gucci - GG Aviator | Seller: optica | Price: 450", offers(catalog).get(0));
        assertEquals("Gold metal aviator frame", ((TextView) first.findViewById(R.id.glassesItemDesc)).getText());
        // Row 4 has an empty description, and its view must be GONE rather than a blank line.
        assertEquals("an empty description is hidden", View.GONE,
                list.getAdapter().getView(4, null, list).findViewById(R.id.glassesItemDesc).getVisibility());
        FeedImageView picture = first.findViewById(R.id.glassesItemImage);
        // The picture arrives asynchronously, so the loop sleeps and idles in turn until a
        // drawable appears, giving up after 100 rounds of 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("the picture from the server", picture.getDrawable());
    }

    @Test
    public void brandModelAndPriceFilters() throws Exception {
        GlassesCatalog catalog = start(GlassesCatalog.class);
        tab(catalog, "Brands");
        // The brand dialog lists All followed by each brand once; picking a brand leaves its 3
        // offers, and each of their texts starts with that brand.
        assertArrayEquals(new String[] { "All", "Gucci", "Prada", "Ray-Ban", "Oakley", "Tom Ford" }, shadowOf(alert()).getItems());
        pick("Prada");
        assertEquals(3, offers(catalog).size());
        assertTrue(offers(catalog).stream().allMatch(offer -> offer.startsWith("Prada - ")));

        tab(catalog, "Models");
        // Once a brand is chosen, the model dialog holds only that brand's models; picking one
        // narrows the list to its 2 sellers, at 250 and 270.
        assertArrayEquals(new String[] { "All", "Linea Rossa", "Cat Eye" }, shadowOf(alert()).getItems());
        pick("Cat Eye");
        assertEquals(List.of("Prada - Cat Eye | Seller: clearview | Price: 250",
                "Prada - Cat Eye | Seller: lensland | Price: 270"), offers(catalog));
        tab(catalog, "Brands");
        pick("Tom Ford");
        tab(catalog, "Models");
        // A brand whose name holds a space still gets its one model listed.
        assertArrayEquals("a brand with a space", new String[] { "All", "FT Pilot" }, shadowOf(alert()).getItems());

        // The All tab is selected before the price dialog; the 7 offers counted below are those in
        // the 100 to 300 range out of the 12.
        tab(catalog, "All");
        tab(catalog, "Price");
        price("100", "300");
        assertEquals(7, offers(catalog).size());
        for (String offer : offers(catalog)) {
            // Strips everything up to the price, so "... | Price: 250" becomes "250"; the bounds
            // are checked inclusively.
            int price = Integer.parseInt(offer.replaceAll(".*Price: ", ""));
            assertTrue(offer, 100 <= price && price <= 300);
        }
        tab(catalog, "Price");
        // The clear button in the price dialog drops the range, and after the idle all 12 offers
        // return.
        ShadowDialog.getLatestDialog().findViewById(R.id.priceClearButton).performClick();
        idle();
        assertEquals(12, offers(catalog).size());
    }

    @Test
    public void filterRules() throws Exception {
        GlassesCatalog catalog = start(GlassesCatalog.class);
        tab(catalog, "Models");
        assertEquals("Please select a brand first.", shadowOf(alert()).getTitle());

        // tasks is read before the invalid range, so an unchanged count shows that no request went
        // out.
        int sent = tasks;
        tab(catalog, "Price");
        // 300 to 100 is refused: the dialog stays open and its min field carries an animation.
        price("300", "100");
        assertEquals("min above max sends nothing", sent, tasks);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull("it shakes", ShadowDialog.getLatestDialog().findViewById(R.id.minPriceEditText).getAnimation());

        tab(catalog, "Brands");
        pick("Prada");
        tab(catalog, "Models");
        pick("Cat Eye");
        tab(catalog, "Price");
        // With brand and model set, 260 to 300 keeps the 270 offer and drops the 250 one, so all
        // three filters apply together.
        price("260", "300");
        assertEquals(List.of("Prada - Cat Eye | Seller: lensland | Price: 270"), offers(catalog));
        tab(catalog, "Brands");
        pick("Gucci");
        // The other brand has 3 offers in all, a count that holds only if the earlier model and
        // price were dropped.
        assertEquals("a new brand resets model and price", 3, offers(catalog).size());
        tab(catalog, "Brands");
        pick("All");
        assertEquals(12, offers(catalog).size());

        tab(catalog, "Price");
        // 0 to 50 matches no offer; the extra idle lets the empty answer arrive, which shows an
        // error alert and leaves the previous 12 rows in place.
        price("0", "50");
        idle();
        assertEquals("Error: No results\n", alertText());
        assertEquals("the list shown stays", 12, offers(catalog).size());
    }

    @Test
    public void aResponseAfterTheScreenIsGoneChangesNothing() throws Exception {
        // The screen is built directly rather than through start, so the test holds the controller
        // it needs to destroy it.
        ActivityController<GlassesCatalog> screen = Robolectric.buildActivity(GlassesCatalog.class).setup();
        idle();
        List<Runnable> running = new ArrayList<>();
        // From here on, AsyncTask work is only queued, so the price request started below is still
        // pending when the screen goes away.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        tab(screen.get(), "Price");
        price("0", "50");
        screen.pause().stop().destroy();
        // The queued work then runs after destroy; on a live screen 0 to 50 shows the No results
        // error, so no Error title means the late answer was ignored.
        running.forEach(Runnable::run);
        idle();
        assertNotEquals("no alert on a closed screen", "Error", shadowOf(alert()).getTitle());
    }

    @Test
    public void anOfferOpensItsSupplier() throws Exception {
        GlassesCatalog catalog = start(GlassesCatalog.class);
        ListView list = catalog.findViewById(R.id.glasseslist);
        // Clicking the first offer opens the supplier screen, whose single row joins nine fields:
        // the company, its contact details, the quantity, and the offer's name, price and
        // description.
        shadowOf(list).performItemClick(0);
        Activity suppliers = next(catalog);
        assertEquals(List.of("Optica Center | sales@optica.example | 12 Herzl St | Tel Aviv | 03-5551234 | quantity: 3"
                + " | Gucci - GG Aviator | Price: 450 | Gold metal aviator frame"),
                rows(suppliers, R.id.supplierlist, R.id.companyName, R.id.email, R.id.address, R.id.city,
                        R.id.telephone, R.id.quantity, R.id.brandModelName, R.id.Price, R.id.description));
    }

    @Test
    public void brandCatalogListsItsModelsAndEachModelsSuppliers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandGlassesCatalog.class).putExtra("brand", "Gucci");
        Activity brand = Robolectric.buildActivity(BrandGlassesCatalog.class, intent).setup().get();
        idle();
        // The content's first child wraps the layout that holds the models; its children 0 to 3
        // are the brand heading, a model name, that model's image button and the next model's
        // name.
        ViewGroup models = (ViewGroup) ((ViewGroup) brand.findViewById(android.R.id.content)).getChildAt(0);
        models = (ViewGroup) models.getChildAt(0);
        assertEquals("Gucci", ((TextView) models.getChildAt(0)).getText());
        assertEquals("GG Aviator", ((TextView) models.getChildAt(1)).getText());
        assertNotNull("its picture", ((ImageButton) models.getChildAt(2)).getDrawable());
        assertEquals("GG Square", ((TextView) models.getChildAt(3)).getText());

        // Pressing the first model's picture opens its suppliers: the two sellers of that model.
        models.getChildAt(2).performClick();
        Activity suppliers = next(brand);
        assertEquals(List.of("Optica Center | Gucci - GG Aviator", "ClearView Glasses | Gucci - GG Aviator"),
                rows(suppliers, R.id.supplierlist, R.id.companyName, R.id.brandModelName));
    }

    @Test
    public void backReturnsThroughTheStartToTheMainMenu() throws Exception {
        // As a guest, Back passes through one screen before the main menu, hence the two calls to
        // next.
        new SessionManager(RuntimeEnvironment.getApplication()).setIsGuest(true);
        GlassesCatalog catalog = start(GlassesCatalog.class);
        menu(catalog, R.id.Back);
        assertTrue(next(next(catalog)) instanceof MainMenu);
    }
}
