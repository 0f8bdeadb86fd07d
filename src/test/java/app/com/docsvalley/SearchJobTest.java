/*
 * Exercises the news search screen: the tag chips loaded at start, searches started by typed text,
 * by a tags extra or by a chip, the rows of the results list, the intent that opens the reader,
 * and filtering by venue. The tests watch network traffic through the shared server's request log
 * and wait on view state with await. type sets the text of the SearchView's inner EditText, and
 * searches counts the logged search calls. chip, rows and heading read the flow layout and the
 * list adapter, and rows returns -1 while the list has no adapter, so a wait for 0 rows succeeds
 * only once an adapter exists.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.activity.SearchActivity;
import app.com.docsvalley.ui.activity.SearchVerticalViewPagerActivity;

/** Searching the news (SearchActivity). */
public class SearchJobTest extends AppTestCase {

    /**
     * Typing "diabetes" gives three results, and tapping the one at position 1 must pass the whole
     * result set, that position and the category "Search" to the reader.
     */
    @Test
    public void typedSearchListsResultsAndOpensTheReaderAtTheTappedOne() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        FlowLayout flow = search.findViewById(R.id.flow);
        await("tag chips", () -> flow.getChildCount() > 0);
        assertEquals("Anaemia", chip(flow, 0).getText().toString());

        type(search, "diabetes");
        ListView list = search.findViewById(R.id.search_list);
        await("results", () -> rows(list) == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Metformin remains the first choice in type 2 diabetes",
                ((TextView) row.findViewById(R.id.label_title)).getText().toString());
        assertEquals("18/06/25", ((TextView) row.findViewById(R.id.label_before)).getText().toString());
        // Only the picture's download is checked here, through the request log, since the test
        // does not wait for the image to be drawn.
        await("its picture", () -> server.requests().contains("GET app-portal.example /uploads/news/en-005.jpg"));

        // performItemClick is given position 1 and id 1, and the reader intent must carry that
        // same position.
        list.performItemClick(row, 1, 1);
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchVerticalViewPagerActivity.class.getName(), reader.getComponent().getClassName());
        // The results travel as one serializable GetNewsResponse extra, so the reader gets all
        // three items and not only the tapped one.
        assertEquals(3, ((GetNewsResponse) reader.getSerializableExtra("searchResponse")).getData().size());
        assertEquals(1, reader.getIntExtra("position", -1));
        assertEquals("Search", reader.getStringExtra("category"));
    }

    @Test
    public void aChipOrATagsExtraSearchesAtOnceInTheChosenLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // The language is set before the activity is built, so both the tag search and the chip
        // labels come back in French.
        DocsValleyPreference.getInstance(context).setLang(context, "fr", "", "");
        // A "tags" extra makes the screen search as soon as it starts, with nothing typed.
        Intent withTag = new Intent(context, SearchActivity.class).putExtra("tags", "covid");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, withTag).setup().get();
        ListView list = search.findViewById(R.id.search_list);
        await("results for the tag", () -> rows(list) == 2);
        assertEquals("Rappel vaccinal contre la COVID-19 pour les plus de 65 ans", heading(list, 0));

        FlowLayout flow = search.findViewById(R.id.flow);
        await("French chips", () -> flow.getChildCount() > 0);
        TextView diabete = null;
        // The loop keeps the last chip whose text is "Diabète"; if none matches, diabete stays
        // null and the click below throws.
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (chip(flow, i).getText().toString().equals("Diabète")) diabete = chip(flow, i);
        }
        diabete.performClick();
        await("results for the chip", () -> rows(list) == 1);
        assertEquals("La metformine reste le premier choix dans le diabète de type 2", heading(list, 0));
        // Tapping a chip also writes its text into the search box as the query.
        assertEquals("Diabète", ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.search_box)).getQuery().toString());
    }

    @Test
    public void clearingEmptiesTheListWithoutACallAndTheCancelledReplyChangesNothing() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.search_list);
        type(search, "diabetes");
        await("results", () -> rows(list) == 3);

        // The log is cleared so that searches() counts only the calls made from this point on.
        server.clearRequests();
        type(search, "heart");
        // The server answers before the text is cleared; its reply is still on the way to the list.
        long end = System.currentTimeMillis() + 15000;
        while (searches() == 0 && System.currentTimeMillis() < end) Thread.sleep(10);
        // Clearing the text must empty the list at once, without sending a new request.
        type(search, "");
        assertEquals(0, rows(list));
        // The sleep gives the pending reply time to arrive, and idle() runs whatever it posted;
        // the list stays empty and the count stays at 1, so the late reply is dropped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(list));
        assertEquals(1, searches());

        // "zzz" has no hits, so the no-data text shows and the list stays at zero rows.
        type(search, "zzz");
        TextView noData = search.findViewById(R.id.no_searchDataTxt);
        await("no hits", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    @Test
    public void failedCallsHideTheListAndAskToTryAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // A token no HTTP header may carry makes every call fail before it is sent.
        DocsValleyPreference.getInstance(context).saveLoginId(context, "broken\ntoken");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With the broken token, even the tag load at start fails, and that failure is reported by
        // the "Please try again" toast.
        await("the tags failure", () -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = search.findViewById(R.id.search_list);
        type(search, "diabetes");
        await("the search failure", () -> list.getVisibility() == View.GONE);
        // No logged entry contains "api/", so neither the tags call nor the search call reached
        // the server.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("api/")));
    }

    @Test
    public void searchBaseOnCategorySplitsTheLastResultsByVenue() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.search_list);
        type(search, "heart");
        await("results", () -> rows(list) == 5);

        // Of the five "heart" results, the third flag keeps the one headed National Cardiology
        // Summit and the second keeps the other four, so the two flags split all five between
        // them.
        search.searchBaseOnCategory(false, false, true);
        assertEquals(1, rows(list));
        assertEquals("National Cardiology Summit", heading(list, 0));
        search.searchBaseOnCategory(false, true, false);
        assertEquals(4, rows(list));

        server.clearRequests();
        // The first flag does not filter the rows already held; it sends exactly one new search
        // call and brings the list back to five rows.
        search.searchBaseOnCategory(true, false, false);
        await("all again", () -> rows(list) == 5);
        assertEquals(1, searches());

        type(search, "zzz");
        await("no hits", () -> rows(list) == 0);
        // When a filter has no results to work on, it hides the list and shows the no-feeds toast.
        search.searchBaseOnCategory(false, false, true);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No feeds found...", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next call stops at the connectivity check and shows the
        // no-internet toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search.searchBaseOnCategory(true, false, false);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    /** Types into the search box as the keyboard does. */
    static void type(SearchActivity search, String text) {
        // The text field belongs to appcompat's SearchView, so its id comes from that library;
        // setting the text triggers the same query-change handling as typing on a keyboard.
        EditText box = search.findViewById(androidx.appcompat.R.id.search_src_text);
        box.setText(text);
    }

    private long searches() {
        return server.requests().stream().filter(r -> r.contains("/api/news/search")).count();
    }

    static TextView chip(FlowLayout flow, int index) {
        return flow.getChildAt(index).findViewById(R.id.tvTag);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static String heading(ListView list, int position) {
        // Passing a null convertView inflates a fresh row, so any position can be read, even one
        // that is not on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.label_title)).getText().toString();
    }
}
