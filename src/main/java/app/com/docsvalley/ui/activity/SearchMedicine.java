/*
 * Runs a medicine search screen. Each text change or submit goes through getSearchMedicineResult,
 * which enqueues getSearchMedicine on a Retrofit client with lenient Gson and stores the call in
 * the call field. onResponse ignores cancelled calls and puts the reply's result list into a new
 * adapter. onFailure acts only for the current call. ButterKnife binds the views in onCreate
 * before initRecyclerView uses them, and onDestroy cancels any pending call.
 */
package app.com.docsvalley.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.adapters.SearchMedicineAdapter;
import app.com.docsvalley.model.ResultItem;
import app.com.docsvalley.model.SearchResponse;
import app.com.docsvalley.rest.RestInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchMedicine extends AppCompatActivity implements Callback<SearchResponse>, Serializable {

    @BindView(R.id.search_medicine_recyclerView)
    RecyclerView search_medicine_recyclerView;
    @BindView(R.id.pgBar)
    ProgressBar pgBar;
    @BindView(R.id.search_box)
    SearchView searchView;
    @BindView(R.id.search_results)
    TextView search_results;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    /**
     * Handed to the first, empty adapter. Each reply builds a new adapter from its own result
     * list, so this list is never filled.
     */
    private List<ResultItem> searchResponsesList = new ArrayList<>();
    private SearchMedicineAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private Retrofit retrofit;
    private Call<SearchResponse> call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medicine);

        // Binding has to happen before initRecyclerView and the listeners, because the annotated
        // view fields are null until ButterKnife.bind sets them.
        ButterKnife.bind(this);
        initRecyclerView();


        // Lenient Gson also parses replies that are not strictly valid JSON.
        Gson gson = new GsonBuilder().setLenient().create();

        retrofit = new Retrofit.Builder()
                .client(new OkHttpClient())
                .baseUrl("https://www.medhubmart.com/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        final Typeface fontTypeface = FontTypeface.getFontTypefaceHeading(this);
        search_results.setTypeface(fontTypeface);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Log.e("Search", "onQueryTextSubmit " + query);

                getSearchMedicineResult(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("Search", "Text changed " + newText);
                // Every change cancels the previous request before starting a new one. An empty
                // text still sends a search with an empty query, and the two branches differ only
                // in the value they return.
                if (call != null) {
                    call.cancel();
                }
                if (newText.isEmpty()) {
                    getSearchMedicineResult(newText);
                    return true;
                }
                getSearchMedicineResult(newText);
                return false;
            }
        });

        backBtn.setOnClickListener(view -> finish());
    }


    private void initRecyclerView() {
        search_medicine_recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        search_medicine_recyclerView.setLayoutManager(layoutManager);
        search_medicine_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new SearchMedicineAdapter(searchResponsesList, this);
        search_medicine_recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {

        // A cancelled call has been replaced by a newer search, so its reply must not replace the
        // current results.
        if (call.isCanceled()) {
            return;
        }

        if (response != null) {
            if (response.body() != null) {
                // Results are shown only when the body has a non-null result list. The progress
                // bar is hidden in every case that gets past the cancel check.
                if (response.body().getResult() != null) {

                    search_medicine_recyclerView.setVisibility(View.VISIBLE);

                    // A new adapter is built for each reply instead of changing the one created in
                    // initRecyclerView.
                    mAdapter = new SearchMedicineAdapter(response.body().getResult(), this);
                    search_medicine_recyclerView.setAdapter(mAdapter);

                    mAdapter.notifyDataSetChanged();


                    search_results.setVisibility(View.VISIBLE);
                }
            }
        }
        pgBar.setVisibility(View.GONE);

    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable t) {

        // The stack trace is printed before the check, so failures of older calls are logged too.
        t.printStackTrace();
        // A call superseded by a newer search leaves the progress bar to that search.
        if (call != this.call) return;
        pgBar.setVisibility(View.GONE);
        Log.i("TAG", "onFailure: " + t.getMessage());
    }


    private void getSearchMedicineResult(String query) {

        // When offline, only a toast is shown. No request is made, and neither the progress bar
        // nor the call field changes.
        if (Utility.checkInternetConnection(this)) {
            pgBar.setVisibility(View.VISIBLE);
            // Brought to the front so the progress bar draws above the recycler view.
            pgBar.bringToFront();

            RestInterface searchRelatedMedicine = retrofit.create(RestInterface.class);
            call = searchRelatedMedicine.getSearchMedicine(query);
            call.enqueue(this);
        } else
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending search when the screen is destroyed, so it does not keep running
        // after the activity is gone.
        if (call != null)
            call.cancel();
    }
}
