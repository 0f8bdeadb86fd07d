package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the medicine search reply: the matching products under "result".
 */
public class SearchResponse {

    /**
     * Null, not empty, when the reply has no "result" key.
     */
    @SerializedName("result")
    private List<ResultItem> result;

    public List<ResultItem> getResult() {
        return result;
    }
}
