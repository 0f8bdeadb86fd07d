package app.com.docsvalley.model;

/**
 * Body of the language update: the chosen code under "lang" and the customer under "customerId".
 */
public class LangModel {

    /**
     * Gson writes the field names as the JSON keys, so renaming a field changes the request.
     */
    private String lang;
    private String customerId;

    public LangModel(String lang, String customerId) {
        this.lang = lang;
        this.customerId = customerId;
    }
}
