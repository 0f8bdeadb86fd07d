package app.com.docsvalley.ui.fragment;

import android.content.Intent;
import android.view.View;

import app.com.docsvalley.ui.activity.SettingsWebActivity;

/**
 * The article page of the reader for search results and bookmarks. The reader has no browser
 * page, so the full article opens in the web screen, titled with the article's source.
 */
public class SearchCentralFragment extends CentralFragment {

    @Override
    protected void openFullArticle(boolean mobileUrl) {
        Intent intent = new Intent(getActivity(), SettingsWebActivity.class);
        // Uses the same fallback to the portal detail page as the share text.
        intent.putExtra("url", articleUrl(mobileUrl));
        intent.putExtra("page_name", newsElement.getUrlName());
        startActivity(intent);
    }

    @Override
    protected View audioIcon() {
        // The search container's icon, not the home feed's.
        return SearchNewsContainerFragment.relayAudImg;
    }
}
