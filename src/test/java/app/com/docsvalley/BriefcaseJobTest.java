/*
 * Robolectric tests that drive the briefcase screen (BookmarkActivity) through its real views,
 * list and dialogs. Each test seeds DocsValleyPreference with articles fetched through the app's
 * own Restclient, and for reminders also a Room table. It then opens the screen with open(), which
 * builds the activity and waits for a dialog to have been shown and closed before settling the
 * main looper. Rows on screen are read back as article ids through idsByHeading, which only
 * articles() fills, so seeding must go through articles() for shownIds() to yield ids rather than
 * raw headings. Deletions end in confirm(), which presses the positive button of the latest
 * AlertDialog.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.api.Restclient;
import app.com.docsvalley.model.BookMarkModel;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.room.NotificationDatabse;
import app.com.docsvalley.room.NotificationModel;
import app.com.docsvalley.ui.activity.BookmarkActivity;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SearchVerticalViewPagerActivity;

/** The briefcase (BookmarkActivity). */
public class BriefcaseJobTest extends AppTestCase {

    /**
     * Application context, set before each test and used for intents, preferences and the Room
     * database.
     */
    private Context app;
    /**
     * The preference singleton the activity reads; tests seed it before opening the screen and
     * inspect it after deletions.
     */
    private DocsValleyPreference preference;
    private BookmarkActivity briefcase;
    /**
     * Kept from open() so the first test can pause, stop and later restart the same briefcase
     * instance around a visit to the reader.
     */
    private ActivityController<BookmarkActivity> controller;

    @Before
    public void thisTestsApp() {
        app = RuntimeEnvironment.getApplication();
        preference = DocsValleyPreference.getInstance(app);
    }

    /**
     * Bookmarks stored as en-002, en-005, en-001 are expected back in reverse, en-001 first. Row 1
     * (en-005) is opened in the reader, unbookmarked there, and must be gone once the briefcase
     * resumes.
     */
    @Test
    public void briefcaseFromHomeMenuListsBookmarksNewestFirstAndOpensOneInTheReader() throws Exception {
        bookmark("en-002", "en-005", "en-001");
        // Reminders are seeded too, yet the bookmark count stays 3, so the two lists are counted
        // separately.
        remind("en-007", "en-011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_my_briefcase).performClick();
        // The intent started by the home menu button is handed to open(), whose first assertion
        // checks that it targets BookmarkActivity.
        open(shadowOf(main).getNextStartedActivity());

        assertEquals("3", text(R.id.broadcast_count_txt));
        assertEquals(List.of("en-001", "en-005", "en-002"), shownIds());
        // articles() clears the recorded requests after seeding, so this bookmark request can only
        // have come from the briefcase itself.
        assertTrue(server.requests().contains("POST api-host.example /api/exposed/bookmark"));

        // The heading is taken before the click so the reader's page for the same article can be
        // found later.
        String heading = ((TextView) list().getChildAt(1).findViewById(R.id.label_title)).getText().toString();
        list().performItemClick(list().getChildAt(1), 1, 1);
        Intent reader = shadowOf(briefcase).getNextStartedActivity();
        assertEquals(SearchVerticalViewPagerActivity.class.getName(), reader.getComponent().getClassName());
        // Moving the briefcase to stopped, as when the reader covers it, lets restart() below
        // replay the path back to the screen.
        controller.pause().stop();
        SearchVerticalViewPagerActivity activity = Robolectric.buildActivity(SearchVerticalViewPagerActivity.class, reader).setup().get();
        // 200 ms of main-looper time lets the pager settle; item 1 matches the tapped row's
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vertical_pager)).getCurrentItem());

        // Removed in the reader, the bookmark is gone from the briefcase when the user comes back.
        SearchReaderJobTest.page(activity, heading).getView().findViewById(R.id.btn_bookmark).performClick();
        confirm();
        // Coming back runs onRestart, onStart and onResume; settle() then lets the list refresh,
        // leaving en-001 and en-002.
        controller.restart().start().resume();
        settle();
        assertEquals(List.of("en-001", "en-002"), shownIds());
        assertEquals("2", text(R.id.broadcast_count_txt));
    }

    @Test
    public void leftSwipeOffersDeleteWhichRemovesTheBookmarkAfterConfirmation() throws Exception {
        // 100 bookmarks are counted "99+", 99 by their number.
        NewsElement article = articles("en-001").get(0);
        // One fetched article is re-stored under the ids b0 to b99, giving 100 bookmark keys
        // without 100 server articles.
        for (int i = 0; i < 100; i++) {
            article.setId("b" + i);
            preference.addBookMark(article.getId(), article);
        }
        open(new Intent(app, BookmarkActivity.class));
        assertEquals("99+", text(R.id.broadcast_count_txt));

        // Row 0 is the newest bookmark, b99, which is why b99 is the key checked as gone below.
        ViewGroup row = (ViewGroup) list().getChildAt(0);
        View deleteButton = row.getChildAt(1); // the swipe menu beside the row's own view
        assertEquals(View.GONE, deleteButton.getVisibility());
        // The drag starts 20 px inside the row's right edge at its vertical middle and moves 200
        // px left, which must open the swipe menu.
        swipe(list(), row.getWidth() - 20, row.getTop() + row.getHeight() / 2, -200);
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
        ((ViewGroup) deleteButton).getChildAt(0).performClick();
        // After the delete inside the swipe menu is pressed, confirm() accepts the dialog and
        // settle() lets the list and count update: 100 becomes 99, shown without the plus.
        confirm();
        settle();
        assertEquals("99", text(R.id.broadcast_count_txt));
        assertFalse(preference.getBookmarkList().containsKey("b99"));
        // The adapter count, not just the visible rows, must also drop to 99.
        assertEquals(99, list().getAdapter().getCount());
    }

    /**
     * Edit mode adds a tick box to each row. Deleting with none ticked only toasts. Ticking rows 0
     * and 2 of en-001, en-005, en-002 and deleting leaves only en-005, both on screen and in the
     * preference.
     */
    @Test
    public void editShowsCheckBoxesAndDeleteRemovesTheCheckedBookmarks() throws Exception {
        bookmark("en-002", "en-005", "en-001");
        open(new Intent(app, BookmarkActivity.class));
        // menu_action turns edit mode on; settle() lets the rows rebind with their check boxes.
        briefcase.findViewById(R.id.menu_action).performClick();
        settle();
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.check_selected).getVisibility());

        briefcase.findViewById(R.id.btn_delete).performClick();
        assertEquals("Nothing selected", ShadowToast.getTextOfLatestToast());

        // While rows are ticked, a swipe opens no delete that would shift them.
        ViewGroup row = (ViewGroup) list().getChildAt(0);
        swipe(list(), row.getWidth() - 20, row.getTop() + row.getHeight() / 2, -200);
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
        // In newest-first order row 0 is en-001 and row 2 is en-002.
        tapRow(0);
        tapRow(2);
        briefcase.findViewById(R.id.btn_delete).performClick();
        confirm();
        settle();
        assertEquals(List.of("en-005"), shownIds());
        assertEquals("1", text(R.id.broadcast_count_txt));
        // Copying the key set checks that exactly en-005 remains stored, not just that it is
        // shown.
        assertEquals(List.of("en-005"), new ArrayList<>(preference.getBookmarkList().keySet()));
    }

    /**
     * Three reminders are shown newest first on the conference tab. A row's tick removes one after
     * confirmation, and edit mode removes the rest, ending on the empty message and a zero count.
     */
    @Test
    public void conferenceTabListsTheRemindersAndTheirTickOrDeleteRemovesThem() throws Exception {
        remind("en-007", "en-011", "en-017");
        NewsElement stored = preference.getNotificationList().get("en-011");
        // The stored copy of en-011 gets a different heading. idOf() knows only the server's
        // headings, so shownIds() would return this text, not en-011, if the list displayed the
        // stored copy.
        stored.setHeading("Heading as it was stored");
        preference.addNotification("en-011", stored);
        open(new Intent(app, BookmarkActivity.class));
        // The conference count arrives after open() has settled, so it is polled rather than
        // asserted once.
        await("conferences", () -> text(R.id.conference_count_txt).equals("3"));
        briefcase.findViewById(R.id.conference_count_layout).performClick();
        settle();
        assertEquals(List.of("en-017", "en-011", "en-007"), shownIds());

        View tick = list().getChildAt(0).findViewById(R.id.notification_tick_icon);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // Row 0 is en-017; its tick asks for confirmation before the Room row and the preference
        // entry are removed.
        tick.performClick();
        confirm();
        // The Room deletion happens off the main thread, so the sorted ids are polled until en-017
        // is gone.
        await("reminder row deleted", () -> reminderIds().equals(List.of("en-007", "en-011")));
        assertFalse(preference.getNotificationList().containsKey("en-017"));
        // The server's answer to the refresh replaces what was stored.
        await("list without en-017", () -> {
            // Each poll runs pending main-looper work so the refresh's answer can reach the list.
            settle();
            return shownIds().equals(List.of("en-011", "en-007"));
        });
        assertEquals("2", text(R.id.conference_count_txt));

        // The conference tab is selected again before edit mode is turned on for the two remaining
        // rows.
        briefcase.findViewById(R.id.conference_count_layout).performClick();
        briefcase.findViewById(R.id.menu_action).performClick();
        settle();
        tapRow(0);
        tapRow(1);
        briefcase.findViewById(R.id.btn_delete).performClick();
        confirm();
        // Both ticked reminders must leave the Room table before the screen's empty state is
        // checked.
        await("reminder rows deleted", () -> reminderIds().isEmpty());
        assertTrue(preference.getNotificationList().isEmpty());
        assertEquals(View.VISIBLE, briefcase.findViewById(R.id.no_news_msg).getVisibility());
        assertEquals("No conference reminders", text(R.id.no_bookmarkTxt));
        assertEquals("0", text(R.id.conference_count_txt));
    }

    /**
     * With nothing stored, each tab shows its own empty message and the edit button is hidden; a
     * 250 px rightward swipe over the message finishes the activity.
     */
    @Test
    public void emptyTabsShowTheirMessageAndARightSwipeCloses() {
        open(new Intent(app, BookmarkActivity.class));
        View message = briefcase.findViewById(R.id.no_news_msg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Your briefcase is empty", text(R.id.no_bookmarkTxt));
        assertEquals(View.GONE, briefcase.findViewById(R.id.menu_action).getVisibility());
        briefcase.findViewById(R.id.conference_count_layout).performClick();
        assertEquals("No conference reminders", text(R.id.no_bookmarkTxt));

        assertFalse(briefcase.isFinishing());
        swipe(message, 40, 200, 250);
        assertTrue(briefcase.isFinishing());
    }

    /**
     * Expects an intent for BookmarkActivity, whether built here or captured from another
     * activity, and runs it through create, start and resume. The wait ends only once a dialog
     * exists and is no longer showing, which the label ties to the conference answer; settle()
     * then runs the work that answer posted.
     */
    private void open(Intent intent) {
        assertEquals(BookmarkActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(BookmarkActivity.class, intent).setup();
        briefcase = controller.get();
        await("conference answer", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        settle();
    }

    /**
     * Both tabs are read through this one list view.
     */
    private ListView list() {
        return briefcase.findViewById(R.id.list_view);
    }

    private String text(int id) {
        return ((TextView) briefcase.findViewById(id)).getText().toString();
    }

    /** The heading of each row on screen, mapped back to its article id. */
    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // Only the rows currently laid out as children are read, not the whole adapter.
        for (int i = 0; i < list().getChildCount(); i++) {
            String heading = ((TextView) list().getChildAt(i).findViewById(R.id.label_title)).getText().toString();
            ids.add(idOf(heading));
        }
        return ids;
    }

    /**
     * The position doubles as the row id passed to the click listener.
     */
    private void tapRow(int position) {
        list().performItemClick(list().getChildAt(position), position, position);
    }

    /**
     * Assumes the latest dialog is an AlertDialog; idling afterwards runs what its positive button
     * posted.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper by 100 ms, running work posted with delays up to that point, not
     * only what is already due.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger drawn sideways across the view, quickly, as in a swipe. */
    private static void swipe(View view, float x, float y, float dx) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    /**
     * Filled by articles() with each server heading mapped to its id; a repeated heading keeps the
     * last id.
     */
    private final java.util.Map<String, String> idsByHeading = new java.util.HashMap<>();

    private String idOf(String heading) {
        // An unknown heading is returned unchanged, so a mismatch shows up as heading text in the
        // assertion message.
        return idsByHeading.getOrDefault(heading, heading);
    }

    /** The server's articles, as the app's own client fetches them. */
    private List<NewsElement> articles(String... ids) throws Exception {
        BookMarkModel model = new BookMarkModel();
        model.setArticleIds(ids);
        List<NewsElement> articles = Restclient.getapiclient().getBookMarkResp("tok", "en", model).execute().body().getData();
        for (NewsElement article : articles) {
            idsByHeading.put(article.getHeading(), article.getId());
        }
        server.clearRequests();
        return articles;
    }

    /** Bookmarks as the article page's bookmark button stores them, in this order. */
    private void bookmark(String... ids) throws Exception {
        for (NewsElement article : articles(ids)) {
            // Each article is stored under its own id.
            preference.addBookMark(article.getId(), article);
        }
    }

    /** Reminders as the article page stores them once the reminder dialog has saved its row. */
    private void remind(String... ids) throws Exception {
        for (NewsElement article : articles(ids)) {
            // The Room row carries a 15-day reminder with a fixed set date, so the seeded row does
            // not depend on today's date.
            NotificationModel row = new NotificationModel("15", "2030-01-01", article.getId(), article.getHeading(),
                    article.getDesc(), article.getVenue(), article.getCTo(), article.getCFrom(), article.getPhoto());
            // Room rejects queries on the main thread by default, so the insert runs on a separate
            // thread and get() blocks until it finishes.
            Executors.newSingleThreadExecutor().submit(() -> NotificationDatabse.getInstance(app).roomDao().insert(row)).get();
            // The article is marked as a conference before it goes into the preference's
            // notification list.
            article.setIsConference(true);
            preference.addNotification(article.getId(), article);
        }
    }

    private List<String> reminderIds() {
        try {
            // Reads off the main thread for the same Room reason; the ids are sorted so the result
            // does not depend on table order.
            return Executors.newSingleThreadExecutor().submit(() -> NotificationDatabse.getInstance(app).roomDao()
                    .getAllNotification().stream().map(NotificationModel::getNotificationId).sorted()
                    .collect(Collectors.toList())).get();
        } catch (Exception e) {
            // Checked exceptions become AssertionError so the await conditions can call this
            // method.
            throw new AssertionError(e);
        }
    }
}
