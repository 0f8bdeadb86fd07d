/*
 * Shows the products of one category, fetched once from the shop host when the screen opens. The
 * same products list feeds both layouts, and showProducts builds a new adapter over it on the
 * first draw, on each toggle of the button and when the answer arrives. The request is kept in
 * call so that onDestroy can cancel it, and both callbacks return at once when it was cancelled,
 * so a late reply does not touch a finished screen.
 */
package app.com.docsvalley.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.adapters.OTGAndWellnessProductGridAdapter;
import app.com.docsvalley.adapters.OTGAndWellnessProductListAdapter;
import app.com.docsvalley.model.OTGAndWellnessResultItem;
import app.com.docsvalley.rest.RestInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Products of one OTC and wellness category ("pId", titled with "pCategoryName") from the shop
 * host, shown as a list or, switched with the toolbar button, as a grid.
 */
public class OTGAndWellnessProductListActivity extends AppCompatActivity {

    private RecyclerView productRecyclerView;
    private ProgressBar progressBar;
    private Button switchViewBtn;
    /**
     * The list layout is shown first.
     */
    private boolean isGrid = false;
    /**
     * Starts empty, so the first showProducts, run before any answer, gives the adapters an empty
     * list instead of null.
     */
    private List<OTGAndWellnessResultItem> products = new ArrayList<>();
    /**
     * Stays null when there was no connection, which is why onDestroy checks for null.
     */
    private Call<List<OTGAndWellnessResultItem>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otg_and_wellness_product_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Null when the extra is missing; Retrofit then sends the request with no categoryId at
        // all.
        String categoryId = getIntent().getStringExtra("pId");
        String categoryName = getIntent().getStringExtra("pCategoryName");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(categoryName);
        }

        productRecyclerView = findViewById(R.id.product_recycler_view);
        progressBar = findViewById(R.id.product_progress_bar);
        switchViewBtn = findViewById(R.id.btn_switch_view);
        // Each tap flips the layout and rebuilds the adapter over the list already held, so no new
        // request is made.
        switchViewBtn.setOnClickListener(view -> {
            isGrid = !isGrid;
            showProducts();
        });
        // Draws the empty list and sets the button text before the request starts.
        showProducts();

        if (Utility.checkInternetConnection(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // Lenient parsing accepts JSON that strict Gson would reject.
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.shop.example/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            RestInterface rest = retrofit.create(RestInterface.class);
            call = rest.getOTGAndWellnessProducts(categoryId);
            call.enqueue(new Callback<List<OTGAndWellnessResultItem>>() {
                @Override
                public void onResponse(Call<List<OTGAndWellnessResultItem>> call, Response<List<OTGAndWellnessResultItem>> response) {
                    // cancel() in onDestroy can still lead to a callback; returning here keeps it
                    // away from the views of a finished activity.
                    if (call.isCanceled())
                        return;
                    progressBar.setVisibility(View.GONE);
                    // body() is null for a reply with an error status, so the toast is shown and
                    // the list stays as it was.
                    if (response.body() != null) {
                        // Replaces the list reference; the next showProducts gives the new list to
                        // a new adapter.
                        products = response.body();
                        showProducts();
                    } else {
                        Toast.makeText(OTGAndWellnessProductListActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<OTGAndWellnessResultItem>> call, Throwable t) {
                    if (call.isCanceled())
                        return;
                    // A failed call leaves the list as it was; the spinner is hidden so the screen
                    // does not look busy forever.
                    t.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(OTGAndWellnessProductListActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the products in the chosen arrangement; the button names the other one.
     */
    private void showProducts() {
        if (isGrid) {
            // Two products to a row.
            productRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            productRecyclerView.setAdapter(new OTGAndWellnessProductGridAdapter(this, products));
            switchViewBtn.setText(R.string.products_as_list);
        } else {
            productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            productRecyclerView.setAdapter(new OTGAndWellnessProductListAdapter(this, products));
            switchViewBtn.setText(R.string.products_as_grid);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen, returning to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request that is still running, so its callback finds it cancelled and does
        // nothing.
        if (call != null)
            call.cancel();
    }
}
