package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one product in an OTC and wellness category list. Keys are those of
 * SubstitutesResultItem; the price stays text.
 */
public class OTGAndWellnessResultItem implements Serializable {

    /**
     * There are no setters; Gson fills the fields by reflection. The Java names can change, but
     * the SerializedName keys cannot.
     */
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_package")
    private String productPackage;
    /**
     * Kept as the text sent, so it is shown as is. It must be parsed before any arithmetic.
     */
    @SerializedName("product_price")
    private String productPrice;
    @SerializedName("product_photo")
    private String productPhoto;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPackage() {
        return productPackage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductPhoto() {
        return productPhoto;
    }
}
