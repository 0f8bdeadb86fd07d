package app.com.docsvalley.audio.Services;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps a foreground service tied to the player notification and stops itself when the task is
 * removed from recents.
 */
public class OnClearFromRecentService extends Service {

    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra is read as a Notification but sent as a NotificationModel, so the cast fails
        // unless that type is a Notification.
        if (intent.hasExtra("notificationData")) {
            notification = (Notification) intent.getSerializableExtra("notificationData");
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onStartCommand, so notification is still null here and
        // startForeground is never reached.
        if (notification != null) {
            startForeground(1, notification);
            Log.d("OnClearFromRecent", "On Create");
        }
        Log.d("OnClearFromRecent", "On Create 1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("OnClearFromRecent", "On Destroy service");
    }

    /**
     * Swiping the app from recents ends this service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        Log.d("OnClearFromRecent", "On Task Removed");
    }

    @Override
    public ComponentName startService(Intent intent) {
        Log.d("OnClearFromRecent", "On start service");
        return super.startService(intent);
    }
}
