package app.com.docsvalley.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.AlarmReceiver;
import app.com.docsvalley.Utils.Constant;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.prefrence.DocsValleyPreference;

/**
 * Launcher screen. It sets the daily reminder alarm once, starts the device registration when
 * online, and then opens the language screen on a first start or the home pager afterwards.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds the splash stays before moving on.
     */
    private static final long SPLASH_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        DocsValleyPreference preference = DocsValleyPreference.getInstance(this);
        // A restart of the phone clears the alarm and its PendingIntent, but not the stored flag.
        if (!preference.isAlarmSet(this) || PendingIntent.getBroadcast(this, Constant.PENDING_INTENT_REQ_CODE,
                new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) == null) {
            // This runs on every start where the flag or the PendingIntent is missing, so a
            // restart sets the alarm again.
            Utility.setAlarmRemainder(this);
        }
        // The registration answers arrive after this screen has closed, so it gets the
        // application context.
        if (Utility.checkInternetConnection(this)) {
            // Skipped when offline; a later start with a connection registers.
            Utility.getFirebaseID(getApplicationContext());
        }

        // Posted to the main looper so the next screen is started on the UI thread, one second
        // after creation.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // A splash left with back, or rebuilt when turned, opens nothing.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The language screen shows on the first start only; it comes back here once a
            // language is chosen, and this start then goes on to the home pager.
            if (preference.getLangShowSplash(this)) {
                // Cleared before the language screen starts, so it opens at most once even if that
                // screen is left without a choice.
                preference.setLangShowSplash(this, false);
                startActivity(new Intent(this, LanguageActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            // The splash leaves the back stack, so back from the next screen does not return here.
            finish();
        }, SPLASH_TIME);
    }
}
