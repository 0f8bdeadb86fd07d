package app.com.docsvalley.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.com.docsvalley.R;
import app.com.docsvalley.adapters.MainFeedAdapter;
import app.com.docsvalley.ui.view.HorizontalViewPager;

/**
 * Fragment to show the ads
 **/


public class AdaFragment extends Fragment {

    HorizontalViewPager horizontalViewPager;
    MainFeedAdapter mainFeedAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ads_layout, container, false);

        horizontalViewPager = view.findViewById(R.id.viewpager);
        // The adapter is built from this fragment's child manager and context, so it must be
        // created after the fragment is attached; the pages live and are restored with it.
        mainFeedAdapter = new MainFeedAdapter(getChildFragmentManager(), getContext());
        horizontalViewPager.setAdapter(mainFeedAdapter);
        horizontalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast assumes every page the adapter returns is a BaseFragment; any other
                // Fragment type here throws ClassCastException.
                BaseFragment fragment = ((BaseFragment) mainFeedAdapter.getItem(position));
                // Each page is told its own position when it becomes selected, so it can load or
                // refresh lazily rather than at creation.
                if (fragment != null) fragment.pageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager opens on page 1, not page 0, so the first visible page is the second one the
        // adapter supplies.
        horizontalViewPager.setCurrentItem(1);
        return view;
    }

}
