package app.com.docsvalley.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.com.docsvalley.R;
import app.com.docsvalley.listener.SearchOnTopClickListener;
import app.com.docsvalley.ui.fragment.SearchNewsContainerFragment;

/**
 * Reader for search results and bookmarks. The extras "searchResponse" or "bookmarkList",
 * "position" and "category" become the arguments of the SearchNewsContainerFragment placed in the
 * container; the top button takes it back to the first item.
 */
public class SearchVerticalViewPagerActivity extends AppCompatActivity {

    /**
     * Cleared by the container fragment when its page is selected.
     */
    public boolean isMobileUrl = false;
    /**
     * Set while the articles still have to be (re)loaded; the container fragment clears it when it
     * loads them.
     */
    private boolean refreshArticles = true;
    private SearchOnTopClickListener searchOnTopClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vertical_view_pager);

        // Only on a first creation. A restored activity already holds the fragment, and adding a
        // new one would replace it and lose its pages.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle args = new Bundle();
            args.putSerializable("searchResponse", intent.getSerializableExtra("searchResponse"));
            args.putSerializable("bookmarkList", intent.getSerializableExtra("bookmarkList"));
            // Position 0, the first item, when the extra is absent.
            args.putInt("position", intent.getIntExtra("position", 0));
            args.putString("category", intent.getStringExtra("category"));

            // Each reader has its own container fragment: readers stack (a tag opens a search whose
            // result opens another reader), and a fragment shown before keeps that reader's saved
            // pages, which no longer exist here.
            SearchNewsContainerFragment fragment = new SearchNewsContainerFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, fragment)
                    .commit();
            // Kept so the top button reaches the fragment without looking it up on each tap.
            searchOnTopClickListener = fragment;
        } else {
            // After a re-creation the fragment manager restores the fragment itself.
            searchOnTopClickListener = (SearchOnTopClickListener) getSupportFragmentManager()
                    .findFragmentById(R.id.search_container);
        }

        findViewById(R.id.btn_top).setOnClickListener(view -> {
            // The lookup above returns null when the container holds no fragment; the tap then
            // does nothing.
            if (searchOnTopClickListener != null)
                searchOnTopClickListener.onTopButtonClicked();
        });
    }

    public boolean isRefreshArticles() {
        return refreshArticles;
    }

    public void setRefreshArticles(boolean refreshArticles) {
        this.refreshArticles = refreshArticles;
    }
}
