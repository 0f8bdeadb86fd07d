/*
 * Carries one substitute product from a JSON response. Gson fills the seven String fields from the
 * keys in their @SerializedName annotations, and the accessors read or replace them without
 * checks. It maps a subset of ResultItem's keys plus product_package, and Serializable lets it be
 * written with Java object serialization.
 */
package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubstitutesResultItem implements Serializable {
    @SerializedName("product_discount_price")
    private String productDiscountPrice;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("product_id")
    private String productId;
    /**
     * Prices are text; a JSON number is stored in its string form.
     */
    @SerializedName("product_price")
    private String productPrice;
    /**
     * The key is product_package, not product_package_size as in ResultItem, so the two classes
     * cannot share one mapping for package size.
     */
    @SerializedName("product_package")
    private String productPackage;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_photo")
    private String productPhoto;

    public void setProductDiscountPrice(String productDiscountPrice) {
        this.productDiscountPrice = productDiscountPrice;
    }

    public String getProductDiscountPrice() {
        return productDiscountPrice;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPackage(String productPackage) {
        this.productPackage = productPackage;
    }

    public String getProductPackage() {
        return productPackage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductPhoto(String productPhoto) {
        this.productPhoto = productPhoto;
    }

    public String getProductPhoto() {
        return productPhoto;
    }
}
