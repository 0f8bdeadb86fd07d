package app.com.docsvalley.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.com.docsvalley.R;
import app.com.docsvalley.adapters.MainPageAdapter;
import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.rest.RestInterface;
import app.com.docsvalley.ui.fragment.BaseFragment;
import app.com.docsvalley.ui.fragment.BrowserFragment;
import app.com.docsvalley.ui.fragment.HomeFragment;
import app.com.docsvalley.ui.fragment.NewsContainerFragment;
import app.com.docsvalley.ui.view.HorizontalViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Home pager with three pages: the home menu (0), the news feed (1) and the browser (2). It keeps
 * what the pages share: the chosen category and menu, the article on screen, and whether the feed
 * must be loaded again.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These indexes must follow the order in which MainPageAdapter lays out its pages.
     */
    private static final int PAGE_HOME = 0, PAGE_NEWS = 1, PAGE_BROWSER = 2;
    /**
     * Set when the full article is opened from the mobile heading, so the browser loads the
     * mobile heading URL instead of the article URL.
     */
    public boolean isMobileUrl = false;
    private HorizontalViewPager viewPager;
    private MainPageAdapter mainPageAdapter;
    private RestInterface restInterface;
    /**
     * The last feed request, kept so that a new first load can cancel it.
     */
    private Call<GetNewsResponse> feedCall;
    /**
     * "" asks the server for every category ("My feed"); the menu name is "Broadcast",
     * "Conference" or "".
     */
    private String category = "";
    private String label = "";
    private String menuName = "";
    private NewsElement currentArticle;
    /**
     * True at start, so the feed page loads "My feed" when it is first built.
     */
    private boolean refreshArticles = true;
    /**
     * Holds the page shown before a swipe, since onPageSelected only receives the new page and
     * must know when the browser is being left.
     */
    private int selectedPage = PAGE_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Feed host; only the news calls of RestInterface are made through this instance.
        restInterface = new Retrofit.Builder()
                .baseUrl("https://news-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestInterface.class);

        viewPager = findViewById(R.id.viewpager);
        if (savedInstanceState == null) {
            // A new home builds new pages: the shared ones may belong to a home that a restart
            // (CLEAR_TASK) destroyed after saving their state, which names that home's fragments.
            HomeFragment.clearInstance();
            NewsContainerFragment.clearInstance();
            BrowserFragment.clearInstance();
        }
        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mainPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving the browser blanks it, so the article stops showing and running.
                if (selectedPage == PAGE_BROWSER && position != PAGE_BROWSER) {
                    BrowserFragment.getInstance(null).browserDeselected();
                }
                selectedPage = position;
                // The adapter hands out the single instance of each page, the one on screen.
                ((BaseFragment) mainPageAdapter.getItem(position)).pageSelected(position);
            }
        });
    }

    /**
     * Back goes one page to the left; on the home menu it leaves the app.
     */
    @Override
    public void onBackPressed() {
        // Pages lie left to right from home, so one step left always moves toward the home menu.
        if (viewPager.getCurrentItem() > PAGE_HOME) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the feed page; it loads the chosen category again when selected.
     */
    public void loadNewsContainer() {
        // Set before switching pages, because the feed page reads it when it becomes selected.
        refreshArticles = true;
        viewPager.setCurrentItem(PAGE_NEWS);
    }

    /**
     * Opens the browser page, which loads the current article when selected.
     */
    public void loadBrowser() {
        viewPager.setCurrentItem(PAGE_BROWSER);
    }

    /**
     * Asks the server for one page of the feed of the chosen category and menu, with the login
     * token and the stored language. A new first load (nextPage false) cancels the call before
     * it, so a late answer for the old category is not shown or appended.
     */
    public void refreshList(Callback<GetNewsResponse> callback, int pageNumber, boolean nextPage) {
        // Next-page loads cancel nothing, so the earlier pages already asked for still arrive.
        if (!nextPage && feedCall != null) {
            feedCall.cancel();
        }
        DocsValleyPreference preference = DocsValleyPreference.getInstance(this);
        // The category and menu are read at call time, so setCategory and setMenuName must come
        // before this call.
        feedCall = restInterface.getNews(preference.getLoginToken(this), preference.getLang(this),
                category, menuName, pageNumber);
        // Retrofit delivers the answer on the main thread on Android, so the callback may update
        // views.
        feedCall.enqueue(callback);
    }

    /**
     * Called while the feed scrolls, with the article of the page in view; it keeps the current
     * article in step, also on a first page the feed never reports as selected.
     */
    public void onPageChanged(NewsElement newsElement) {
        currentArticle = newsElement;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public NewsElement getCurrentArticle() {
        return currentArticle;
    }

    public void setCurrentArticle(NewsElement currentArticle) {
        this.currentArticle = currentArticle;
    }

    public boolean isRefreshArticles() {
        return refreshArticles;
    }

    public void setRefreshArticles(boolean refreshArticles) {
        this.refreshArticles = refreshArticles;
    }
}
