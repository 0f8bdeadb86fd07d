/*
 * Shows one product's details, fetched by id from a remote service, then looks up substitute
 * products that share its composition. onCreate reads the name and id from the launching intent,
 * builds the Retrofit client and starts the details request. Only a details reply with at least
 * one item starts the substitutes request, which reuses the stored client and product id. The
 * substitutes reply stores its count and list in fields that the bottom bar's click listener later
 * reads, to either open SubstitutesActivity or show a toast. onDestroy cancels both calls, and
 * each failure handler returns early for a cancelled call.
 */
package app.com.docsvalley.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.model.ProductDetailsResponse;
import app.com.docsvalley.model.ProductResultItem;
import app.com.docsvalley.model.SubstitutesResponse;
import app.com.docsvalley.model.SubstitutesResultItem;
import app.com.docsvalley.rest.RestInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductDetails extends AppCompatActivity {

    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.product_package)
    TextView productPackageSize;
    @BindView(R.id.product_company)
    TextView productCompany;
    @BindView(R.id.product_image)
    ImageView productImage;
    @BindView(R.id.product_type)
    TextView productType;
    @BindView(R.id.product_category)
    TextView productCategory;
    @BindView(R.id.product_use)
    TextView productUse;
    @BindView(R.id.matches_found)
    TextView matchesFound;
    @BindView(R.id.bottom_rel_layout)
    RelativeLayout bottomRelativeLayout;
    @BindView(R.id.product_price)
    TextView product_price;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fetchinig_subs)
    ProgressBar fetchingSubs;
    @BindView(R.id.matches_ll)
    LinearLayout matchesLL;
    @BindView(R.id.cardview1)
    CardView cardView1;
    @BindView(R.id.cardView2)
    CardView cardView2;
    @BindView(R.id.error_msg)
    TextView errorMsg;

    private String pName;
    private String pId;
    private Gson gson;
    /**
     * Kept as a field so onDestroy can cancel it; it stays null when the device is offline.
     */
    private Call<ProductDetailsResponse> call;
    /**
     * Built in onCreate and reused by getSubstitutesData, which is only reached from the details
     * reply, so the client always exists by then.
     */
    private Retrofit retrofit;
    private String productComposition;
    /**
     * Stays null unless a details reply carried a non-empty composition, since only then is the
     * substitutes request made.
     */
    private Call<SubstitutesResponse> subCall;
    /**
     * Stays 0 until a substitutes reply with a list arrives; the click listener treats 0 as
     * nothing to show, so taps before that reply, or after a failed one, only toast.
     */
    private int numberOfMatches = 0;
    /**
     * Replaced by the substitutes reply rather than appended to; the empty starting list is what a
     * zero count leaves in place.
     */
    private List<SubstitutesResultItem> substitutesResult = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        ButterKnife.bind(this);
        // Raises the loading spinner above its sibling views so views drawn after it in the layout
        // don't cover it while the details load.
        progressBar.bringToFront();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The heading font goes to six text views; the price, match count and error text keep the
        // layout's font.
        Typeface face = FontTypeface.getFontTypefaceHeading(this);
        productName.setTypeface(face);
        productCompany.setTypeface(face);
        productPackageSize.setTypeface(face);
        productUse.setTypeface(face);
        productCategory.setTypeface(face);
        productType.setTypeface(face);

        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names;
        // the same instance backs the Retrofit converter.
        gson = new GsonBuilder().setLenient().create();

        Intent intent = getIntent();
        if (intent != null) {
            // Extras are looked up under keys taken from string resources, so the launching screen
            // must put them under the same resource strings.
            pName = intent.getStringExtra(getResources().getString(R.string.pname));
            pId = intent.getStringExtra(getResources().getString(R.string.pId));

            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(pName);

            // Offline, no request is sent and only a toast appears; the views keep whatever state
            // the layout gives them.
            if (Utility.checkInternetConnection(this)) {
                retrofit = new Retrofit.Builder()
                        .baseUrl("https://www.shop.example/")
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();

                RestInterface rest = retrofit.create(RestInterface.class);
                call = rest.getProductDetails(pId);
                call.enqueue(new Callback<ProductDetailsResponse>() {
                    @Override
                    public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                        // An error status, a missing list or an empty one goes to onFailure below.
                        if (response.body() != null && response.body().getProductResult() != null
                                && !response.body().getProductResult().isEmpty()) {
                            progressBar.setVisibility(View.GONE);
                            errorMsg.setVisibility(View.GONE);
                            // Only the first item of the result list is shown; any further items
                            // are ignored.
                            productName.setText(response.body().getProductResult().get(0).getProductName());
                            productCompany.setText(response.body().getProductResult().get(0).getProductCompany());
                            productPackageSize.setText(response.body().getProductResult().get(0).getProductPackage());
                            product_price.setText("Price: " + response.body().getProductResult().get(0).getProductPrice());
                            productType.setText(response.body().getProductResult().get(0).getProductType());
                            productCategory.setText(response.body().getProductResult().get(0).getCategoryName());
                            productUse.setText(response.body().getProductResult().get(0).getProductUse());
                            productComposition = response.body().getProductResult().get(0).getProductComposition();

                            // A null or empty composition skips the substitutes request and shows
                            // zero matches.
                            if (productComposition == null || productComposition.isEmpty()) {
                                   matchesFound.setText("0 Matches Found");
                                   fetchingSubs.setVisibility(View.GONE);
                                   matchesLL.setVisibility(View.VISIBLE);
                            } else {
                                // With a non-empty composition the substitutes spinner keeps
                                // running until this second request answers.
                                getSubstitutesData(productComposition);
                            }

                            String imgURL = response.body().getProductResult().get(0).getProductPhoto();
                            // If loading the photo fails, Picasso shows the placeholder drawable
                            // instead.
                            Picasso.get().load(imgURL).error(R.drawable.image_place_holder).into(productImage);
                        } else {
                            // Routes an unusable reply through the same error path as a network
                            // failure; a 404 reply, for example, is reported as an IOException
                            // with the message HTTP 404.
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDetailsResponse> call, Throwable t) {
                        // A call cancelled when the screen closed changes nothing.
                        if (call.isCanceled()) return;
                        t.printStackTrace();
                        // Both cards are hidden and the error text shown, and the match row reads
                        // 0, which agrees with the zero count the click listener still holds.
                        cardView1.setVisibility(View.GONE);
                        cardView2.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        errorMsg.setVisibility(View.VISIBLE);
                        fetchingSubs.setVisibility(View.GONE);
                        matchesLL.setVisibility(View.VISIBLE);
                        matchesFound.setText("0 Matches Found");
                        Toast.makeText(ProductDetails.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                });
            } else
                Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }

        // Set even when the device is offline, so a tap then always finds a zero count and toasts.
        bottomRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (numberOfMatches == 0)
                Toast.makeText(ProductDetails.this, "0 Substitutes", Toast.LENGTH_SHORT).show();
                else {
                    Intent intent = new Intent(ProductDetails.this, SubstitutesActivity.class);
                    // The whole list travels as one Serializable extra under the key subList,
                    // which SubstitutesActivity must read under the same key.
                    intent.putExtra("subList", (Serializable) substitutesResult);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks for products matching the given composition, also passing the current product's id; it
     * is called only from the details reply, after retrofit has been set.
     */
    private void getSubstitutesData(String productComposition) {

        RestInterface rest = retrofit.create(RestInterface.class);
        subCall = rest.getSearchSubstitutes(productComposition, pId);
        subCall.enqueue(new Callback<SubstitutesResponse>() {
            @Override
            public void onResponse(Call<SubstitutesResponse> call, Response<SubstitutesResponse> response) {

                // A missing body or list leaves the count at 0 and the label as the layout set it;
                // an empty list sets both to 0 explicitly.
                if (response.body() != null && response.body().getSubstitutesResult() != null) {
                    numberOfMatches = response.body().getSubstitutesResult().size();
                    matchesFound.setText(numberOfMatches + " Matches Found");
                    substitutesResult = response.body().getSubstitutesResult();
                }
                // The spinner and match row swap for every reply, usable or not, so the row never
                // stays hidden once the request has answered.
                matchesLL.setVisibility(View.VISIBLE);
                fetchingSubs.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<SubstitutesResponse> call, Throwable t) {
                // A cancelled call returns before touching any view or showing a toast.
                if (call.isCanceled()) return;
                Toast.makeText(ProductDetails.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                fetchingSubs.setVisibility(View.GONE);
                matchesLL.setVisibility(View.VISIBLE);
                matchesFound.setText("0 Matches Found");
            }
        });
    }

    /**
     * Calls still running when the screen closes are cancelled, so their replies reach no view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) call.cancel();
        if (subCall != null) subCall.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        // Home closes the screen with finish, but the item still passes to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
