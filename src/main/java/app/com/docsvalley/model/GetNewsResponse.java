package app.com.docsvalley.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the feed, search and bookmark calls: the articles under the "data" key. Serializable
 * because the search screen hands the whole reply to the reader in an Intent.
 */
public class GetNewsResponse implements Serializable {

    /**
     * Null, not an empty list, when the reply has no "data" key.
     */
    private List<NewsElement> data;

    public List<NewsElement> getData() {
        return data;
    }
}
