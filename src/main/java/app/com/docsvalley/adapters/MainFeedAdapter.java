/*
 * Pager adapter with two fixed pages: the home fragment at position 0 and the news container at
 * position 1, each created fresh through getInstance(null). FragmentStatePagerAdapter calls
 * getItem only when a page has no live fragment, and may destroy off-screen pages while keeping
 * their saved state.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.com.docsvalley.ui.fragment.HomeFragment;
import app.com.docsvalley.ui.fragment.NewsContainerFragment;

public class MainFeedAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private Context context;

    public MainFeedAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainFeedAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; any other position would return null.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        switch (position) {
            case 0:
                Log.e("TAG", "Inflating home fragment");
                fragment = HomeFragment.getInstance(null);
                break;
            case 1:
                fragment = NewsContainerFragment.getInstance(null);
                break;

        }

        return fragment;
    }
}
