/*
 * Holds one product record from a JSON response as plain text fields. Gson fills each field from
 * the snake_case key named in its @SerializedName annotation, and the getters and setters read and
 * replace those values with no checks or conversion. A key absent from the JSON leaves its field
 * null, and Gson ignores keys the class does not declare. Implementing Serializable lets a filled
 * instance be written with Java object serialization, which also needs every field to be
 * serializable; all of them are String, so that holds.
 */
package app.com.docsvalley.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson matches JSON keys through the annotation strings, so renaming a Java field keeps the
 * mapping, but editing an annotation string changes which key fills that field.
 */
public class ResultItem implements Serializable {
    @SerializedName("product_composition")
    private String productComposition;
    @SerializedName("product_package_size")
    private String productPackageSize;
    @SerializedName("expert_advice")
    private String expertAdvice;
    @SerializedName("common_side_effects")
    private String commonSideEffects;
    @SerializedName("medicine_interaction")
    private String medicineInteraction;
    /**
     * Price is kept as text. Gson also accepts a JSON number here and stores its string form, so
     * callers that compare prices must parse the value first.
     */
    @SerializedName("product_price")
    private String productPrice;
    @SerializedName("how_to_use")
    private String howToUse;
    @SerializedName("product_use")
    private String productUse;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_photo")
    private String productPhoto;
    /**
     * The substitute count is text as well, e.g. "3". A numeric check therefore needs
     * Integer.parseInt and must allow for null when the key is absent.
     */
    @SerializedName("count_of_substitute_product")
    private String countOfSubstituteProduct;
    /**
     * This is a string, not a boolean, so whatever token the server sends is kept verbatim and any
     * test against it has to compare strings.
     */
    @SerializedName("prescription_required")
    private String prescriptionRequired;
    @SerializedName("product_company")
    private String productCompany;
    /**
     * The discount price sits beside productPrice as separate text; nothing in this class relates
     * the two or checks that one is lower.
     */
    @SerializedName("product_discount_price")
    private String productDiscountPrice;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("alcohol_interaction")
    private String alcoholInteraction;
    @SerializedName("how_it_works")
    private String howItWorks;
    /**
     * The product id is also a string, so it can be used directly as a map key without conversion.
     */
    @SerializedName("product_id")
    private String productId;
    @SerializedName("pregnancy_interaction")
    private String pregnancyInteraction;
    @SerializedName("faq_for_medicine")
    private String faqForMedicine;

    /**
     * Each setter only assigns and accepts null or empty text; the matching getter returns that
     * same reference.
     */
    public void setProductComposition(String productComposition) {
        this.productComposition = productComposition;
    }

    public String getProductComposition() {
        return productComposition;
    }

    public void setProductPackageSize(String productPackageSize) {
        this.productPackageSize = productPackageSize;
    }

    public String getProductPackageSize() {
        return productPackageSize;
    }

    public void setExpertAdvice(String expertAdvice) {
        this.expertAdvice = expertAdvice;
    }

    public String getExpertAdvice() {
        return expertAdvice;
    }

    public void setCommonSideEffects(String commonSideEffects) {
        this.commonSideEffects = commonSideEffects;
    }

    public String getCommonSideEffects() {
        return commonSideEffects;
    }

    public void setMedicineInteraction(String medicineInteraction) {
        this.medicineInteraction = medicineInteraction;
    }

    public String getMedicineInteraction() {
        return medicineInteraction;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setHowToUse(String howToUse) {
        this.howToUse = howToUse;
    }

    public String getHowToUse() {
        return howToUse;
    }

    public void setProductUse(String productUse) {
        this.productUse = productUse;
    }

    public String getProductUse() {
        return productUse;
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

    public void setCountOfSubstituteProduct(String countOfSubstituteProduct) {
        this.countOfSubstituteProduct = countOfSubstituteProduct;
    }

    public String getCountOfSubstituteProduct() {
        return countOfSubstituteProduct;
    }

    public void setPrescriptionRequired(String prescriptionRequired) {
        this.prescriptionRequired = prescriptionRequired;
    }

    public String getPrescriptionRequired() {
        return prescriptionRequired;
    }

    public void setProductCompany(String productCompany) {
        this.productCompany = productCompany;
    }

    public String getProductCompany() {
        return productCompany;
    }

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

    public void setAlcoholInteraction(String alcoholInteraction) {
        this.alcoholInteraction = alcoholInteraction;
    }

    public String getAlcoholInteraction() {
        return alcoholInteraction;
    }

    public void setHowItWorks(String howItWorks) {
        this.howItWorks = howItWorks;
    }

    public String getHowItWorks() {
        return howItWorks;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setPregnancyInteraction(String pregnancyInteraction) {
        this.pregnancyInteraction = pregnancyInteraction;
    }

    public String getPregnancyInteraction() {
        return pregnancyInteraction;
    }

    public void setFaqForMedicine(String faqForMedicine) {
        this.faqForMedicine = faqForMedicine;
    }

    public String getFaqForMedicine() {
        return faqForMedicine;
    }
}
