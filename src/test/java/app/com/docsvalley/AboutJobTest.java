/*
 * Robolectric tests of the about screen. Each policy row must open the web screen, which shows the
 * expected title and loads the expected address, and the up arrow must finish the screen. The
 * contact row must send an email intent, closing the screen only when an app can take it.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.com.docsvalley.ui.activity.AboutusActivity;
import app.com.docsvalley.ui.activity.SettingsWebActivity;

/** About and policies. */
public class AboutJobTest extends AppTestCase {

    @Test
    public void eachPolicyOpensItsPageAndTheUpArrowCloses() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        // Each row holds the view id to click, the title the web screen must show and the address
        // it must load.
        Object[][] pages = {
                {R.id.tv_privacy_policy, "Privacy policy", "https://www.medportal.example/privacy.php"},
                {R.id.tv_terms_condition, "Terms and conditions", "https://www.medportal.example/termsandconditions.php"},
                {R.id.tv_editorial_policy, "Editorial policy", "https://www.medportal.example/editorialpolicy.php"},
                {R.id.tv_about_us, "About us", "https://www.medportal.example/contact.php"}};
        for (Object[] page : pages) {
            about.findViewById((Integer) page[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once this has run
            // The shadow only records started intents, so the web screen is built from the
            // recorded one to check what it shows.
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(SettingsWebActivity.class.getName(), opened.getComponent().getClassName());
            SettingsWebActivity web = Robolectric.buildActivity(SettingsWebActivity.class, opened).setup().get();
            assertEquals(page[1], web.getSupportActionBar().getTitle());
            WebView view = web.findViewById(R.id.settings_web_view);
            assertEquals(page[2], shadowOf(view).getLastLoadedUrl());
        }
        // Opening the pages leaves the about screen open.
        assertFalse(about.isFinishing());

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactSendsTheEmailOrStaysOpenWithoutAnEmailApp() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        about.findViewById(R.id.tv_contact_us).performClick();
        Intent email = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"contact@medportal.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Medportal App", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(about.isFinishing());

        AboutusActivity noApp = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        // From here startActivity fails for intents that no activity resolves, as on a device
        // without an email app, and the screen must then stay open.
        shadowOf(noApp.getApplication()).checkActivities(true);
        noApp.findViewById(R.id.tv_contact_us).performClick();
        // Runs work posted to the main thread before the check, so a deferred finish would be
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(noApp.isFinishing());
    }
}
