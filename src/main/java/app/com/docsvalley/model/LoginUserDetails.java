package app.com.docsvalley.model;

/**
 * Reply of the login call; "token" is sent back as the Authorization header of later calls.
 */
public class LoginUserDetails {

    /**
     * Null when the reply has no "token" key, as Gson leaves the field unset.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
