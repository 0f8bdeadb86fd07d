package app.com.docsvalley.model;

/**
 * One entry of the language list: the English name, the native label and the language code.
 */
public class LangSetModel {

    private String defaultLang;
    private String lang;
    /**
     * The trailing underscore is part of the name. Gson uses the name as it stands as the JSON
     * key.
     */
    private String setLang_;

    public String getDefaultLang() {
        return defaultLang;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSetLang_(String setLang_) {
        this.setLang_ = setLang_;
    }
}
