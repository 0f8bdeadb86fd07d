/*
 * Drives SplashActivity under Robolectric and checks where each start leads. The first start opens
 * LanguageActivity, clears the splash-language flag, schedules one alarm and stores the login
 * token and customer id that the server issued for the device's advertising id. Later starts lead
 * to MainActivity and set the alarm again only once its PendingIntent is gone. An offline start
 * contacts no news host and leaves the FCM token null. startSplash is the shared step: it builds
 * the splash, advances the main looper two seconds so the splash's delayed hand-off runs, and
 * returns the intent it started.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.com.docsvalley.Utils.AlarmReceiver;
import app.com.docsvalley.Utils.Constant;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.activity.LanguageActivity;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SplashActivity;

/** Starting the app at its launcher, SplashActivity. */
public class AppStartTest extends AppTestCase {

    /** Runs the splash screen until it has moved on, and returns where it went. */
    static Intent startSplash(Intent intent) {
        // setup() runs create, start and resume, so any delay the splash posts is already pending
        // when the looper is advanced below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Two seconds of looper time must cover the splash's wait; if it waits longer, isFinishing
        // fails before any next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // Returns null when the splash started nothing; the callers here then fail on
        // getComponent.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsLanguageOnceRegistersDeviceAndSetsAlarm() throws Exception {
        // Each test gets a new application and the base class clears the preference singleton, so
        // these values start as on a fresh install.
        Application app = RuntimeEnvironment.getApplication();
        DocsValleyPreference preference = DocsValleyPreference.getInstance(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        Intent next = startSplash(null);
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // The language screen is offered once: this flag is now false, and the second start below
        // goes to MainActivity instead.
        assertFalse(preference.getLangShowSplash(app));
        assertTrue(preference.isAlarmSet(app));
        // Exactly one alarm, the one the next section cancels by its request code and
        // AlarmReceiver intent.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Registration: login token and customer id, both given by the server for this device.
        String deviceId = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        // The registration answer arrives on the main looper, so await keeps idling it until a
        // customer id is stored and the token differs from that literal.
        await("registration", () -> !preference.getCustomerID(app).isEmpty()
                && !preference.getLoginToken(app).equals("YOUR_LOGIN_TOKEN"));
        // The server must have issued a token for this advertising id, so the stored pair can be
        // matched against what it gave this device.
        assertNotNull(server.tokenOf(deviceId));
        assertEquals(server.tokenOf(deviceId), preference.getLoginToken(app));
        assertEquals(server.customerIdOf(deviceId), preference.getCustomerID(app));

        // Second start: the home pager with its menu, and the alarm is not set again.
        alarms.cancel(PendingIntent.getBroadcast(app, Constant.PENDING_INTENT_REQ_CODE,
                new Intent(app, AlarmReceiver.class), 0));
        next = startSplash(null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The alarm list is empty although the alarm's PendingIntent still exists, so this start
        // scheduled nothing.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // A restart of the phone drops the alarm with its PendingIntent; the next start sets it again.
        PendingIntent daily = PendingIntent.getBroadcast(app, Constant.PENDING_INTENT_REQ_CODE,
                new Intent(app, AlarmReceiver.class), 0);
        // Cancelling the PendingIntent itself, not only the alarm, is what makes the next start
        // schedule again, as the count of 1 below shows.
        daily.cancel();
        next = startSplash(null);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        // The home grid is built from the intent the splash started and must hold 28 items.
        assertEquals(28, grid.getAdapter().getItemCount());
    }

    @Test
    public void offlineStartRegistersNothingAndASplashLeftWithBackOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports being offline to code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Constant's statics outlive a test, so the token is reset here; otherwise the null check
        // below would not depend on this start.
        Constant.FCM_TOKEN = null;

        Intent next = startSplash(null);
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // The instance id is asked for only when online.
        assertNull(Constant.FCM_TOKEN);
        // The request log is cleared before each test, so any entry for that host would have come
        // from this start.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("newsfeed.example")));

        // A splash left with back opens nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed while the splash's delay is still pending; idling two seconds afterwards
        // lets that delay fire if it was not cancelled, so a null next activity shows it was.
        left.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
