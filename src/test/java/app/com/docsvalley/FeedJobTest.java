/*
 * Runs the news feed against the test server: topics are opened from the home grid, the vertical
 * pager's adapter list is read back, and the requests the server logged are checked. Each test
 * starts MainActivity through startMain or builds it directly, then moves the pager with
 * setCurrentItem and waits with await, because loads finish asynchronously. Helpers at the end
 * read the tag row, push the stored rate-dialog time back, and read the Room offline cache on a
 * worker thread. All tests share the main field from FeedTestCase, so a helper works only after
 * startMain or a direct build has set it.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.room.NotificationDatabse;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SearchActivity;

/** The news feed (NewsContainerFragment, page 1 of MainActivity). */
public class FeedJobTest extends FeedTestCase {

    @Test
    public void chosenTopicShowsItsArticlesPagesOnAndOpensTagSearches() {
        // startMain returns only once My feed holds at least one article, so the topic tap below
        // acts on a loaded home.
        startMain();
        // openTopic waits until the first three ids match exactly; the next assertion pins the
        // whole first page.
        openTopic(R.string.trending, "en-001", "en-002", "en-005");

        // Pages are counted from 0, and the query carries both the tapped topic and the grid it
        // came from, Broadcast being the grid shown by default.
        assertTrue(server.requests().contains("GET news-api.example /api/news/feed?category=Trending&menu=Broadcast&page=0"));
        // Page 0 holds five articles, so index 3 is the page two before the end (5 - 2 = 3) used
        // below.
        assertEquals(List.of("en-001", "en-002", "en-005", "en-012", "en-015"), ids(articles()));
        // page() finds the CentralFragment built for en-001, so this heading comes from that
        // article's own page.
        assertEquals("New guideline lowers the blood pressure target for most adults",
                ((TextView) page("en-001").findViewById(R.id.label_heading)).getText().toString());
        // The tag row is looked up in the activity's whole view tree, so these are the tags of the
        // article on screen, en-001.
        assertEquals(List.of("Hypertension", "Guidelines", "Heart"), tags());

        // The page two before the end asks for the next page and appends it.
        pager().setCurrentItem(3);
        // Page 1 of Trending holds one article here, so the list grows from five to exactly six.
        await("page 1", () -> articles().size() == 6);
        assertTrue(server.requests().contains("GET news-api.example /api/news/feed?category=Trending&menu=Broadcast&page=1"));
        // The new article is appended at index 5, after all five of page 0.
        assertEquals("en-018", articles().get(5).getId());

        // en-012 has four tags; three show, and a tap searches that tag.
        assertEquals(List.of("Diabetes", "Metformin", "Vitamins"), tags());
        // Child 1 of the row is the second tag, Metformin, and its text travels in the intent's
        // "tags" extra.
        ViewGroup tagRow = main.findViewById(R.id.llayTag);
        tagRow.getChildAt(1).findViewById(R.id.tvTag).performClick();
        // Robolectric records the intent instead of launching the screen, so SearchActivity is
        // built by hand from it on the next lines.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Metformin", search.getStringExtra("tags"));
        Robolectric.buildActivity(SearchActivity.class, search).setup();
        // Matched by prefix, because further query parameters follow the "&".
        await("tag search", () -> server.requests().stream().anyMatch(r -> r.contains("/api/news/search?search=Metformin&")));

        // The first page is what the offline cache holds.
        await("cache", () -> ids(cachedNews()).equals(List.of("en-001", "en-002", "en-005", "en-012", "en-015")));
    }

    @Test
    public void firstPageInStoredLanguageLoadsNextAtOnceWhenShortAndEmptyTopicShowsIndicator() {
        // Stored before MainActivity starts, so the very first feed request already asks for
        // French.
        DocsValleyPreference.getInstance(context()).setLang(context(), "fr", "", "");
        startMain();
        openTopic(R.string.trending, "fr-001", "fr-003");
        // Two French articles: too few to reach "two before the end", so page 1 is asked at once.
        await("page 1", () -> server.requests().contains("GET news-api.example /api/news/feed?category=Trending&menu=Broadcast&page=1"));
        // Asking for page 1 has added nothing to the list at this point; it still holds just the
        // two French articles.
        assertEquals(List.of("fr-001", "fr-003"), ids(articles()));

        // Back moves from the feed page to the home menu, where the topic grid can be tapped
        // again.
        main.onBackPressed();
        tapTopic(R.string.anesthesia);
        // An empty topic hides the pager and shows the empty icon; with no page shown there is no
        // current article.
        await("empty feed", () -> main.findViewById(R.id.empty_icon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pager().getVisibility());
        assertNull(main.getCurrentArticle());
    }

    @Test
    public void rateDialogOnPageFiveAtMostOnceInSixDaysUntilRateNow() {
        startMain();
        pager().setCurrentItem(3);
        // In My feed page 1 adds five articles (5 + 5 = 10), so index 5 exists when the pager is
        // moved there.
        await("page 1", () -> articles().size() == 10);

        pager().setCurrentItem(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button is the one that stores "later".
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The click's work runs on the main looper; idling it lets the preference write finish
        // before it is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("later", DocsValleyPreference.getInstance(main).getRatePopup(main));

        // The stored time is still fresh, so coming back to page five inside six days shows no new
        // dialog.
        revisitPageFive();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // With the stored time over six days old, the next arrival on page five shows the dialog a
        // second time.
        sixDaysPass();
        revisitPageFive();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("ratenow", DocsValleyPreference.getInstance(main).getRatePopup(main));
        // Rate now also starts a view of the app's store page, built from its package name.
        assertEquals("market://details?id=app.com.docsvalley", shadowOf(main).getNextStartedActivity().getDataString());

        // After "ratenow" is stored no dialog shows again, even once six more days have passed.
        sixDaysPass();
        revisitPageFive();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void offlineShowsCachedFeedWithNoConnectionPageAtItsEndAndPagesOnWhenBackOnline() {
        startMain();
        // The first page must be in the offline cache, all five rows, before the network is cut.
        await("cache", () -> cachedNews().size() == 5);

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored further down.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.onBackPressed();
        tapTopic(R.string.trending);
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // Offline the pager is filled from the cache, five articles, plus one "no connection"
        // element, six in all.
        await("cached feed", () -> articles().size() == 6);
        // These are My feed's cached articles, not Trending's, because the cache holds what the
        // first feed stored.
        assertEquals(List.of("en-001", "en-002", "en-003", "en-004", "en-005"), ids(articles().subList(0, 5)));
        assertEquals(6, articles().size());

        // Swiped to the end: the last page is the "no connection" one, added only once.
        for (int i = 1; i < 6; i++) {
            // A finished swipe: the pager reports the new page and scrolls to it.
            pager().setCurrentItem(i, false);
            // Idling after each move lets the page-change handling finish before the next move, as
            // between real swipes.
            shadowOf(main.getMainLooper()).idle();
        }
        // Reaching the last page adds no second "no connection" element; the count stays six.
        assertEquals(6, articles().size());
        assertEquals(5, pager().getCurrentItem());
        // The element at index 5 is the "no connection" one, flagged as not connected.
        assertFalse(main.getCurrentArticle().isConnectedToInternet());
        // Its page shows the "no connection" picture instead of an article.
        View noConnectionPage = null;
        for (int i = 0; i < pager().getChildCount(); i++) {
            // The pager keeps several page views at once; the loop keeps the last child whose
            // no-internet layout is visible.
            if (pager().getChildAt(i).findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE) {
                noConnectionPage = pager().getChildAt(i);
            }
        }
        // If no child matched, noConnectionPage is still null and this line throws, failing the
        // test.
        assertEquals(View.GONE, noConnectionPage.findViewById(R.id.content_layout).getVisibility());

        // Back online, a swipe two before the end asks for the next page and appends it after that page.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Index 4 is two before the end of six (6 - 2 = 4), which triggers the next load.
        pager().setCurrentItem(4, false);
        await("page 1", () -> articles().size() == 7);
        assertTrue(server.requests().contains("GET news-api.example /api/news/feed?category=Trending&menu=Broadcast&page=1"));
        // The "no connection" element stays at index 5 and page 1's article follows it at 6.
        assertFalse(articles().get(5).isConnectedToInternet());
        assertEquals("en-018", articles().get(6).getId());
    }

    @Test
    public void articleWithNoVideoUrlIsSwipedTo() {
        startMain();
        articles().get(1).setYoutubeUrl(null); // absent rather than empty, as a server may send it
        // Swiping onto the article without an exception, and landing on en-002, is what this test
        // checks.
        pager().setCurrentItem(1);
        assertEquals("en-002", main.getCurrentArticle().getId());
    }

    @Test
    public void feedThatCannotBeReachedShowsTheCachedFeedAsOffline() {
        // A proxy nobody answers at: every request fails with a network error.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            // Built directly rather than with startMain, so the first feed load runs while the
            // proxy settings are set.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await("cached feed", () -> pager().getVisibility() == View.VISIBLE);
        } finally {
            // Cleared in finally so the proxy does not reach later tests even when the await
            // fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // The first element shown carries the same not-connected flag as the feed in offline mode.
        assertFalse(articles().get(0).isConnectedToInternet());
    }

    private void revisitPageFive() {
        // Stepping to 4 and back makes page five a fresh arrival, which is when the rate check
        // runs.
        pager().setCurrentItem(4);
        pager().setCurrentItem(5);
    }

    private void sixDaysPass() {
        // Mode 0 is private; the time is set six days and one minute (60000 ms) back, so a check
        // for at least six days passes, and apply updates the in-memory value at once for the next
        // read.
        main.getSharedPreferences("PREFERENCE", 0).edit()
                .putLong("duration", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6) - 60000).apply();
    }

    private List<String> tags() {
        ViewGroup tagRow = main.findViewById(R.id.llayTag);
        List<String> tags = new ArrayList<>();
        // Reads each child's tvTag in row order; an empty row gives an empty list.
        for (int i = 0; i < tagRow.getChildCount(); i++) {
            tags.add(((TextView) tagRow.getChildAt(i).findViewById(R.id.tvTag)).getText().toString());
        }
        return tags;
    }

    private static List<String> ids(List<NewsElement> news) {
        // Keeps the list's order, so callers compare id sequences, not sets.
        return news.stream().map(NewsElement::getId).collect(Collectors.toList());
    }

    /** The offline_news_table rows; Room refuses queries on the main thread. */
    private List<NewsElement> cachedNews() {
        List<NewsElement> rows = new ArrayList<>();
        // The rows are added on the worker thread; join below makes them visible here before
        // returning.
        Thread query = new Thread(() -> rows.addAll(NotificationDatabse.getInstance(context()).roomDao().getAllNews()));
        query.start();
        try {
            query.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting fails the test instead of returning a partial list.
            throw new AssertionError(e);
        }
        return rows;
    }

    private static Context context() {
        // The Robolectric application, usable before any activity exists, such as for storing the
        // language first.
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
