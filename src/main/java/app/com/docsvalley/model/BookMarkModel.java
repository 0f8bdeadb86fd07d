package app.com.docsvalley.model;

/**
 * Body of the bookmark call: the ids of the articles to fetch, under "articleIds". A null array
 * is left out of the JSON.
 */
public class BookMarkModel {

    /**
     * An empty array is still written, as [], unlike null.
     */
    private String[] articleIds;

    public void setArticleIds(String[] articleIds) {
        this.articleIds = articleIds;
    }
}
