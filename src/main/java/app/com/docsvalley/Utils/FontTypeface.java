package app.com.docsvalley.Utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typeface of the headings, labels and counts, loaded from the app's assets.
 */
public class FontTypeface {

    /**
     * Path inside assets. createFromAsset fails if no file is found at this path, so renaming the
     * font file means changing this too.
     */
    private static final String FONT_HEADING = "fonts/DejaVuSansCondensed-Bold.ttf";

    /**
     * Loaded on first use and kept, since lists ask for it for every row they create.
     */
    private static Typeface headingTypeface;

    public static Typeface getFontTypefaceHeading(Context context) {
        if (headingTypeface == null) {
            headingTypeface = Typeface.createFromAsset(context.getAssets(), FONT_HEADING);
        }
        return headingTypeface;
    }
}
