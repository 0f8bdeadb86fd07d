package app.com.docsvalley.listener;

/**
 * Asked to go back to the first item of the list shown.
 */
public interface SearchOnTopClickListener {

    /**
     * Takes no arguments; the implementer knows which list is shown and scrolls it.
     */
    void onTopButtonClicked();
}
