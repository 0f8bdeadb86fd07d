/*
 * Robolectric tests of the conference reminder. Each test walks from the home menu through the
 * Conference grid to a topic's article page and opens ConferenceDialogFragment, found by its tag
 * in that page's child fragment manager. The dialog's choices follow the days left: the 15-day
 * choice is enabled at 15, 22 and 45 days, the 30-day choice only at 45, and at 8 days only a
 * bookmark button is offered. Setting a reminder writes a Room row and marks the article in the
 * preference's notification list. fireDailyAlarm() schedules and sends the app's daily alarm, and
 * a notification is expected only when a reminder date is today; holdBackgroundTasks() stalls
 * AsyncTask's serial executor so the write can finish after the dialog or activity is gone.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.room.NotificationDatabse;
import app.com.docsvalley.room.NotificationModel;
import app.com.docsvalley.ui.fragment.CentralFragment;
import app.com.docsvalley.ui.fragment.ConferenceDialogFragment;

/** The conference reminder, from a conference article of the home Conference grid. */
public class ConferenceReminderJobTest extends FeedTestCase {

    private Context app;
    /**
     * The article page found by openReminder(); reminderDialog() looks in its child fragment
     * manager.
     */
    private CentralFragment page;

    @Before
    public void thisTestsApp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void reminderSetOnConferencePageIsPostedByTheDailyAlarm() throws Exception {
        // Oncology: en-017, exactly 15 days away, so its 15-day reminder falls today.
        View dialog = openReminder(R.string.oncology, "en-017");
        // With 15 days left only the 15-day choice is enabled; the 30-day choice stays off.
        assertTrue(dialog.findViewById(R.id.before15_days).isEnabled());
        assertFalse(dialog.findViewById(R.id.before30_days).isEnabled());
        dialog.findViewById(R.id.set_btn).performClick();
        // The dialog leaving the fragment manager marks the end of the store; only then are the
        // toast and the Room row checked.
        await("reminder stored", () -> reminderDialog() == null);
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());

        NotificationModel row = reminders().get(0);
        assertEquals("en-017", row.getNotificationId());
        // The row records the chosen 15 days, and since the conference is 15 days away, today's
        // date as the day to remind.
        assertEquals("15", row.getRemainderSetDays());
        assertEquals(LocalDate.now().toString(), row.getRemainderSetDate());
        assertTrue(DocsValleyPreference.getInstance(app).getNotificationList().get("en-017").getIsConference());

        // The alarm's receiver must post exactly one notification, titled as the stored row.
        fireDailyAlarm();
        await("reminder posted", () -> shadowOf(notificationManager()).size() > 0);
        List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(row.getNotificationTitle(), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void choicesFollowTheDaysLeftAndTheDateCountsBack() throws Exception {
        View dialog = openReminder(R.string.anesthesia, "en-011"); // en-011, 22 days
        // With 22 days left the 15-day reminder is allowed and the 30-day one is not, while Set
        // stays visible.
        assertTrue(dialog.findViewById(R.id.before15_days).isEnabled());
        assertFalse(dialog.findViewById(R.id.before30_days).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.set_btn).getVisibility());
        dialog.findViewById(R.id.cancel_btn).performClick();

        // With 45 days left both choices are enabled, and the bookmark button is hidden while Set
        // is offered.
        dialog = openReminder(R.string.cardiology, "en-007"); // en-007, 45 days
        assertTrue(dialog.findViewById(R.id.before15_days).isEnabled());
        assertTrue(dialog.findViewById(R.id.before30_days).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.notification_bookmark_btn).getVisibility());
        dialog.findViewById(R.id.before30_days).performClick();
        dialog.findViewById(R.id.set_btn).performClick();
        await("reminder stored", () -> reminderDialog() == null);
        NotificationModel row = reminders().get(0);
        assertEquals("30", row.getRemainderSetDays());
        // The reminder date is the conference start minus 30 days; at 45 days away that is 15 days
        // from now, so it is not today.
        assertEquals(LocalDateTime.parse(row.getNotificationFromDate()).minusDays(30).toLocalDate().toString(),
                row.getRemainderSetDate());

        // Not due today: the alarm posts nothing.
        fireDailyAlarm();
        Thread.sleep(500); // the receiver reads Room in the background
        // Idling afterwards runs anything the receiver posted back to the main thread before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
    }

    @Test
    public void underFifteenDaysOffersTheBookmarkInstead() {
        View dialog = openReminder(R.string.corona, "en-014"); // en-014, 8 days
        // At 8 days neither choice is possible, so Set is hidden and the bookmark button takes its
        // place.
        assertFalse(dialog.findViewById(R.id.before15_days).isEnabled());
        assertFalse(dialog.findViewById(R.id.before30_days).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.set_btn).getVisibility());
        View bookmark = dialog.findViewById(R.id.notification_bookmark_btn);
        assertEquals(View.VISIBLE, bookmark.getVisibility());

        bookmark.performClick();
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        assertTrue(DocsValleyPreference.getInstance(app).getBookmarkList().containsKey("en-014"));
        // A second press on an existing bookmark asks for confirmation, and accepting removes it.
        bookmark.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DocsValleyPreference.getInstance(app).getBookmarkList().containsKey("en-014"));
    }

    @Test
    public void reminderStoredAfterTheDialogIsCancelledOrTheScreenTurnedIsStillMarked() throws Exception {
        View dialog = openReminder(R.string.oncology, "en-017");
        // The blocker is queued after the page opens and before Set, so the insert waits behind it
        // while Cancel closes the dialog.
        CountDownLatch insert = holdBackgroundTasks();
        dialog.findViewById(R.id.set_btn).performClick();
        dialog.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the latch lets the insert run with its dialog already gone; the mark and the
        // toast must still appear.
        insert.countDown();
        await("reminder marked", () -> marked("en-017"));
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());

        dialog = openReminder(R.string.cardiology, "en-007");
        insert = holdBackgroundTasks();
        dialog.findViewById(R.id.set_btn).performClick();
        // Recreating the activity while the insert is held checks the same for a screen rotation;
        // two Room rows confirm that both inserts ran.
        home.recreate(); // turned sideways
        insert.countDown();
        await("reminder marked", () -> marked("en-007"));
        assertEquals(2, reminders().size());
    }

    /**
     * A null notification list counts as not marked.
     */
    private boolean marked(String id) {
        Map<String, ?> marks = DocsValleyPreference.getInstance(app).getNotificationList();
        return marks != null && marks.containsKey(id);
    }

    /** Keeps the app's background tasks waiting (they run one at a time) until the latch opens. */
    private static CountDownLatch holdBackgroundTasks() {
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    /** Home → Conference grid → the topic → its article page → bar → reminder button. */
    private View openReminder(int topicLabel, String articleId) {
        if (main == null) {
            startMain();
        } else {
            main.onBackPressed(); // back to the home menu
        }
        main.findViewById(R.id.btn_conference).performClick();
        tapTopic(topicLabel);
        await(articleId + " page", () -> (page = centralFragment(articleId)) != null);
        page.getView().performClick();
        page.getView().findViewById(R.id.btn_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return reminderDialog().getView();
    }

    /**
     * Null once the dialog is dismissed, which the tests use as the sign that storing has
     * finished.
     */
    private ConferenceDialogFragment reminderDialog() {
        return (ConferenceDialogFragment) page.getChildFragmentManager().findFragmentByTag("conference_dialog");
    }

    /** Schedules the daily alarm as the app does and lets it go off. */
    private void fireDailyAlarm() throws Exception {
        Utility.setAlarmRemainder(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads every Room row off the main thread, as Room requires by default, and blocks until the
     * read is done.
     */
    private List<NotificationModel> reminders() throws Exception {
        return Executors.newSingleThreadExecutor()
                .submit(() -> NotificationDatabse.getInstance(app).roomDao().getAllNotification()).get();
    }
}
