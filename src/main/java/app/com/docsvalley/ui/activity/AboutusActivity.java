/*
 * Shows a settings-style screen whose rows each open a page. Four rows hand a web address and a
 * localized title to SettingsWebActivity, and one starts a plain-text send intent addressed for
 * contact. The stored language preference is applied to the base context's resources in
 * attachBaseContext and again before the layout is inflated, so titles read through getResources()
 * come out in the chosen language. ButterKnife binds the toolbar and the click handlers after
 * setContentView, so the bound views exist only from that point on.
 */
package app.com.docsvalley.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.com.docsvalley.R;
import app.com.docsvalley.prefrence.DocsValleyPreference;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

public class AboutusActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @OnClick(R.id.tv_privacy_policy)
    public void openPrivacyPolicy(View view) {
        callWebview("https://www.medportal.example/privacy.php", getResources().getString(R.string.privacypolicy));

    }

    @OnClick(R.id.tv_terms_condition)
    public void openTermsAndCondition(View view) {
        callWebview("https://www.medportal.example/termsandconditions.php", getResources().getString(R.string.termsconditions));
    }

    @OnClick(R.id.tv_editorial_policy)
    public void openEditorialPolicy(View view) {
        callWebview("https://www.medportal.example/editorialpolicy.php", getResources().getString(R.string.editorialpolicy));
    }

    @OnClick(R.id.tv_about_us)
    public void openAboutUs(View view) {
        callWebview("https://www.medportal.example/contact.php", getResources().getString(R.string.about_us));
    }

    @OnClick(R.id.tv_contact_us)
    public void openContact(View view) {

        // ACTION_SEND with text/plain lets any app that can share text offer to handle it, not
        // only mail apps.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@medportal.example"});
        try {
            email.putExtra(Intent.EXTRA_SUBJECT, "Medportal App");
            // If no app accepts the intent, startActivity throws ActivityNotFoundException. The
            // catch then logs it, and finish is skipped, so the screen stays open.
            startActivity(email);
            finish();
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the layout's strings are resolved with the stored
        // language.
        setLanguageForApp(DocsValleyPreference.getInstance(this)
                .getLang(AboutusActivity.this));
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super.attachBaseContext so that getBaseContext() inside setLanguageForApp
        // already returns the attached context.
        setLanguageForApp(DocsValleyPreference.getInstance(this)
                .getLang(AboutusActivity.this));
    }

    /**
     * Builds a fresh Configuration that carries only the new locale, makes that locale the process
     * default and pushes it into the base context's resources; for "fr" that is new Locale("fr").
     * The catch block repeats the same steps, so the locale is still applied if the first attempt
     * throws.
     */
    private void setLanguageForApp(String lang) {
        Log.w("Lang", "Settings=" + lang);
        Configuration config = new Configuration();
        Locale locale = config.locale;
        try {
            if (!Locale.getDefault().equals(lang)) {
                locale = new Locale(lang);
                Locale.setDefault(locale);
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception ex) {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the toolbar's up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens SettingsWebActivity without finishing this screen, so back returns here. The address
     * and title go as string extras keyed url and page_name.
     */
    public void callWebview(String urls, String page_name) {

        Intent myIntent = new Intent(this, SettingsWebActivity.class);
        myIntent.putExtra("url", urls);
        myIntent.putExtra("page_name", page_name);
        startActivity(myIntent);
    }


}
