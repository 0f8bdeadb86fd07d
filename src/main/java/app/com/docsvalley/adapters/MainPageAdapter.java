/*
 * Pager adapter with three fixed pages: home at 0, the news container at 1 and the browser at 2,
 * each built through getInstance(null). FragmentStatePagerAdapter asks getItem for a page only
 * when it has no live fragment, and may drop off-screen pages while keeping their saved state, so
 * a fragment can be created more than once for the same position.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.fragment.BrowserFragment;
import app.com.docsvalley.ui.fragment.HomeFragment;
import app.com.docsvalley.ui.fragment.NewsContainerFragment;

public class MainPageAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private Context context;
    MainActivity mainActivity;
    NewsElement newsElement;

    public MainPageAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public MainPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        newsElement = new NewsElement();
    }

    @Override
    public int getCount() {
        // Tied to the three switch cases in getItem; a position the switch does not cover returns
        // null.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for any position without a case, which getCount keeps from being requested.
        Fragment fragment = null;

        switch (position) {
            case 0:
                Log.e("TAG", "Inflating home fragment");
                fragment = HomeFragment.getInstance(null);
                break;
            case 1:
                fragment = NewsContainerFragment.getInstance(null);
                break;

            case 2:
                fragment = BrowserFragment.getInstance(null);
                break;
        }

        return fragment;
    }
}
