package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the substitutes reply: the other products with the same composition, under
 * "substitutes_result".
 */
public class SubstitutesResponse {

    @SerializedName("substitutes_result")
    private List<SubstitutesResultItem> substitutesResult;

    /**
     * Null when the reply has no "substitutes_result" key, since Gson then leaves the field unset.
     */
    public List<SubstitutesResultItem> getSubstitutesResult() {
        return substitutesResult;
    }
}
