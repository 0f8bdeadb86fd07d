/*
 * Runs the news search screen. Each query, whether typed, submitted, tapped on a tag chip or
 * passed in the launching intent's "tags" extra, cancels the request held in the call field and
 * enqueues a new getSearch call with this activity as the callback. onResponse stores the reply,
 * splits its items by whether they have a venue, and shows the list picked by the all, broadcast
 * and conference flags. searchBaseOnCategory changes those flags, and item taps read them to
 * choose which list goes to SearchVerticalViewPagerActivity. Every search path uses the retrofit
 * field, which onCreate builds after attaching the listeners.
 */
package app.com.docsvalley.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.adapters.SearchListAdapter;
import app.com.docsvalley.api.Restclient;
import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.model.TagsHead;
import app.com.docsvalley.model.TagsModel;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.rest.RestInterface;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchActivity extends AppCompatActivity implements Callback<GetNewsResponse> {

    private static final String TAG = "SearchActivity";
    private SearchView searchView;
    private FlowLayout flow;
    private ListView searchListView;
    private SearchListAdapter adapter;
    /**
     * Filter flags. onResponse and item taps test them in the order all, broadcast, conference, so
     * the first one that is set wins. All starts true, so results appear unfiltered until a filter
     * is chosen.
     */
    private boolean allSelected = true;
    private boolean broadcastSelected;
    private boolean conferenceSelected;
    /**
     * Counts the venue items in the latest reply. It is reset to zero whenever a search starts, a
     * reply arrives or the current call fails.
     */
    private int conferenceCount = 0;
    private Retrofit retrofit;
    /**
     * The single search in flight. Every new search cancels it before replacing it, and onFailure
     * ignores failures from any other call.
     */
    private Call<GetNewsResponse> call;
    private ImageView backBtn;
    private TextView noSearchDataFound;
    private ProgressBar search_progress_bra;
    private String searchString;
    /**
     * Last reply whose data was non-null. Item taps pass it whole to the pager while the all
     * filter is on.
     */
    private GetNewsResponse getNewsResponse;
    /**
     * Items of the last reply, split by whether getVenue is non-empty. Every onResponse clears
     * both lists first, and they are refilled only when the body carries data.
     */
    private List<NewsElement> conferenceAdapterData = new ArrayList<>();
    private List<NewsElement> broadcastAdapterData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before setContentView, so the inflated layout uses strings
        // for that locale.
        setLanguageForApp(DocsValleyPreference.getInstance(this).getLang(this));
        setContentView(R.layout.activity_search);

        searchView = findViewById(R.id.search_box);
        searchListView = findViewById(R.id.search_list);
        flow = findViewById(R.id.flow);
        noSearchDataFound = findViewById(R.id.no_searchDataTxt);
        search_progress_bra = findViewById(R.id.search_progress_bra);
        backBtn = findViewById(R.id.back_btn);

        // The adapter starts empty. The list view receives it only when a reply arrives or the
        // query is cleared.
        adapter = new SearchListAdapter(new ArrayList<>(), this);
        final Typeface fontTypeface = FontTypeface.getFontTypefaceHeading(this);
        noSearchDataFound.setTypeface(fontTypeface);


        // Tags are fetched through Restclient, so this call does not depend on the retrofit field
        // built further down.
        getTagsApi();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                searchString = query;
                conferenceCount = 0;
                search_progress_bra.setVisibility(View.VISIBLE);
                Log.e("Search", "onQueryTextSubmit " + query);

                // Cancelling first keeps one request alive. onResponse returns early for a
                // cancelled call, so a slower earlier reply cannot overwrite newer results.
                if (call != null) {
                    call.cancel();
                }
                if (searchString != null && !searchString.isEmpty()) {
                    RestInterface restInterface = retrofit.create(RestInterface.class);
                    call = restInterface.getSearch(DocsValleyPreference.getInstance(SearchActivity.this).getLoginToken(SearchActivity.this), DocsValleyPreference.getInstance(SearchActivity.this).getLang(SearchActivity.this), searchString, "2", "true");
                    call.enqueue(SearchActivity.this);

                }
                // Returning false lets the SearchView carry out its own default submit handling
                // after the request is queued.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                searchString = newText;
                conferenceCount = 0;
                search_progress_bra.setVisibility(View.VISIBLE);
                Log.e("Search", "Text changed " + newText);

                if (call != null) {
                    call.cancel();
                }

                // An empty query sends no request. It resets the filter to all and shows an empty
                // list.
                if (newText.isEmpty()) {
                    allSelected = true;
                    broadcastSelected = false;
                    conferenceSelected = false;
                    search_progress_bra.setVisibility(View.INVISIBLE);

                    adapter.setListData(new ArrayList<>());
                    searchListView.setAdapter(adapter);

                    return true;
                }


                if (searchString != null && !searchString.isEmpty()) {
                    RestInterface restInterface = retrofit.create(RestInterface.class);
                    call = restInterface.getSearch(DocsValleyPreference.getInstance(SearchActivity.this).getLoginToken(SearchActivity.this), DocsValleyPreference.getInstance(SearchActivity.this).getLang(SearchActivity.this), searchString, "2", "true");
                    call.enqueue(SearchActivity.this);

                }
                return false;
            }
        });

        backBtn.setOnClickListener(view -> SearchActivity.this.onBackPressed());

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.i(TAG, "onItemClick: allSelected" + allSelected);
                Log.i(TAG, "onItemClick: broadcastSelected" + broadcastSelected);
                Log.i(TAG, "onItemClick: conferenceSelected" + conferenceSelected);


                hideKeyboardFrom(SearchActivity.this, searchListView);

                Intent intent = new Intent(SearchActivity.this, SearchVerticalViewPagerActivity.class);
                // Extras are chosen with the same flag order onResponse uses, so the tapped
                // position indexes the list on screen. For example, if the reply is [A, B with a
                // venue, C] under the broadcast filter, the list is [A, C], and position 1 opens
                // C.
                if (allSelected) {
                    intent.putExtra("searchResponse", getNewsResponse);

                } else if (broadcastSelected) {
                    // The cast holds because the field is created as an ArrayList. The list is
                    // passed under the bookmarkList key rather than as a whole reply.
                    intent.putExtra("bookmarkList", (ArrayList<NewsElement>) broadcastAdapterData);

                } else if (conferenceSelected) {
                    intent.putExtra("bookmarkList", (ArrayList<NewsElement>) conferenceAdapterData);

                }
                intent.putExtra("position", position);
                intent.putExtra("category", "Search");
                startActivity(intent);

            }
        });


        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request logging stays off so the login token is not written to the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Allows up to five minutes each for connecting, writing and reading before a search call
        // fails.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://news-api.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        try {
            // A "tags" extra starts a search for that tag as soon as the screen opens.
            if (getIntent().getStringExtra("tags") != null) {


                // With submit set to true, setQuery fires the query listener, which already
                // enqueues a search. The block below cancels that request and enqueues the same
                // query again, so the later call is the one kept in the call field.
                searchView.setQuery( getIntent().getStringExtra("tags"), true);

                searchString = getIntent().getStringExtra("tags");
                conferenceCount = 0;
                search_progress_bra.setVisibility(View.VISIBLE);
                Log.e("tags Search", "onQueryTextSubmit " + getIntent().getStringExtra("tags"));

                if (call != null) {
                    call.cancel();
                }
                if (searchString != null && !searchString.isEmpty()) {
                    RestInterface restInterface = retrofit.create(RestInterface.class);
                    call = restInterface.getSearch(DocsValleyPreference.getInstance(this).getLoginToken(this), DocsValleyPreference.getInstance(this).getLang(this), searchString, "2", "true");
                    call.enqueue(SearchActivity.this);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the soft keyboard using the window token of the given view. It does nothing if either
     * argument is null.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResponse(Call<GetNewsResponse> call, Response<GetNewsResponse> response) {

        // Both split lists are cleared before the cancel check, so even a cancelled call's reply
        // empties them.
        conferenceCount = 0;

        conferenceAdapterData.clear();
        broadcastAdapterData.clear();

        if (call.isCanceled()) {
            return;
        }

        Log.i(TAG, "onResponse: " + call.request().url());

        // A null response, body or data list leaves the shown list as it was. Only the progress
        // bar is hidden at the end.
        if (response != null && response.body() != null && response.body().getData() != null) {

            if (response.body().getData().size() > 0) {
                noSearchDataFound.setVisibility(View.GONE);
            } else {
                noSearchDataFound.setVisibility(View.VISIBLE);
            }
            getNewsResponse = response.body();

            List<NewsElement> adapterData = new ArrayList<>();
            for (int i = 0; i < response.body().getData().size(); i++) {
                adapterData.add(response.body().getData().get(i));

                // An item goes to the conference list only if its venue is non-null and non-empty.
                // Any other item goes to the broadcast list, so the two lists together hold every
                // item in the reply.
                if (response.body().getData().get(i).getVenue() != null && !response.body().getData().get(i).getVenue().isEmpty()) {
                    conferenceCount++;
                    conferenceAdapterData.add(response.body().getData().get(i));

                } else {
                    broadcastAdapterData.add(response.body().getData().get(i));

                }
            }

            // The full list, broadcast list or conference list is shown according to the first
            // flag that is set. If no flag is set, the adapter keeps its previous data.
            if (allSelected)
                adapter.setListData(adapterData);

            else if (broadcastSelected)
                adapter.setListData(broadcastAdapterData);

            else if (conferenceSelected)
                adapter.setListData(conferenceAdapterData);

            searchListView.setVisibility(View.VISIBLE);
            // The adapter is attached again before notifying, so a list view that was hidden or
            // still without an adapter shows the new data.
            searchListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        search_progress_bra.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(Call<GetNewsResponse> call, Throwable t) {
        // A call superseded by a newer search leaves the list and progress bar to that search.
        if (call != this.call) return;
        // For the current call only: hides both the progress bar and the list, which leaves the
        // no-results text as it was.
        call.cancel();
        search_progress_bra.setVisibility(View.INVISIBLE);
        Log.d(TAG, "onFailure: " + t.getMessage());
        t.printStackTrace();
        conferenceCount = 0;
        searchListView.setVisibility(View.GONE);
    }

    /**
     * "All" asks the server again. Broadcast and conference only re-show the split lists from the
     * last reply, so the result depends on a search having succeeded already. The chosen filter
     * is kept in the fields, which item taps and later replies read.
     */
    public void searchBaseOnCategory(boolean allSelected, boolean broadcastSelected, boolean conferenceSelected) {
        this.allSelected = allSelected;
        this.broadcastSelected = broadcastSelected;
        this.conferenceSelected = conferenceSelected;

        // Without a connection, every branch is skipped and only a toast appears. This includes
        // the broadcast and conference branches, which only re-show data already held.
        if (Utility.checkInternetConnection(this)) {

            if (allSelected) {

                // Under all, a new server search replaces any request in flight. With no stored
                // search string, nothing is sent and the current list stays.
                if (call != null) {
                    call.cancel();
                }
                if (searchString != null && !searchString.isEmpty()) {
                    RestInterface restInterface = retrofit.create(RestInterface.class);
                    call = restInterface.getSearch(DocsValleyPreference.getInstance(this).getLoginToken(this), DocsValleyPreference.getInstance(this).getLang(this), searchString, "2", "true");
                    call.enqueue(this);

                }
            } else if (broadcastSelected) {

                // An empty split list hides the list view, shows the no-results text and raises a
                // toast.
                if (broadcastAdapterData.size() > 0) {

                    adapter.setListData(broadcastAdapterData);
                    searchListView.setAdapter(adapter);

                    noSearchDataFound.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                } else {
                    noSearchDataFound.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    Toast.makeText(SearchActivity.this, "No feeds found...", Toast.LENGTH_SHORT).show();
                }
            } else if (conferenceSelected) {

                if (conferenceAdapterData.size() > 0) {

                    adapter.setListData(conferenceAdapterData);
                    searchListView.setAdapter(adapter);

                    noSearchDataFound.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                } else {
                    noSearchDataFound.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    Toast.makeText(SearchActivity.this, "No feeds found...", Toast.LENGTH_SHORT).show();
                }
            }
        } else Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Changes the text colour, not the background, to the blue tab colour.
     */
    public void setBackgroundColorToTxt(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.blue_tab_color));
    }

    /**
     * Sets the text of both views back to the description colour.
     */
    public void removeBackgroundColorToTxt(TextView textView, TextView textView2) {
        textView.setTextColor(getResources().getColor(R.color.description));
        textView2.setTextColor(getResources().getColor(R.color.description));
    }

    /**
     * Builds a fresh Configuration with a Locale for the given language code, makes that locale
     * the JVM default, and pushes it into the base context's resources.
     */
    private void setLanguageForApp(String languageToLoad) {
        Log.w("Lang", "Searchactivity=" + languageToLoad);
        Configuration configuration = new Configuration();
        Locale locale = configuration.locale;
        try {

            if (!Locale.getDefault().equals(languageToLoad)) {
                locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                configuration.locale = locale;

                getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());


            }
        } catch (Exception e) {
            // If the try block throws, the same locale switch is applied again outside the
            // comparison.
            locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

            e.printStackTrace();
        }
    }


    /**
     * Fetches the tag list and adds one inflated chip per tag to the flow layout. Each chip runs
     * the same search steps as a submitted query.
     */
    public void getTagsApi() {

        try {
            Restclient.getapiclient().getTagResp(DocsValleyPreference.getInstance(SearchActivity.this).getLoginToken(this),
                    DocsValleyPreference.getInstance(SearchActivity.this).getLang(SearchActivity.this)).enqueue(new Callback<TagsHead>() {
                @Override
                public void onResponse(Call<TagsHead> call, Response<TagsHead> response) {
                    try {
                        if (response != null && response.body() != null) {

                            // Old chips are removed first, so a repeated fetch does not add
                            // duplicates.
                            flow.removeAllViews();

                            for (int i = 0; i < response.body().getSettings().getTags().size(); i++) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.tags_adapter, null);
                                TextView textView = view.findViewById(R.id.tvTag);
                                textView.setText(response.body().getSettings().getTags().get(i).getContent());

                                // A copy of the loop index is captured, because the click listener
                                // needs a value that does not change after the loop moves on.
                                int finalI = i;
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // As at launch, setQuery with submit set to true already
                                        // starts a search through the listener. The steps below
                                        // cancel it and enqueue the same tag query again.
                                        searchView.setQuery(response.body().getSettings().getTags().get(finalI).getContent(), true);

                                        searchString = response.body().getSettings().getTags().get(finalI).getContent();
                                        conferenceCount = 0;
                                        search_progress_bra.setVisibility(View.VISIBLE);
                                        Log.e("tags Search", "onQueryTextSubmit " + searchString);

                                        if (SearchActivity.this.call != null) {
                                            SearchActivity.this.call.cancel();
                                        }
                                        if (searchString != null && !searchString.isEmpty()) {
                                            RestInterface restInterface = retrofit.create(RestInterface.class);
                                            SearchActivity.this.call = restInterface.getSearch(DocsValleyPreference.getInstance(SearchActivity.this).getLoginToken(SearchActivity.this), DocsValleyPreference.getInstance(SearchActivity.this).getLang(SearchActivity.this), searchString, "2", "true");
                                            SearchActivity.this.call.enqueue(SearchActivity.this);

                                        }
                                    }
                                });
                                flow.addView(view);
                            }
                        }
                    } catch (Exception e) {
                        // An exception while building chips, such as a null settings or tag list,
                        // is only printed. Chips added before it stay in place.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<TagsHead> call, Throwable t) {

                    t.printStackTrace();
                    // A failed tag fetch shows a toast and leaves the flow layout unchanged.
                    Toast.makeText(SearchActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
