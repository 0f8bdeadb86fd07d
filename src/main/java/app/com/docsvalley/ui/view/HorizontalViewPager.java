package app.com.docsvalley.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager that moves sideways between whole screens (home, news feed, browser), with the
 * feed's CustomVerticalPager inside one of its pages.
 */
public class HorizontalViewPager extends ViewPager {

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A ViewPager leaves a sideways drag to a child that can scroll sideways under the finger. A
     * vertical pager scrolls sideways inside but moves its pages up and down, so it must not keep
     * this pager from turning to the next screen.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning false here also keeps the vertical pager's pages from being asked, so sideways
        // drags anywhere over the feed turn the screen.
        if (v instanceof CustomVerticalPager) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
