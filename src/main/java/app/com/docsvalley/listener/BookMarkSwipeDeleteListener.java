package app.com.docsvalley.listener;

/**
 * Told when a bookmark has been removed, with the number of bookmarks left.
 */
public interface BookMarkSwipeDeleteListener {

    /**
     * count is the number left after removal, so 0 means no bookmark remains.
     */
    void onDelete(int count);
}
