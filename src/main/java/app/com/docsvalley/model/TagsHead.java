/*
 * Wraps a single SettingsModel that callers read and replace through accessors.
 */
package app.com.docsvalley.model;

public class TagsHead {

    SettingsModel settings;

    public SettingsModel getSettings() {
        return settings;
    }

    public void setSettings(SettingsModel settings) {
        this.settings = settings;
    }

}
