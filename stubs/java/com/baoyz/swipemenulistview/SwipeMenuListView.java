/*
 * Stand-in for com.baoyz:swipemenulistview (SwipeMenuListView), a library no registry here
 * serves. Written for this app with only what its code calls. A ListView whose adapter is wrapped
 * so that each row sits in a horizontal layout beside the buttons of its menu (made by the
 * SwipeMenuCreator). The buttons stay hidden until the row is swiped to the left; a swipe to the
 * right hides them again. A tap on a button calls the OnMenuItemClickListener with the row's
 * position, its menu and the button's index, and the menu closes unless the listener answers
 * true. Rebinding a row (a data change, a new adapter or creator) closes its menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    /** Whether the current gesture has been found to be a sideways drag or an up/down one. */
    private boolean directionKnown;
    private boolean swiping;
    private RowLayout openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // Rows already on screen get their new menus, or lose them, when rebuilt.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways drag that started on a button of a row (a check box, a menu button)
                // is taken from it here.
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkSwipeStart(ev);
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    // This stub applies the swipe only when the finger lifts, and the menu shows
                    // or hides at once. In the library, the row slides with the finger and the
                    // menu animates.
                    endSwipe(ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        directionKnown = false;
        swiping = false;
    }

    /**
     * Decides, once per gesture, whether it is a sideways swipe: the finger has moved further than
     * the touch slop, more sideways than up or down. A swipe is no tap and no scroll for the list,
     * so the list is told the gesture was cancelled.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        if (directionKnown) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            directionKnown = true;
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        } else if (dy > touchSlop) {
            directionKnown = true;
        }
        return false;
    }

    /**
     * A swipe to the left by at least half the menu's width opens the menu of the row it started
     * on; a swipe to the right closes the open menu.
     */
    private void endSwipe(float dx) {
        if (dx < 0) {
            View child = getChildAt(downPosition - getFirstVisiblePosition());
            if (child instanceof RowLayout) {
                RowLayout row = (RowLayout) child;
                if (row.hasMenu() && -dx >= row.getMenuWidth() / 2f) {
                    if (openRow != null && openRow != row) {
                        openRow.setMenuOpen(false);
                    }
                    row.setMenuOpen(true);
                    openRow = row;
                }
            }
        } else if (openRow != null) {
            openRow.setMenuOpen(false);
            openRow = null;
        }
    }

    private void onMenuItemClicked(RowLayout row, int index) {
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            keepOpen = onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        if (!keepOpen) {
            row.setMenuOpen(false);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /**
     * One row: the adapter's view, taking the width left, and the menu's buttons on its right,
     * hidden while the menu is closed.
     */
    private class RowLayout extends LinearLayout {
        private final LinearLayout menuView;
        private View content;
        private int position;
        private SwipeMenu menu;

        RowLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            menuView.setVisibility(GONE);
            addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View content) {
            this.position = position;
            if (this.content != content) {
                if (this.content != null) {
                    removeView(this.content);
                }
                ViewGroup.LayoutParams params = content.getLayoutParams();
                int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
                addView(content, 0, new LinearLayout.LayoutParams(0, height, 1f));
                this.content = content;
            }

            menuView.removeAllViews();
            menu = null;
            if (menuCreator != null) {
                menu = new SwipeMenu();
                menuCreator.create(menu);
                List<SwipeMenuItem> items = menu.getMenuItems();
                for (int i = 0; i < items.size(); i++) {
                    menuView.addView(createItemView(items.get(i), i));
                }
            }
            setMenuOpen(false);
            if (openRow == this) {
                openRow = null;
            }
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            ImageView itemView = new ImageView(getContext());
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            itemView.setBackground(item.getBackground());
            itemView.setImageDrawable(item.getIcon());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            itemView.setOnClickListener(v -> onMenuItemClicked(this, index));
            return itemView;
        }

        boolean hasMenu() {
            return menuView.getChildCount() > 0;
        }

        int getMenuWidth() {
            int width = 0;
            for (int i = 0; i < menuView.getChildCount(); i++) {
                width += menuView.getChildAt(i).getLayoutParams().width;
            }
            return width;
        }

        void setMenuOpen(boolean open) {
            // Opening narrows the row's content to make room for the buttons. In the library, the
            // content slides left out of view instead.
            menuView.setVisibility(open && hasMenu() ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps the caller's adapter: every row of it is shown inside a RowLayout; everything else,
     * data observers included, is the caller's adapter's.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row;
            View content;
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                content = adapter.getView(position, row.content, parent);
            } else {
                row = new RowLayout(getContext());
                content = adapter.getView(position, null, parent);
            }
            row.bind(position, content);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
