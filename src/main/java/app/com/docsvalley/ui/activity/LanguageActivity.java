/*
 * Lets the user pick the app language from a two-column grid and then restarts the app at
 * SplashActivity. A tap on a cell maps its position to a language code and saves the code in
 * DocsValleyPreference. The same tap relabels the Next button in that language, redraws the grid
 * and reports the choice to the server through langApi. The lanSelect flag is kept across rebuilds
 * in the saved instance state and records whether any cell was tapped; pressing Next without a tap
 * stores English first. Next starts SplashActivity in a new, cleared task, so the app is built
 * again with the saved language.
 */
package app.com.docsvalley.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.ClickListener;
import app.com.docsvalley.Utils.RecyclerTouchListener;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.adapters.LangAdapter;
import app.com.docsvalley.api.Restclient;
import app.com.docsvalley.model.LangModel;
import app.com.docsvalley.model.LangResp;
import app.com.docsvalley.prefrence.DocsValleyPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcl_lang)
    RecyclerView rcl_lang;
    /**
     * Becomes true once any grid cell is tapped and is read only by the Next button.
     */
    private boolean lanSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);
        // A tap made before the screen was rebuilt (e.g. turned) still counts for Next.
        if (savedInstanceState != null) {
            lanSelect = savedInstanceState.getBoolean("lanSelect");
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        rcl_lang.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rcl_lang.setLayoutManager(mLayoutManager);
        LangAdapter mAdapter = new LangAdapter(this, Utility.arrayLang());
        rcl_lang.setAdapter(mAdapter);
        rcl_lang.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rcl_lang, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                lanSelect = true;
                // Positions map to codes in the order en, ar, fr, de, ru, es, so a tap on the
                // third cell (position 2) saves fr. A position above 5 still sets lanSelect but
                // saves nothing and leaves the button text unchanged.
                if (position == 0) {
                    setNextString("en");
                    DocsValleyPreference.getInstance(LanguageActivity.this)
                            .setLang(LanguageActivity.this, "en", "true", "true");
                } else if (position == 1) {
                    setNextString("ar");
                    DocsValleyPreference.getInstance(LanguageActivity.this)
                            .setLang(LanguageActivity.this, "ar", "true", "true");
                } else if (position == 2) {
                    setNextString("fr");
                    DocsValleyPreference.getInstance(LanguageActivity.this)
                            .setLang(LanguageActivity.this, "fr", "true", "true");
                } else if (position == 3) {
                    setNextString("de");
                    DocsValleyPreference.getInstance(LanguageActivity.this)
                            .setLang(LanguageActivity.this, "de", "true", "true");
                } else if (position == 4) {
                    setNextString("ru");
                    DocsValleyPreference.getInstance(LanguageActivity.this)
                            .setLang(LanguageActivity.this, "ru", "true", "true");
                } else if (position == 5) {
                    setNextString("es");
                    DocsValleyPreference.getInstance(LanguageActivity.this)
                            .setLang(LanguageActivity.this, "es", "true", "true");
                }
                // Redraws every cell after the preference has changed.
                mAdapter.notifyDataSetChanged();
                // Runs after the preference is saved, since langApi reads the language back from
                // DocsValleyPreference instead of taking it as an argument.
                langApi();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lanSelect) {
                    Intent i = new Intent(LanguageActivity.this, SplashActivity.class);
                    // NEW_TASK with CLEAR_TASK drops every activity in the current task, so back
                    // from the splash screen cannot return to this picker or to older screens.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    // With no tap, English is stored before the restart, so this branch also
                    // starts the app with a saved language.
                    DocsValleyPreference.getInstance(LanguageActivity.this)
                            .setLang(LanguageActivity.this, "en", "true", "true");
                    Intent i = new Intent(LanguageActivity.this, SplashActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("lanSelect", lanSelect);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void langApi() {
        try {
            // The token, the language and a LangModel built from language and customer id all come
            // from DocsValleyPreference, so the request carries the value just saved by the tap
            // handler.
            retrofit2.Call<LangResp> call = Restclient.getapiclient()
                    .getLangResp(DocsValleyPreference.getInstance(this).getLoginToken(LanguageActivity.this),
                            DocsValleyPreference.getInstance(this).getLang(LanguageActivity.this),
                            new LangModel(DocsValleyPreference.getInstance(this).getLang(this),
                                    DocsValleyPreference.getInstance(this).getCustomerID(LanguageActivity.this)));
            // enqueue runs the request in the background and returns at once. A failure shows a
            // short toast to this activity.
            call.enqueue(new Callback<LangResp>() {
                @Override
                public void onResponse(Call<LangResp> call, Response<LangResp> response) {
                }

                @Override
                public void onFailure(Call<LangResp> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(LanguageActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while building the call, before any request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Sets the label from fixed text for each code, since this screen's resources are not switched
     * to the new language here. An unknown code keeps the current R.string.next text.
     */
    private void setNextString(String lang) {
        String next = getString(R.string.next);
        switch (lang) {
            case "en":
                next = "Next";
                break;
            case "fr":
                next = "Prochain";
                break;
            case "es":
                next = "Próxima";
                break;
            case "de":
                next = "Nächster";
                break;
            case "ru":
                next = "следующий";
                break;
            case "ar":
                next = "التالى";
                break;
        }
        ((TextView) findViewById(R.id.btnNext)).setText(next);
    }
}
