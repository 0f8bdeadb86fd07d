package app.com.docsvalley.audio.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the buttons of the player notification (previous, play, next, close, dismiss) and
 * passes each on as a "TRACKS_TRACKS" broadcast whose "actionname" extra is the button's action;
 * the news container showing the player listens for it.
 */
public class NotificationActionService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action string is passed on. Any extras on the button's intent are dropped.
        context.sendBroadcast(new Intent("TRACKS_TRACKS")
                .putExtra("actionname", intent.getAction()));
    }
}
