package app.com.docsvalley.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages move up and down. It pages sideways inside, as any ViewPager: touch events
 * get their x and y swapped before the pager reads them, and a page transformer draws each page
 * shifted vertically instead of horizontally.
 */
public class CustomVerticalPager extends ViewPager {

    public CustomVerticalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Undoes the sideways move of each page and moves it vertically by the same fraction of the
     * height; pages more than one away are hidden.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages further than one step away are only hidden; their translation is left as it
            // was.
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // For example, at position 0.5 on a 1080×1920 page, x is shifted by −540,
                // cancelling the pager's sideways offset, and y by 960, half a page down.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /**
     * Maps the touch point so that a vertical drag reads as a horizontal one, scaled to the
     * pager's size. Applying it twice gives the original point back.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // For example, on 1080×1920 a touch at (540, 480) becomes (270, 960). A quarter of the
        // height down reads as a quarter of the width across.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Children get the event with its own coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager handles the event itself here, so it is not swapped back.
        return super.onTouchEvent(swapXY(ev));
    }
}
