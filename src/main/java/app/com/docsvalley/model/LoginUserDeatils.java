package app.com.docsvalley.model;

/**
 * Reply of the login call; "token" is sent back as the Authorization header of later calls.
 */
public class LoginUserDeatils {

    private String token;

    public String getToken() {
        return token;
    }
}
