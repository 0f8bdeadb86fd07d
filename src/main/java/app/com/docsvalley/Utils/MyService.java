package app.com.docsvalley.Utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that the audio players of the news containers stop when their player bar is closed.
 * Nothing in the app starts it, so that stop finds nothing running; it offers no binding.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it can only be started or stopped.
        return null;
    }
}
