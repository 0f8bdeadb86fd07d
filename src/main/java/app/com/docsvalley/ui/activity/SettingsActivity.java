/*
 * Builds a settings menu in which two rows start other screens directly and the third fetches OTC
 * and wellness categories over Retrofit into a two-column grid under a progress bar. The one
 * request in flight lives in the call field, which each fetch cancels and replaces and onDestroy
 * cancels. Both callbacks check whether their own call was cancelled before touching any view, so
 * only the newest request can hide the progress bar, fill the grid or show an error.
 */
package app.com.docsvalley.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.adapters.OTGAndWellnessAdapter;
import app.com.docsvalley.model.OTGResultItem;
import app.com.docsvalley.rest.RestInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Opened by the home's front button. Reaches the language screen, the medicine search and the OTC
 * and wellness categories, which are fetched from the shop host and listed below the rows when
 * their row is tapped.
 */
public class SettingsActivity extends AppCompatActivity {

    private RecyclerView otcRecyclerView;
    private ProgressBar otcProgressBar;
    /**
     * Null until the first fetch; afterwards always the latest request, whether running, done or
     * cancelled.
     */
    private Call<List<OTGResultItem>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        otcRecyclerView = findViewById(R.id.otc_recycler_view);
        otcProgressBar = findViewById(R.id.otc_progress_bar);
        // Two categories per row; the adapter is only set once a reply arrives, so the grid stays
        // empty until then.
        otcRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        findViewById(R.id.settings_language).setOnClickListener(view ->
                startActivity(new Intent(SettingsActivity.this, LanguageActivity.class)));
        findViewById(R.id.settings_medicine_search).setOnClickListener(view ->
                startActivity(new Intent(SettingsActivity.this, SearchMedicine.class)));
        findViewById(R.id.settings_otc_wellness).setOnClickListener(view -> loadCategories());
    }

    /**
     * Each tap asks the shop host again; a call still running is cancelled first, so only the
     * latest reply fills the list.
     */
    private void loadCategories() {
        // Offline, the method returns before cancelling, so an earlier request still running keeps
        // going and may still fill the grid.
        if (!Utility.checkInternetConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        if (call != null)
            call.cancel();

        // Hidden again only by a callback of a call that was not cancelled.
        otcProgressBar.setVisibility(View.VISIBLE);

        // Lenient parsing, as in the other shop screens.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.shop.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        RestInterface rest = retrofit.create(RestInterface.class);
        call = rest.getOTGAndWellnessCategories();
        call.enqueue(new Callback<List<OTGResultItem>>() {
            @Override
            public void onResponse(Call<List<OTGResultItem>> call, Response<List<OTGResultItem>> response) {
                // The check uses the callback's own call, not the field, so a reply to a cancelled
                // request cannot hide the progress bar that belongs to the newer one.
                if (call.isCanceled())
                    return;
                otcProgressBar.setVisibility(View.GONE);
                // Retrofit gives a null body for a non-2xx reply, which ends in the toast; an
                // empty list still sets an adapter and shows the grid with no items.
                if (response.body() != null) {
                    otcRecyclerView.setAdapter(new OTGAndWellnessAdapter(SettingsActivity.this, response.body()));
                    otcRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SettingsActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<OTGResultItem>> call, Throwable t) {
                // Cancelling a call reports here as a failure, so a cancel from a new tap or from
                // onDestroy shows no toast.
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                otcProgressBar.setVisibility(View.GONE);
                Toast.makeText(SettingsActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running when the screen closes is cancelled, so its callbacks return
        // early instead of updating views of a destroyed activity.
        if (call != null)
            call.cancel();
    }
}
