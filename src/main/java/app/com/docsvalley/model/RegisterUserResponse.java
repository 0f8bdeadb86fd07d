package app.com.docsvalley.model;

/**
 * Reply of the device registration; "customerId" is saved and sent with the language update.
 */
public class RegisterUserResponse {

    /**
     * Null when the reply has no "customerId" key, so check it before saving.
     */
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }
}
