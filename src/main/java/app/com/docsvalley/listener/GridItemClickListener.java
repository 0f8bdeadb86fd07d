package app.com.docsvalley.listener;

/**
 * Tap on a topic tile of the home grid: the tile's category, its label and the menu (Broadcast or
 * Conference) the grid shows.
 */
public interface GridItemClickListener {

    /**
     * category is the key sent to the feed; label is only shown.
     */
    void itemClicked(String category, String label, String menuName);
}
