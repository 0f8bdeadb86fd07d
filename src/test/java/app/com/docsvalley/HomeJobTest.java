/*
 * Checks the home menu on page 0 of MainActivity's ViewPager: its Broadcast and Conference grids,
 * topic tiles that open a filtered feed on page 1, the My feed button, and buttons that start
 * other screens. feedIds reads the article ids from the feed's vertical pager adapter and is
 * shared with LanguageJobTest; tileLabel reads a grid tile and assertOpens checks the screen a
 * button starts. Each test builds MainActivity, waits for the first feed, then clicks, idling the
 * main looper where a grid switch needs time to bind its tiles.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.com.docsvalley.adapters.VerticalPagerAdapter;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.activity.AboutusActivity;
import app.com.docsvalley.ui.activity.BookmarkActivity;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SearchActivity;
import app.com.docsvalley.ui.activity.SettingsActivity;

/** The home menu, HomeFragment on page 0 of MainActivity. */
public class HomeJobTest extends AppTestCase {

    /** Ids of the articles the feed page's vertical pager holds. */
    static List<String> feedIds(MainActivity main) {
        List<String> ids = new ArrayList<>();
        ViewPager feed = main.findViewById(R.id.vertical_pager);
        // The null checks let await poll this before the feed page or its adapter exist; it
        // returns an empty list then and the wait goes on.
        if (feed != null && feed.getAdapter() != null) {
            for (NewsElement element : ((VerticalPagerAdapter) feed.getAdapter()).getAdapterData()) {
                ids.add(element.getId());
            }
        }
        return ids;
    }

    private static String tileLabel(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a tile that is not laid out; the
        // positions read here, 0 and 2, lie near the top of the grid.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.txt_category_name)).getText().toString();
    }

    private static void assertOpens(MainActivity main, int button, Class<?> screen) {
        main.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertOpens call sees only
        // the intent of its own click.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void turnedHomeOpensArticlesAndTopicsInThePagesItShows() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        await("first feed", () -> !feedIds(home.get()).isEmpty());
        // The button moves the pager to page 1, so the rebuild below happens with the feed on
        // screen.
        home.get().findViewById(R.id.btn_my_feed).performClick(); // the feed, the browser beside it
        // recreate destroys and rebuilds the activity as a rotation does; main is then taken from
        // home.get() for the new instance.
        home.recreate(); // turned sideways
        MainActivity main = home.get();
        // The rebuilt activity has to load the feed again before it has a current article.
        await("my feed", () -> main.getCurrentArticle() != null);
        main.loadBrowser();
        // The URL is the current article's detail page with the stored language, English here.
        assertEquals("https://app-portal.example/detail/new-guideline-lowers-blood-pressure-target?lang=en",
                shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());

        // Two back presses return to the home menu before switching grids.
        main.onBackPressed();
        main.onBackPressed();
        main.findViewById(R.id.btn_conference).performClick();
        // The grid switch is not immediate; 100 ms of main-looper time lets the new tiles bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        // Position 2 of the Conference grid is Cardiology, whose feed holds only en-007.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        await("Cardiology conferences", () -> feedIds(main).equals(Arrays.asList("en-007")));
    }

    @Test
    public void homeMenuSwitchesGridsAndOpensFeedsAndScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.viewpager);
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        TextView broadcast = main.findViewById(R.id.broadcast_txt_view);
        TextView conference = main.findViewById(R.id.conference_txt_view);
        // The chosen colour marks the selected grid label and the plain one the other.
        int chosen = main.getColor(R.color.logo_color);
        int plain = main.getColor(R.color.black);
        await("first feed", () -> !feedIds(main).isEmpty());

        // The app opens on the menu page with the Broadcast grid, Trending as its first tile.
        assertEquals(0, pages.getCurrentItem());
        assertEquals("Trending", tileLabel(grid, 0));
        assertEquals(chosen, broadcast.getCurrentTextColor());
        assertEquals(plain, conference.getCurrentTextColor());

        main.findViewById(R.id.btn_conference).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("COVID-19", tileLabel(grid, 0));
        assertEquals(chosen, conference.getCurrentTextColor());
        assertEquals(plain, broadcast.getCurrentTextColor());

        // A topic: the conferences of Cardiology, on the feed page.
        server.clearRequests();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Category and page change at once on the click, before the feed has arrived.
        assertEquals("Cardiology", main.getCategory());
        assertEquals(1, pages.getCurrentItem());
        await("Cardiology conferences", () -> feedIds(main).equals(Arrays.asList("en-007")));
        assertTrue(server.requests().contains(
                "GET news-api.example /api/news/feed?category=Cardiology&menu=Conference&page=0"));

        // My feed: every category again.
        main.onBackPressed();
        assertEquals(0, pages.getCurrentItem());
        server.clearRequests();
        main.findViewById(R.id.btn_my_feed).performClick();
        assertEquals(1, pages.getCurrentItem());
        await("my feed", () -> feedIds(main).equals(Arrays.asList("en-001", "en-002", "en-003", "en-004", "en-005")));
        // My feed sends empty category and menu values, which is how every category is asked for.
        assertTrue(server.requests().contains("GET news-api.example /api/news/feed?category=&menu=&page=0"));

        // The button ids do not match the screens' names, so each pair pins the screen that button
        // actually starts.
        assertOpens(main, R.id.btn_my_briefcase, BookmarkActivity.class);
        assertOpens(main, R.id.btn_settings, AboutusActivity.class);
        assertOpens(main, R.id.search_box, SearchActivity.class);
        assertOpens(main, R.id.front_btn, SettingsActivity.class);
    }
}
