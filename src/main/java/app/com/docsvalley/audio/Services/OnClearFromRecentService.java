/*
 * Foreground service that holds the player notification passed in by CreateNotification and stops
 * itself when the app's task is removed from recents.
 */
package app.com.docsvalley.audio.Services;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.com.docsvalley.audio.NotificationModel;

public class OnClearFromRecentService extends Service {

    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is sent wrapped in a NotificationModel; a start with it puts the
        // service in the foreground with it.
        if (intent.hasExtra("notificationData")) {
            notification = ((NotificationModel) intent.getParcelableExtra("notificationData")).getNotification();
            // Id 1 matches the id CreateNotification posts under, so the foreground notification
            // is the one already shown.
            startForeground(1, notification);
        }

        // The system does not recreate the service after the process is killed; only a new start
        // brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("OnClearFromRecent", "On Create 1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("OnClearFromRecent", "On Destroy service");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        Log.d("OnClearFromRecent", "On Task Removed");
    }

    /**
     * Runs only when this service calls startService on its own context, not when the system
     * starts it.
     */
    @Override
    public ComponentName startService(Intent intent) {
        Log.d("OnClearFromRecent", "On start service");
        return super.startService(intent);
    }
}
