package app.com.docsvalley;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its context for code that has none of its own, such as the player
 * notification and the media service.
 */
public class DocsvalleyApplication extends Application {

    /**
     * Null until onCreate runs. It holds the application context, so it outlives every activity.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
