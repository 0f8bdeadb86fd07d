package app.com.docsvalley.ui.activity;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Holds the one Picasso the news lists and article pages load their pictures with.
 */
public class PicassoHandler {

    /**
     * One instance for the whole process, so every screen shares its memory cache and its threads.
     */
    private static Picasso picasso;

    /**
     * Built on the first call from the application context, so no activity is kept alive by it.
     */
    public static synchronized Picasso getInstance(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
