package app.com.docsvalley.decorator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;

/**
 * Leaves the same space on every side of each item of a RecyclerView, so tiles of a grid stand
 * apart.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(Context context) {
        // Read once, in pixels. getDimensionPixelSize rounds the _5sdp dimension to a whole pixel.
        itemOffset = context.getResources().getDimensionPixelSize(R.dimen._5sdp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every side gets the full offset. Two neighbouring items are therefore two offsets apart,
        // while the list's edge gets one.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
