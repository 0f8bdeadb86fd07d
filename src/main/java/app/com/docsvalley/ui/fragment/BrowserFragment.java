/*
 * Shows the host MainActivity's current article in a WebView, loading it only when the pager
 * selects this page. onCreateView builds the view, clears cache and cookies, and ties the progress
 * bar to page loading. onAttach records the host and makes this instance the shared one that
 * getInstance returns. pageSelected picks the address from the current article and adds a language
 * query for docsvalley articles, and browserDeselected blanks the page. pageSelected uses webView
 * and labelUrl, so onCreateView must have run first.
 */
package app.com.docsvalley.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.activity.MainActivity;

/**
 * Fragment to show the article web page
 **/


public class BrowserFragment extends BaseFragment {

    /**
     * Created in onCreateView; pageSelected loads articles into it and browserDeselected empties
     * it.
     */
    private WebView webView;
    /**
     * Set in onAttach; supplies the current article, the isMobileUrl choice and the context for
     * the connection check.
     */
    private MainActivity mainActivity;
    /**
     * Written by getInstance, onAttach and clearInstance, all under the class lock except
     * onAttach.
     */
    private static BrowserFragment browserFragment;
    /**
     * The address line of the view from the last onCreateView.
     */
    private TextView labelUrl;
    /**
     * Visible from onPageStarted to onPageFinished, and filled by the reported load progress in
     * between.
     */
    private ProgressBar progressBar;
    private NewsElement newsElement;

    public BrowserFragment(Bundle data) {
    }

    public BrowserFragment() {
    }

    /**
     * Returns one shared instance for the whole process, the one last attached (see onAttach);
     * the Bundle is ignored.
     */
    public synchronized static BrowserFragment getInstance(Bundle data) {
        // The static synchronized method already holds this class lock; taking it again here is
        // allowed because Java locks are reentrant.
        synchronized (BrowserFragment.class) {
            if (browserFragment == null) {
                browserFragment = new BrowserFragment(data);

            }
            return browserFragment;
        }
    }

    /** Lets a new home (MainActivity) build its own instance on the next getInstance call. */
    public static synchronized void clearInstance() {
        browserFragment = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);

        webView = view.findViewById(R.id.webView);
        // The cache is cleared, and below the cookies are removed, each time the view is built, so
        // an article does not start with data stored by earlier pages.
        webView.clearCache(true);
        labelUrl = view.findViewById(R.id.label_url);
        labelUrl.setText("");
        progressBar = view.findViewById(R.id.progressBar);
        newsElement = new NewsElement();

        //removing cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // No callback is passed, so the removal runs asynchronously and the code does not wait
            // for it.
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hardware layers from KITKAT up, software layers on older releases.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            // The WebView reports progress from 0 to 100, passed straight to the progress bar.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every link and redirect itself, so
                // navigation stays in this fragment and is not handed to another app.
                return false;
            }
        });
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDefaultFontSize(18);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);//disable app cache for webview

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, and the cast takes that host to be MainActivity.
        if (context instanceof Activity) {
            mainActivity = (MainActivity) context;
        }
        // The page the framework restores in a recreated home is the one getInstance hands out.
        browserFragment = this;
    }

    @Override
    public void pageSelected(int position) {
        // With no connection or no current article nothing is loaded, and the WebView keeps
        // whatever it showed before.
        if (Utility.checkInternetConnection(mainActivity)) {
            if (mainActivity.getCurrentArticle() != null) {
                Log.e("MainActib", "Url : " + mainActivity.getCurrentArticle().getUrl());
                webView.onResume();
                webView.resumeTimers();
                // isMobileUrl chooses the mobile heading URL over the regular URL; either one,
                // when empty, falls back to the portal detail page built from the SEO link.
                if (mainActivity.isMobileUrl) {
                    if (TextUtils.isEmpty(mainActivity.getCurrentArticle().getMobileHeadingUrl())) {
                        String mUrl = "https://app-portal.example/detail/" + mainActivity.getCurrentArticle().getSeoLink();
                        // The name is lowercased before the check, so "DocsValley" also matches;
                        // for example, SEO link "abc" with saved language "en" yields the portal
                        // detail path followed by "abc?lang=en".
                        if (mainActivity.getCurrentArticle().getUrlName() != null && mainActivity.getCurrentArticle().getUrlName().toLowerCase().equals("docsvalley"))
                            mUrl = mUrl + "?lang=" + DocsValleyPreference.getInstance(getActivity()).getLang(getActivity());
                        Log.i("TEST", "CREATED URL: " + mUrl);
                        labelUrl.setText(mUrl);
                        webView.loadUrl(mUrl);
                    } else {
                        String mUrl = mainActivity.getCurrentArticle().getMobileHeadingUrl();
                        if (mainActivity.getCurrentArticle().getUrlName() != null && mainActivity.getCurrentArticle().getUrlName().toLowerCase().equals("docsvalley"))
                            mUrl = mUrl + "?lang=" + DocsValleyPreference.getInstance(getActivity()).getLang(getActivity());
                        labelUrl.setText(mUrl);
                        webView.loadUrl(mUrl);
                    }
                } else {
                    // An article without its own URL (empty or null) gets the portal page.
                    if (TextUtils.isEmpty(mainActivity.getCurrentArticle().getUrl())) {
                        String mUrl = "https://app-portal.example/detail/" + mainActivity.getCurrentArticle().getSeoLink();
                        if (mainActivity.getCurrentArticle().getUrlName() != null && mainActivity.getCurrentArticle().getUrlName().toLowerCase().equals("docsvalley"))
                            mUrl = mUrl + "?lang=" + DocsValleyPreference.getInstance(getActivity()).getLang(getActivity());
                        Log.i("TEST", "CREATED URL: " + mUrl);
                        labelUrl.setText(mUrl);
                        webView.loadUrl(mUrl);
                    } else {
                        String mUrl = mainActivity.getCurrentArticle().getUrl();
                        if (mainActivity.getCurrentArticle().getUrlName() != null && mainActivity.getCurrentArticle().getUrlName().toLowerCase().equals("docsvalley"))
                            mUrl = mUrl + "?lang=" + DocsValleyPreference.getInstance(getActivity()).getLang(getActivity());
                        labelUrl.setText(mUrl);
                        webView.loadUrl(mUrl);
                    }
                }
            }
        }
    }

    public void browserDeselected() {
        Log.e("Browser", "*** Deleselcted browser");
        if (webView != null) {
            // Older releases clear the view in place; newer ones load an empty page to blank it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                webView.clearView();
            else
                //load a blank page
                webView.loadUrl("about:blank");
        }
    }


}
