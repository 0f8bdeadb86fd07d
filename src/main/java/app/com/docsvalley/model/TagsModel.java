package app.com.docsvalley.model;

import java.io.Serializable;

/**
 * One tag, shown as a chip; its text is under the "content" key. Serializable because an
 * article carries its tags.
 */
public class TagsModel implements Serializable {

    /**
     * Filled by Gson from the "content" key; null when the key is missing.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
