package app.com.docsvalley.Utils;

import android.view.View;

/**
 * Tap and long press on a RecyclerView row, with the row's adapter position.
 */
public interface ClickListener {

    /**
     * position can be RecyclerView.NO_POSITION when the row has no adapter position.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
