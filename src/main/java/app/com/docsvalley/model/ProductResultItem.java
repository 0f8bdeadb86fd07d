package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one product on the details screen. Every field is text, prices included. Its
 * composition is what the substitutes call matches on.
 */
public class ProductResultItem implements Serializable {
    /**
     * Keys must match the server JSON exactly; "product_package" is the same key the substitutes
     * and shop lists use.
     */
    @SerializedName("product_name")
    private String productName;
    /**
     * Each key is snake_case and mapped by SerializedName, so only the Java names are free to
     * change.
     */
    @SerializedName("product_company")
    private String productCompany;
    @SerializedName("product_package")
    private String productPackage;
    /**
     * Text as sent, so it is shown unchanged. Any sum or comparison needs it parsed first.
     */
    @SerializedName("product_price")
    private String productPrice;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("product_use")
    private String productUse;
    /**
     * Read without a null check, so the reply sends "" for a product with no composition; then no
     * substitutes are looked up.
     */
    @SerializedName("product_composition")
    private String productComposition;
    /**
     * Null whenever the reply omits the key.
     */
    @SerializedName("product_photo")
    private String productPhoto;

    /**
     * Any getter returns null for a key missing from the reply. Only productComposition is read
     * without a null check.
     */
    public String getProductName() {
        return productName;
    }

    public String getProductCompany() {
        return productCompany;
    }

    public String getProductPackage() {
        return productPackage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductType() {
        return productType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductUse() {
        return productUse;
    }

    public String getProductComposition() {
        return productComposition;
    }

    public String getProductPhoto() {
        return productPhoto;
    }
}
