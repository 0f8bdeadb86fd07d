package app.com.docsvalley;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.com.docsvalley.adapters.VerticalPagerAdapter;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.fragment.CentralFragment;
import app.com.docsvalley.ui.view.CustomVerticalPager;

/**
 * Opens the home pager as a returning user and reaches the feed the way the user does: through
 * the home menu's topics.
 */
public abstract class FeedTestCase extends AppTestCase {

    protected MainActivity main;
    protected ActivityController<MainActivity> home;

    /** Starts MainActivity; its feed page loads "My feed" at once, which this waits for. */
    protected void startMain() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // Waits only for a non-empty list, meaning the first page has arrived.
        await("My feed", () -> articles().size() > 0);
    }

    protected CustomVerticalPager pager() {
        return main.findViewById(R.id.vertical_pager);
    }

    protected List<NewsElement> articles() {
        return ((VerticalPagerAdapter) pager().getAdapter()).getAdapterData();
    }

    /** Taps the tile with this label in the topic grid shown (Broadcast unless switched). */
    protected void tapTopic(int labelId) {
        // The grid is measured and laid out by hand so that it builds its tile views. A tile
        // placed below 4000 px is not built, and the search ends in fail.
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        String label = main.getString(labelId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // Tiles are matched by the label shown, so the string must equal the tile text in the
            // current locale.
            if (label.equals(((TextView) tile.findViewById(R.id.txt_category_name)).getText().toString())) {
                tile.performClick();
                return;
            }
        }
        fail("no tile " + label);
    }

    /** Chooses a topic and waits until the feed shows its first page, which begins with these ids. */
    protected void openTopic(int labelId, String... firstIds) {
        tapTopic(labelId);
        // Waits for these ids at the head of the list rather than for a size. The pager still
        // holds the previous feed, so its size alone cannot show that the new topic has arrived.
        await("feed of " + main.getString(labelId), () -> articles().size() >= firstIds.length
                && articles().subList(0, firstIds.length).stream().map(NewsElement::getId)
                .collect(java.util.stream.Collectors.toList()).equals(java.util.List.of(firstIds)));
    }

    /** The page fragment the vertical pager built for this article, or null while there is none. */
    protected CentralFragment centralFragment(String id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so a page that has no view yields null.
            if (fragment instanceof CentralFragment && fragment.getView() != null
                    && id.equals(((NewsElement) fragment.getArguments().getSerializable("news_element")).getId())) {
                return (CentralFragment) fragment;
            }
        }
        return null;
    }

    /** The page the vertical pager built for this article. */
    protected View page(String id) {
        // Throws rather than returning null, so a missing page fails with its id.
        CentralFragment fragment = centralFragment(id);
        if (fragment == null) {
            throw new AssertionError("no page for " + id);
        }
        return fragment.getView();
    }
}
