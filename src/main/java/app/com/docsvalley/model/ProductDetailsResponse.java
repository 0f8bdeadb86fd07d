package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the product details reply. The product comes as a one-item list under
 * "product_result"; an unknown id gives an empty list.
 */
public class ProductDetailsResponse {

    @SerializedName("product_result")
    private List<ProductResultItem> productResult;

    /**
     * Null if the key is missing from the reply. Check that the list is non-empty before taking
     * its first item.
     */
    public List<ProductResultItem> getProductResult() {
        return productResult;
    }
}
