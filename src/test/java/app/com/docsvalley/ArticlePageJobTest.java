/*
 * Checks the article page inside the main feed. For the first article it reads heading, source,
 * date and photo, toggles the bottom bar, shares, bookmarks and removes the bookmark through a
 * confirmation dialog, and opens the full article. A conference article shows venue and dates
 * instead and opens a reminder dialog carrying the days left. A video article loads its YouTube
 * thumbnail. Each test begins with startMain and reaches pages through page(id) and pager();
 * pictures are awaited by moving the main looper's clock, since Picasso's delivery is timed.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.fragment.CentralFragment;
import app.com.docsvalley.ui.fragment.ConferenceDialogFragment;

/** The article page (CentralFragment) in the feed. */
public class ArticlePageJobTest extends FeedTestCase {

    @Test
    public void articlePageShowsTheArticleSharesBookmarksAndOpensTheFullArticle() {
        startMain();
        View page = page("en-001");
        assertEquals("New guideline lowers the blood pressure target for most adults", text(page, R.id.label_heading));
        assertTrue(text(page, R.id.label_desc).length() > 0);
        assertEquals("DocsValley", text(page, R.id.label_url_name));
        // The date is shown as two-digit day, short month and year, and a regular article hides
        // the venue line.
        assertEquals("20 Jun 2025", text(page, R.id.label_date));
        assertEquals(View.GONE, page.findViewById(R.id.venue_and_date).getVisibility());
        ImageView photo = page.findViewById(R.id.image_news);
        // isPicture passes only once Picasso's bitmap, resized to the view, is set, so the
        // placeholder alone does not end the wait.
        awaitPicture("photo", () -> isPicture(photo.getDrawable(), photo));

        // A tap on the page shows the bar, for the pages to come as well; a second one hides it.
        page.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_bar).getVisibility());
        // bottomVisible is a static shared by every CentralFragment page, which is how pages
        // opened later start with the bar shown; the base class resets it before each test.
        assertTrue(CentralFragment.bottomVisible);
        page.performClick();
        assertEquals(View.GONE, page.findViewById(R.id.bottom_bar).getVisibility());

        page.findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT,
        // not the started intent itself.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the heading, a newline, then the article's detail link.
        assertEquals("New guideline lowers the blood pressure target for most adults\n"
                + "https://app-portal.example/detail/new-guideline-lowers-blood-pressure-target",
                send.getStringExtra(Intent.EXTRA_TEXT));

        DocsValleyPreference preference = DocsValleyPreference.getInstance(main);
        page.findViewById(R.id.btn_bookmark).performClick();
        // A first tap adds the article to the bookmark map keyed by its id and shows a toast.
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        assertTrue(preference.getBookmarkList().containsKey("en-001"));
        page.findViewById(R.id.btn_bookmark).performClick();
        // A second tap does not remove it at once: the entry stays until the dialog's positive
        // button is pressed.
        assertTrue(preference.getBookmarkList().containsKey("en-001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler and any work it posts finish before the map is
        // read again.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(preference.getBookmarkList().containsKey("en-001"));

        page.findViewById(R.id.btn_read_more).performClick();
        // Read more switches the main pager to item 2 and records this article as the current one,
        // with isMobileUrl left false.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("en-001", main.getCurrentArticle().getId());
        assertFalse(main.isMobileUrl);
    }

    @Test
    public void conferencePageShowsVenueAndDatesAndOpensTheReminderWithDaysLeft() {
        startMain();
        main.findViewById(R.id.btn_conference).performClick();
        // The conference tab and the cardiology topic lead to a list whose first article, en-007,
        // is the one page() then looks up.
        openTopic(R.string.cardiology, "en-007");
        View page = page("en-007");
        NewsElement conference = articles().get(0);
        assertEquals(View.GONE, page.findViewById(R.id.label_date).getVisibility());
        // The expected dates are built from the article's own CFrom and CTo strings, so the check
        // holds whatever dates the server sends; venue, then the two dates joined by an en dash.
        String from = conference.getCFrom();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        assertEquals("Mumbai Convention Centre, Mumbai, " + LocalDateTime.parse(from).format(shown)
                + " – " + LocalDateTime.parse(conference.getCTo()).format(shown), text(page, R.id.venue_and_date));

        page.findViewById(R.id.btn_notification).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The reminder dialog is a child fragment of that article's page, found by its tag.
        Fragment dialog = centralFragment("en-007").getChildFragmentManager().findFragmentByTag("conference_dialog");
        assertTrue(dialog instanceof ConferenceDialogFragment);
        assertEquals("en-007", ((NewsElement) dialog.getArguments().getSerializable("notificationNewsElement")).getId());
        // Days left counts whole days from now to the start, as ChronoUnit.DAYS does: a start 36
        // hours away gives 1. The argument key is spelled reamingDays.
        assertEquals(ChronoUnit.DAYS.between(LocalDateTime.now(), LocalDateTime.parse(from)),
                dialog.getArguments().getLong("reamingDays"));
    }

    @Test
    public void videoArticleShowsItsYouTubeThumbnail() {
        startMain();
        // Moving to item 3 and then waiting for ten articles makes sure item 5, en-006, exists
        // before the pager goes there.
        pager().setCurrentItem(3);
        await("page 1", () -> articles().size() == 10);
        pager().setCurrentItem(5);
        ImageView photo = page("en-006").findViewById(R.id.image_news);
        awaitPicture("thumbnail", () -> isPicture(photo.getDrawable(), photo));
        // The thumbnail is fetched from img.youtube.com by the video id; each logged request is
        // method, host and path.
        assertTrue(server.requests().contains("GET img.youtube.com /vi/bpVideo0001/0.jpg"));
    }

    /** Picasso hands its pictures over in batches, 200 ms apart: the clock has to move. */
    private void awaitPicture(String what, BooleanSupplier shown) {
        // Each poll advances the clock 100 ms, so a 200 ms batch is delivered within two polls;
        // await's own idle() runs only what is already due and does not move the clock.
        await(what, () -> {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown.getAsBoolean();
        });
    }

    /** Picasso's picture, fitted to the view (the placeholder keeps its own size). */
    private static boolean isPicture(Drawable drawable, ImageView view) {
        // Requiring a laid-out view with a width above zero keeps an unmeasured view from
        // matching; the placeholder fails because its bitmap keeps its own size.
        return drawable instanceof BitmapDrawable && view.getWidth() > 0
                && ((BitmapDrawable) drawable).getBitmap().getWidth() == view.getWidth();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
