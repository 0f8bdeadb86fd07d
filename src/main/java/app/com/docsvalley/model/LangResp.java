package app.com.docsvalley.model;

/**
 * Reply of the language update. The app only needs to know the call went through, so no key of
 * the reply is read.
 */
public class LangResp {

}
