package app.com.docsvalley.model;

/**
 * One topic tile of the home grid: the category key sent to the feed, the label shown, its icon
 * and its background colour as "#RRGGBB".
 */
public class GridDataModel {

    /**
     * name is the key sent to the feed and label the text shown; only label should be translated.
     */
    private String name;
    private String label;
    /**
     * A drawable resource id, not a URL.
     */
    private int imageResource;
    /**
     * Text, not a colour int; it must be parsed before it can be drawn.
     */
    private String color;

    public GridDataModel(String name, String label, int imageResource, String color) {
        this.name = name;
        this.label = label;
        this.imageResource = imageResource;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getColor() {
        return color;
    }
}
