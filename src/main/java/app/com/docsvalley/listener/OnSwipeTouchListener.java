package app.com.docsvalley.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that recognises a quick horizontal swipe to the right and calls onSwipeRight,
 * which a subclass overrides.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Both are raw pixels, not dp, so 100 is a shorter physical swipe on a denser screen.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * The view still handles each event itself, so a list keeps scrolling and clicking, and the
     * whole gesture stays with this view, so a swipe is also seen on a view that takes no touches
     * of its own.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        v.onTouchEvent(event);
        return true;
    }

    /**
     * Empty here, so a plain instance ignores swipes. It runs on the UI thread while the touch is
     * being handled.
     */
    public void onSwipeRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets GestureDetector follow the gesture; without it
            // onFling is never called.
            return true;
        }

        /**
         * A right swipe moves more sideways than up or down, by more than SWIPE_THRESHOLD pixels,
         * and fast enough.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The first event is missing when the gesture started on a child that kept the down
            // event.
            if (e1 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Example: 150 px right and 40 px down passes, but 150 px right and 160 px down does
            // not. A leftward diffX is never reported. The velocity's sign is ignored, so only the
            // distance sets the direction.
            if (Math.abs(diffX) > Math.abs(diffY) && diffX > SWIPE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                onSwipeRight();
                return true;
            }
            return false;
        }
    }
}
