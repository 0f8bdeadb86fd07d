/*
 * Drives SearchMedicine: text typed into its SearchView sends a name search to the medicine API
 * and fills the result list, and tapping a row starts ProductDetails with the product's id and
 * name as extras. The second test types twice with the network cut in between, and checks that the
 * later keystroke ends the first search without changing the list and sends no request while
 * offline. The offline, row and text helpers are static so other tests in the package can use
 * them.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.ui.activity.ProductDetails;
import app.com.docsvalley.ui.activity.SearchMedicine;
import app.com.docsvalley.ui.activity.SettingsActivity;

/** Medicine search, from Settings to a result's details. */
public class MedicineSearchJobTest extends AppTestCase {

    @Test
    public void typedSearchListsMedicinesAndTapOpensDetails() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The medicine-search entry in Settings queues the intent that builds SearchMedicine
        // below.
        settings.findViewById(R.id.settings_medicine_search).performClick();
        SearchMedicine search = Robolectric.buildActivity(SearchMedicine.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        ((SearchView) search.findViewById(R.id.search_box)).setQuery("fever", false);
        RecyclerView list = search.findViewById(R.id.search_medicine_recyclerView);
        // The search starts from the query text alone, without submitting; "fever" gives one
        // result.
        await("medicine results", () -> list.getAdapter().getItemCount() == 1);

        assertTrue(server.requests().contains("GET www.medhubmart.com /api/medicine/search?name=fever"));
        // row lays the list out first, since a list that was never laid out has no view holders.
        View row = row(list, 0);
        assertEquals("Feverex 500 Tablet", text(row, R.id.search_product_name));
        assertEquals("Strip of 15 tablets", text(row, R.id.product_package_size));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_results).getVisibility());

        // The click goes to the card inside the row, which is what starts the details screen.
        row.findViewById(R.id.card_item_normal).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), details.getComponent().getClassName());
        // The extras are keyed by the strings behind the pId and pname resources, read from the
        // activity.
        assertEquals("P101", details.getStringExtra(search.getString(R.string.pId)));
        assertEquals("Feverex 500 Tablet", details.getStringExtra(search.getString(R.string.pname)));
    }

    @Test
    public void aKeystrokeCancelsTheOlderSearchAndOfflineOnlyToasts() {
        SearchMedicine search = Robolectric.buildActivity(SearchMedicine.class).setup().get();
        SearchView box = search.findViewById(R.id.search_box);
        RecyclerView list = search.findViewById(R.id.search_medicine_recyclerView);

        // "tab" starts a search while online; the network is then cut before "para" is typed.
        box.setQuery("tab", false);
        offline();
        box.setQuery("para", false);
        // The progress bar going away marks the end of the first search.
        await("the first search to end", () -> search.findViewById(R.id.pgBar).getVisibility() == View.GONE);

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("the cancelled search changed the list", 0, list.getAdapter().getItemCount());
        // Offline, the second search sends no request at all; only the toast appears.
        assertFalse(server.requests().stream().anyMatch(request -> request.endsWith("name=para")));
    }

    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Lays the list out and returns the row shown at that position. */
    static View row(RecyclerView list, int position) {
        // Exact 720 by 4000 specs give the list a fixed size, so rows near the top are laid out
        // and get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // Assumes the view with that id is a TextView; another view type throws ClassCastException
        // here.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
