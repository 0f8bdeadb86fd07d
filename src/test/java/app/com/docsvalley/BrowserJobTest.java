/*
 * Robolectric tests of MainActivity's in-app browser page, reading the URL the WebView last loaded
 * through its Robolectric shadow. They check which URL an article opens: its own URL when it has
 * one, its mobile heading URL when that heading was tapped, and otherwise the portal detail page
 * with lang=en added. Going back returns the pager to item 1 and leaves the WebView on
 * about:blank.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

/** The full article in the browser (BrowserFragment, page 2 of MainActivity). */
public class BrowserJobTest extends FeedTestCase {

    @Test
    public void fullArticleLoadsInTheBrowserAndLeavingBlanksIt() {
        startMain();
        page("en-001").findViewById(R.id.btn_read_more).performClick();

        String url = "https://app-portal.example/detail/new-guideline-lowers-blood-pressure-target?lang=en";
        assertEquals(url, shadowOf(webView()).getLastLoadedUrl());
        assertEquals(url, ((TextView) main.findViewById(R.id.label_url)).getText().toString());

        main.onBackPressed();
        // Back returns to pager item 1, and the WebView's last load is about:blank.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("about:blank", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void browserTakesTheArticleOrMobileHeadingUrlOrThePortalPageAndAddsLangToOwnArticles() {
        startMain();
        // The pager is moved to each article's page before that page's button is pressed.
        pager().setCurrentItem(1);
        assertEquals("https://www.medportal.example/news/covid-19-booster-advice-over-65.html",
                open("en-002", R.id.btn_read_more));

        pager().setCurrentItem(3);
        page("en-004").findViewById(R.id.label_mobile_heading).performClick();
        // Tapping the mobile heading sets isMobileUrl, and back clears it again.
        assertTrue(main.isMobileUrl);
        assertEquals("https://www.medportal.example/studies/daily-sun-protection.html", shadowOf(webView()).getLastLoadedUrl());
        main.onBackPressed();
        assertFalse(main.isMobileUrl);

        pager().setCurrentItem(4);
        assertEquals("https://app-portal.example/detail/metformin-first-choice-type-2-diabetes?lang=en",
                open("en-005", R.id.btn_read_more));

        // A mobile heading without its own URL falls back to the portal page.
        main.setCurrentArticle(articles().get(0));
        // Setting the flag by hand and calling loadBrowser() directly reaches the mobile branch
        // for en-001, which has no mobile heading URL of its own.
        main.isMobileUrl = true;
        main.loadBrowser();
        assertEquals("https://app-portal.example/detail/new-guideline-lowers-blood-pressure-target?lang=en",
                shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void articleWithNoUrlOrMobileHeadingUrlOpensItsPortalPage() {
        startMain();
        // Absent rather than empty, as a server may send them.
        articles().get(0).setUrl(null);
        articles().get(0).setMobileHeadingUrl(null);
        // With both fields null, the plain branch and the mobile branch must each fall back to
        // this portal address.
        String portal = "https://app-portal.example/detail/new-guideline-lowers-blood-pressure-target?lang=en";
        assertEquals(portal, open("en-001", R.id.btn_read_more));
        main.setCurrentArticle(articles().get(0));
        main.isMobileUrl = true;
        main.loadBrowser();
        assertEquals(portal, shadowOf(webView()).getLastLoadedUrl());
    }

    /** Opens the full article from the page's button, returns the URL loaded and goes back. */
    private String open(String id, int button) {
        page(id).findViewById(button).performClick();
        String url = shadowOf(webView()).getLastLoadedUrl();
        main.onBackPressed();
        return url;
    }

    private WebView webView() {
        return main.findViewById(R.id.webView);
    }
}
