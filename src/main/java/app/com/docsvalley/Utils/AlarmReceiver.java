package app.com.docsvalley.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.com.docsvalley.R;
import app.com.docsvalley.room.NotificationDatabse;
import app.com.docsvalley.room.NotificationModel;
import app.com.docsvalley.ui.activity.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Receives the daily alarm set by Utility.setAlarmRemainder and posts a notification for every
 * conference reminder stored in Room whose reminder date is today.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The channel created in showReminder and the builder use this same id. From Android O on, a
     * notification on a channel that was never created is not shown.
     */
    private static final String CHANNEL_ID = "conference_reminder";
    /**
     * Reminders are posted under this tag with their row id, so they never replace the audio
     * player's notification, which uses id 1 without a tag.
     */
    private static final String NOTIFICATION_TAG = "conference_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TEST", "AlarmReceiver: checking reminders");
        // Room does not run queries on the main thread, so the reminders are read in the
        // background; goAsync keeps the broadcast alive until that is done.
        new PostDueReminders(context.getApplicationContext(), goAsync()).execute();
    }

    /**
     * Static, so the task holds no reference to the receiver. It keeps only the application
     * context and the pending result until the reminders are posted.
     */
    static class PostDueReminders extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final PendingResult pendingResult;

        PostDueReminders(Context context, PendingResult pendingResult) {
            this.context = context;
            this.pendingResult = pendingResult;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // ConferenceDialogFragment stores the reminder date as yyyy-MM-dd, the date part of
            // its yyyy-MM-dd'T'HH:mm:ss result, so today is written the same way to compare.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Every stored reminder is read and then filtered by date here.
            List<NotificationModel> reminders = NotificationDatabse.getInstance(context).roomDao().getAllNotification();
            for (NotificationModel reminder : reminders) {
                // Only an exact match on today counts, so a reminder whose day has passed is never
                // posted later. today is on the left, so a reminder with no date is skipped rather
                // than throwing.
                if (today.equals(reminder.getRemainderSetDate())) {
                    showReminder(context, reminder);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // There is no pending result when onReceive was called directly instead of through
            // a broadcast.
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
    }

    private static void showReminder(Context context, NotificationModel reminder) {
        // Channels exist only from Android O on. Older versions post without one and use the
        // priority set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Tapping the reminder starts the app the usual way.
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TASK drops
        // whatever task the app already had open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every reminder uses request code 0 and the same intent, so they all share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(reminder.getNotificationTitle())
                .setContentText(context.getString(R.string.reminder_text, reminder.getRemainderSetDays()))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Each reminder keeps its own row id, so several due the same day show side by side. A
        // later alarm on the same day replaces them rather than adding copies.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG, (int) reminder.getId(), builder.build());
        Log.i("TEST", "AlarmReceiver: reminder posted for " + reminder.getNotificationId());
    }
}
