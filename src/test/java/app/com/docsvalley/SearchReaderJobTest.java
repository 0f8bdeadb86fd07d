/*
 * Exercises the reader that pages vertically through news, opened either from a tapped search
 * result or from a bookmark list carried in the intent. readerFromSearch and openResult run a real
 * search screen, wait until enough rows are visible, tap one, and build the reader from the
 * recorded intent. container finds the fragment held in search_container. Its arguments carry the
 * position and the category, and its view holds the vertical pager and the tag row. page scans
 * every fragment for the article page showing a given heading, while bookmarkIntent and element
 * build bookmark input locally, without the server.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.activity.SearchActivity;
import app.com.docsvalley.ui.activity.SearchVerticalViewPagerActivity;
import app.com.docsvalley.ui.activity.SettingsWebActivity;
import app.com.docsvalley.ui.fragment.SearchCentralFragment;

/** The reader of search results and bookmarks (SearchVerticalViewPagerActivity). */
public class SearchReaderJobTest extends AppTestCase {

    /**
     * A search for the tag "Diabetes" gives three results, and tapping position 2 must leave the
     * container's arguments and the pager both at index 2, with the category "Search".
     */
    @Test
    public void aSearchResultOpensTheReaderAtItsPage() {
        SearchVerticalViewPagerActivity reader = readerFromSearch("Diabetes", 2);
        Fragment container = container(reader);
        assertEquals(2, container.getArguments().getInt("position"));
        assertEquals("Search", container.getArguments().getString("category"));
        ViewPager pager = container.getView().findViewById(R.id.vertical_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        SearchCentralFragment page = page(reader, "Ten-minute walks after meals lower sugar spikes");
        // The tag row follows the current page: it shows Diabetes and Exercise for page 2 and
        // Diabetes and Metformin once the reader is back at page 0.
        assertEquals(Arrays.asList("Diabetes", "Exercise"), tags(container));

        // "Read more" opens the web screen with the article's url and with its source name as the
        // page name.
        page.getView().findViewById(R.id.btn_read_more).performClick();
        Intent web = shadowOf(reader).getNextStartedActivity();
        assertEquals(SettingsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.medportal.example/news/walks-after-meals-lower-sugar.html", web.getStringExtra("url"));
        assertEquals("MedPortal", web.getStringExtra("page_name"));

        // The top button belongs to the activity, not to the page, and moves the pager back to the
        // first item.
        reader.findViewById(R.id.btn_top).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("Diabetes", "Metformin"), tags(container));
    }

    @Test
    public void aTagInTheReaderLeadsThroughASearchToASecondReader() {
        SearchVerticalViewPagerActivity first = readerFromSearch("video", 0);
        LinearLayout tagRow = container(first).getView().findViewById(R.id.llayTag);
        // A tag chip in the reader starts a new search, passing the chip's text as the "tags"
        // extra.
        tagRow.getChildAt(0).findViewById(R.id.tvTag).performClick();
        Intent tagSearch = shadowOf(first).getNextStartedActivity();
        assertEquals("Hypertension", tagSearch.getStringExtra("tags"));

        SearchVerticalViewPagerActivity second = openResult(tagSearch, 1);
        // The second reader must hold its own container fragment, not reuse the first reader's.
        assertNotSame(container(first), container(second));
        ViewPager pager = container(second).getView().findViewById(R.id.vertical_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        page(second, "Video: how to take a correct blood pressure reading at home");
    }

    @Test
    public void aBookmarkListOpensAtItsPositionAndTheNextReaderOpensAfterIt() {
        // element fills only an id, a heading and a publish date, which is enough for a page to
        // show its heading.
        ArrayList<NewsElement> bookmarks = new ArrayList<>(Arrays.asList(element("b-1", "First"), element("b-2", "Second")));
        ActivityController<SearchVerticalViewPagerActivity> first = Robolectric.buildActivity(
                SearchVerticalViewPagerActivity.class, bookmarkIntent(bookmarks, 1)).setup();
        ViewPager pager = container(first.get()).getView().findViewById(R.id.vertical_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        page(first.get(), "Second");
        // Turned sideways: the reader is made again from its saved state, top button included.
        first.recreate();
        ViewPager again = container(first.get()).getView().findViewById(R.id.vertical_pager);
        assertEquals(1, again.getCurrentItem());
        first.get().findViewById(R.id.btn_top).performClick();
        assertEquals(0, again.getCurrentItem());
        // Back to the briefcase, and the next reader.
        first.get().finish();
        // Taking the first reader through pause, stop and destroy ends its lifecycle before the
        // empty reader is built.
        first.pause().stop().destroy();

        SearchVerticalViewPagerActivity empty = Robolectric.buildActivity(SearchVerticalViewPagerActivity.class,
                bookmarkIntent(new ArrayList<>(), 0)).setup().get();
        View view = container(empty).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_icon).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.vertical_pager).getVisibility());
    }

    /** Searches as a tag does, waits for the results and taps one. */
    private SearchVerticalViewPagerActivity readerFromSearch(String tag, int position) {
        return openResult(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("tags", tag), position);
    }

    private SearchVerticalViewPagerActivity openResult(Intent searchIntent, int position) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        ListView list = search.findViewById(R.id.search_list);
        // A row count alone is not enough, because the list can have an adapter while it is
        // hidden, so the wait also requires the list to be visible.
        await("results", () -> list.getAdapter() != null && list.getAdapter().getCount() > position
                && list.getVisibility() == View.VISIBLE);
        // The row, the position and the id passed to the click all use the same index.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(SearchVerticalViewPagerActivity.class, next).setup().get();
    }

    private static Intent bookmarkIntent(ArrayList<NewsElement> list, int position) {
        // The category is "Bookmark" here, whereas results opened from a search carry "Search".
        return new Intent(RuntimeEnvironment.getApplication(), SearchVerticalViewPagerActivity.class)
                .putExtra("bookmarkList", list).putExtra("position", position).putExtra("category", "Bookmark");
    }

    private static NewsElement element(String id, String heading) {
        NewsElement element = new NewsElement();
        element.setId(id);
        element.setHeading(heading);
        element.setDatePublished("2025-06-01T10:00:00");
        return element;
    }

    private static Fragment container(SearchVerticalViewPagerActivity reader) {
        return reader.getSupportFragmentManager().findFragmentById(R.id.search_container);
    }

    /** The article page of the reader showing that heading. */
    static SearchCentralFragment page(SearchVerticalViewPagerActivity reader, String heading) {
        // Pages are fragments in the activity's fragment manager; fragments without a view are
        // skipped because the heading is read from the view.
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchCentralFragment && fragment.getView() != null && heading.equals(
                    ((TextView) fragment.getView().findViewById(R.id.label_heading)).getText().toString())) {
                return (SearchCentralFragment) fragment;
            }
        }
        // Throwing an AssertionError makes a missing page fail the test at the point of the call.
        throw new AssertionError("no page shows " + heading);
    }

    private static java.util.List<String> tags(Fragment container) {
        LinearLayout row = container.getView().findViewById(R.id.llayTag);
        java.util.List<String> tags = new ArrayList<>();
        // Each child of the tag row is a chip layout, and its tvTag text is collected in order.
        for (int i = 0; i < row.getChildCount(); i++) {
            tags.add(((TextView) row.getChildAt(i).findViewById(R.id.tvTag)).getText().toString());
        }
        return tags;
    }
}
