package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one OTC and wellness category. Its id is what the product list of that category
 * is asked for with.
 */
public class OTGResultItem implements Serializable {

    /**
     * The snake_case keys come from SerializedName. The Java names can change freely, but the keys
     * cannot.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_photo")
    private String categoryPhoto;

    /**
     * Null when the reply lacks "category_id"; the product list of the category is asked for with
     * this value.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPhoto() {
        return categoryPhoto;
    }
}
