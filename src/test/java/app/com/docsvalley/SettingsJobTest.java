/*
 * Checks the settings screen reached from the home screen: which views answer a click, where each
 * one leads, and how the shop categories load online and offline. openSettings builds
 * MainActivity, clicks its front button, and builds settings from the recorded intent, so each
 * test starts from the same intent the app sends. clickable walks the content view tree
 * depth-first, skips toolbars, and collects the ids of views that have click listeners in layout
 * order, and the first test compares that list with an exact expected one.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.ui.activity.LanguageActivity;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.OTGAndWellnessProductListActivity;
import app.com.docsvalley.ui.activity.SearchMedicine;
import app.com.docsvalley.ui.activity.SettingsActivity;

/** SettingsActivity, opened by the home's front button. */
public class SettingsJobTest extends AppTestCase {

    private static SettingsActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.front_btn).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The click must start an activity, because the recorded intent is used without a null check,
     * and only its target class name is returned.
     */
    private static String opened(SettingsActivity settings, View view) {
        view.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** Ids of the views outside the toolbar that answer a click. */
    private static void clickable(View view, List<Integer> ids) {
        // The toolbar's whole subtree is skipped, so its own buttons are not counted among the
        // settings rows.
        if (view instanceof Toolbar) {
            return;
        }
        if (view.hasOnClickListeners()) {
            ids.add(view.getId());
        }
        // Children are visited in index order after their parent, so the collected ids follow the
        // layout order that the expected list relies on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), ids);
            }
        }
    }

    @Test
    public void settingsOpensLanguageMedicineSearchAndShopOnly() {
        SettingsActivity settings = openSettings();
        List<Integer> rows = new ArrayList<>();
        clickable(settings.findViewById(android.R.id.content), rows);
        // The ids must match exactly and in order, so any added or missing clickable view outside
        // the toolbar fails the test.
        assertEquals(Arrays.asList(R.id.settings_language, R.id.settings_medicine_search, R.id.settings_otc_wellness), rows);

        assertEquals(LanguageActivity.class.getName(), opened(settings, settings.findViewById(R.id.settings_language)));
        assertEquals(SearchMedicine.class.getName(), opened(settings, settings.findViewById(R.id.settings_medicine_search)));

        RecyclerView categories = settings.findViewById(R.id.otc_recycler_view);
        settings.findViewById(R.id.settings_otc_wellness).performClick();
        // The categories load asynchronously, and the adapter is only set once they have arrived,
        // so the test waits on it.
        await("shop categories", () -> categories.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertTrue(server.requests().contains("GET www.shop.example /api/shop/categories"));

        View card = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.otc_cardView);
        card.performClick();
        Intent products = shadowOf(settings).getNextStartedActivity();
        assertEquals(OTGAndWellnessProductListActivity.class.getName(), products.getComponent().getClassName());
        // The tapped category's id travels under the key "pId", the same key ShopJobTest reads.
        assertEquals("C1", products.getStringExtra("pId"));
    }

    @Test
    public void shopCategoriesOfflineShowNoConnection() {
        SettingsActivity settings = openSettings();
        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the screen see itself as offline when the shop
        // row is clicked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The log is cleared so the final check sees only what the offline click tried to send.
        server.clearRequests();

        settings.findViewById(R.id.settings_otc_wellness).performClick();
        assertEquals(settings.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.otc_recycler_view).getVisibility());
        // No shop host appears in the log, so the offline path never attempted a request.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("www.shop.example")));
    }
}
