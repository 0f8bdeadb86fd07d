package app.com.docsvalley.model;

import java.util.List;

/**
 * The "settings" object of the tags reply; its "tags" list feeds the search screen's chips.
 */
public class SettingsModel {

    /**
     * Package-private, so code in this package can read it directly; Gson fills it by reflection.
     */
    List<TagsModel> tags;

    public List<TagsModel> getTags() {
        return tags;
    }

}
