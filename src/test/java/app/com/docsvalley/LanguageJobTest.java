/*
 * Checks LanguageActivity: tapping a tile stores the language and two flags in
 * DocsValleyPreference, recolours the tile frames, relabels Next and sends the choice to the
 * server, and Next restarts through SplashActivity into a MainActivity that uses the new locale
 * and feed. tap sends a touch down and up to a row, and frameColour reads a tile's tint through
 * reflection. The first test follows the first start from the splash, the second arrives from
 * Settings while an earlier home is stopped, and the third covers Next without a tap and a tap
 * kept across recreation.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.activity.LanguageActivity;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SettingsActivity;
import app.com.docsvalley.ui.activity.SplashActivity;

/** Choosing the language on LanguageActivity, at the first start or later from Settings. */
public class LanguageJobTest extends AppTestCase {

    /** Taps a row of a list the way a finger does (the lists watch touches, not clicks). */
    static void tap(RecyclerView list, int position) {
        // The row must already be laid out; otherwise the view holder lookup gives null and this
        // throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the list, which is the frame dispatchTouchEvent on the
        // list expects, so this is the row's centre.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart read as a tap rather than a scroll or long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 100 ms lets the tap's handling, including any posted work, finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The tint of the frame behind a language tile (0, transparent, when not chosen). */
    private static int frameColour(RecyclerView tiles, int position) throws Exception {
        // The tile's card background is a GradientDrawable; its tint lives in a private
        // BlendModeColorFilter field read below.
        GradientDrawable frame = (GradientDrawable) tiles.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.card).getBackground();
        // Each frame keeps the tint filter it was made with; the framework holds it privately.
        Field filter = GradientDrawable.class.getDeclaredField("mBlendModeColorFilter");
        filter.setAccessible(true);
        return ((BlendModeColorFilter) filter.get(frame)).getColor();
    }

    @Test
    public void chosenLanguageIsStoredSentAndFollowedByHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocsValleyPreference preference = DocsValleyPreference.getInstance(app);
        // Registration runs during this first start; its customer id is awaited because the
        // server's record of the language is looked up by it.
        Intent toLanguage = AppStartTest.startSplash(null);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get();
        await("registration", () -> !preference.getCustomerID(app).isEmpty());

        RecyclerView tiles = language.findViewById(R.id.rcl_lang);
        // Six tiles; French is at position 2, and before any tap tile 0 carries the English
        // colour.
        assertEquals(6, tiles.getAdapter().getItemCount());
        TextView french = tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvLangdefault);
        assertEquals("French", french.getText().toString());
        assertEquals(app.getColor(R.color.engfont), frameColour(tiles, 0));

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // A handler on the root java.util.logging logger captures every log record made during the
        // tap and the call it sends.
        Logger.getLogger("").addHandler(handler);
        tap(tiles, 2);
        assertEquals("fr", preference.getLang(app));
        assertEquals("true", preference.getLangchange(app));
        assertEquals("true", preference.getfeedlang(app));
        // Only the chosen tile keeps a tint; tile 0 drops to 0.
        assertEquals(app.getColor(R.color.frenchfont), frameColour(tiles, 2));
        assertEquals(0, frameColour(tiles, 0));
        // The Next label switches to French as soon as the tile is tapped.
        assertEquals("Prochain", ((TextView) language.findViewById(R.id.btnNext)).getText().toString());
        // The server records the language last sent for this customer; waiting for "fr" shows the
        // update call arrived.
        await("updatelang", () -> "fr".equals(server.languageOf(preference.getCustomerID(app))));
        // The login token the call sends stays out of the log (OkHttp's goes to java.util.logging here).
        handler.flush();
        assertFalse(log.toString().contains(preference.getLoginToken(app)));
        // Removed so the handler does not keep collecting log output after this check.
        Logger.getLogger("").removeHandler(handler);

        language.findViewById(R.id.btnNext).performClick();
        assertTrue(language.isFinishing());
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Masked to the two flags, so any other flags set on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // Passed through the splash again, the restart intent now leads straight to MainActivity.
        Intent home = AppStartTest.startSplash(restart);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        server.clearRequests();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The home takes the change (labels reloaded in the new locale) and clears its flag.
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
        // MainActivity resets the change flag to an empty string once it has applied the new
        // language.
        assertEquals("", preference.getLangchange(app));
        // The first feed is asked for in French and the server answers in it.
        await("feed", () -> !HomeJobTest.feedIds(main).isEmpty());
        assertEquals("fr-001", HomeJobTest.feedIds(main).get(0));
    }

    @Test
    public void languageChangedFromSettingsRestartsHomeWithItsFeed() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        await("first feed", () -> !HomeJobTest.feedIds(first.get()).isEmpty());
        first.get().findViewById(R.id.front_btn).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup().get();
        // The first home is paused, stopped and its state saved, as happens when Settings covers
        // it.
        first.pause().stop().saveInstanceState(new Bundle());
        settings.findViewById(R.id.settings_language).performClick();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Position 2 is French, so the restarted home should show the French feed.
        tap(language.findViewById(R.id.rcl_lang), 2);
        language.findViewById(R.id.btnNext).performClick();

        // The restart clears the task: the first home goes, the splash opens a new one.
        first.destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                AppStartTest.startSplash(shadowOf(language).getNextStartedActivity())).setup().get();
        await("feed", () -> !HomeJobTest.feedIds(main).isEmpty());
        assertEquals("fr-001", HomeJobTest.feedIds(main).get(0));
    }

    @Test
    public void nextWithoutTapStoresEnglishAndSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocsValleyPreference preference = DocsValleyPreference.getInstance(app);
        preference.setLang(app, "fr", "", "");
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // With "fr" stored beforehand, the French tile is drawn as chosen when the screen opens.
        assertEquals(app.getColor(R.color.frenchfont), frameColour(language.findViewById(R.id.rcl_lang), 2));

        language.findViewById(R.id.btnNext).performClick();
        // Without a tap Next stores "en", not the preselected French, and still sets the change
        // flag.
        assertEquals("en", preference.getLang(app));
        assertEquals("true", preference.getLangchange(app));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        // A second of main-looper time gives any server call room to start; none is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("updatelang")));

        // A tap made before the screen is turned still counts for Next.
        ActivityController<LanguageActivity> turned = Robolectric.buildActivity(LanguageActivity.class).setup();
        tap(turned.get().findViewById(R.id.rcl_lang), 2);
        // recreate rebuilds the screen as a rotation does; the tapped choice must survive it for
        // Next to store "fr".
        turned.recreate();
        turned.get().findViewById(R.id.btnNext).performClick();
        assertEquals("fr", preference.getLang(app));
    }
}
