/*
 * Shows the media-player notification for a news item's audio and keeps what is needed to rebuild
 * it in static fields. showNotification turns a NewsElement into a Track and calls
 * createNotification. That method wires each control button to a broadcast for
 * NotificationActionService and posts under one fixed id. It re-posts from Glide's thumbnail
 * callbacks and starts OnClearFromRecentService in the foreground with the same notification.
 * closeNotification resets the stored delete intent, close intent, custom view and notification
 * without posting anything. Every field is static, so all callers share one notification.
 */
package app.com.docsvalley.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.com.docsvalley.DocsvalleyApplication;
import app.com.docsvalley.R;
import app.com.docsvalley.audio.Services.NotificationActionService;
import app.com.docsvalley.audio.Services.OnClearFromRecentService;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.activity.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CreateNotification {

    /**
     * The id for every notify call here; posting again under it replaces the shown notification
     * instead of adding one. OnClearFromRecentService also goes to the foreground with id 1.
     */
    private static int notificationId = 1;
    public static final String CHANNEL_ID = "channel1";
    /**
     * These actions keep the broadcast pending intents apart, since all use request code 0 and the
     * same target class; with equal actions, FLAG_UPDATE_CURRENT would return the existing one.
     */
    public static final String ACTION_PREVIOUS = "actionprevious";
    public static final String ACTION_PLAY = "actionplay";
    public static final String ACTION_NEXT = "actionnext";
    public static final String ACTION_DISMISSED = "actiondismiss";
    public static final String ACTION_CLOSE = "actionclose";

    /**
     * The last built notification, kept so the Glide callbacks and the foreground service start
     * post the same object.
     */
    public static Notification notification;
    /**
     * Set true after each post; nothing in this class sets it back to false.
     */
    public static boolean isShowing = false;
    /**
     * Kept so closeNotification can look up and cancel the matching dismiss pending intent.
     */
    public static Intent intentDismissed;
    public static PendingIntent pendingIntentClose;
    public static RemoteViews customView;
    /**
     * One media session for every notification built here, made on first use with the
     * application context.
     */
    private static MediaSessionCompat mediaSessionCompat;

    /**
     * Any exception inside is printed and ends the call early, so the steps after the failing one,
     * such as the service start, do not run.
     */
    public static void createNotification(Context context, Track track, boolean isPlaying) {
        try {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // Made once for the process and not released here; its token links the media style to
            // a session.
            if (mediaSessionCompat == null) {
                mediaSessionCompat = new MediaSessionCompat(DocsvalleyApplication.getContext(), "tag");
            }



            // FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its extras, so
            // repeated calls do not create new ones.
            PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class)
                    .setAction(ACTION_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class)
                    .setAction(ACTION_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class)
                    .setAction(ACTION_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);

            // The assignment inside the call also stores the intent for closeNotification.
            PendingIntent pendingIntentDismissed = PendingIntent.getBroadcast(context, 0,
                    intentDismissed = new Intent(context, NotificationActionService.class).setAction(ACTION_DISMISSED),
                    PendingIntent.FLAG_UPDATE_CURRENT);


            PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);


            // The button shows the action a tap stands for: pause while playing, play while
            // paused.
            int playPauseIcon;
            if (isPlaying) {
                playPauseIcon = R.drawable.ic_baseline_pause_24;

            } else {
                playPauseIcon = R.drawable.ic_play_arrow_black_24dp;
            }

            pendingIntentClose = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class)
                    .setAction(ACTION_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT);

            // A fresh view on each call, stored so the Glide callbacks and closeNotification work
            // on the current one; the package must be the one holding the layout for it to
            // inflate.
            customView = new RemoteViews("app.com.docsvalley", R.layout.notfication_custom_view);
            customView.setOnClickPendingIntent(R.id.previousCustomBtn, pendingIntentPrevious);
            customView.setOnClickPendingIntent(R.id.playCustomBtn, pendingIntentPlay);
            customView.setOnClickPendingIntent(R.id.nextCustomBtn, pendingIntentNext);
            customView.setOnClickPendingIntent(R.id.closeCustomBtn, pendingIntentClose);

            customView.setImageViewResource(R.id.playCustomBtn, playPauseIcon);
            customView.setTextViewText(R.id.customTextTv, track.getTitle());
            customView.setImageViewResource(R.id.customBgImageView, R.drawable.ic_logo);

            // setStyle keeps only the last style given, so the MediaStyle below replaces the
            // BigTextStyle. Its compact view shows actions 0, 1 and 2, which are Previous, Play
            // and Next in the order they are added. setOngoing keeps a swipe from clearing the
            // notification, and setOnlyAlertOnce keeps re-posts silent.
            builder
                    .setCustomBigContentView(customView)
                    .setSmallIcon(R.drawable.ic_music_note)
                    .setContentIntent(activity)
                    .setContentText(track.getTitle())
                    .setColor(context.getResources().getColor(R.color.notifi))
                    .setColorized(true)
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .setOngoing(true)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .addAction(R.drawable.ic_skip_previous_black_24dp, "Previous", pendingIntentPrevious)
                    .addAction(playPauseIcon, "Play", pendingIntentPlay)
                    .addAction(R.drawable.ic_skip_next_black_24dp, "Next", pendingIntentNext)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1, 2).setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setDeleteIntent(pendingIntentDismissed);

            CreateNotification.notification = builder.build();

            // Requests a 50 by 50 pixel thumbnail with the logo as placeholder; results come back
            // through the callbacks below, each of which posts again under the same id.
            Glide.with(DocsvalleyApplication.getContext())
                    .asBitmap()
                    .apply(new RequestOptions().override(50, 50))
                    .load(track.getPhotoUrl())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_logo)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onStart() {
                            super.onStart();

                            //show notification while the thumbnail loads
                            notificationManagerCompat.notify(notificationId, notification);
                            isShowing = true;
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            //set thumbNail Resource
                            customView.setImageViewBitmap(R.id.customBgImageView, resource);

                            //set notification ...
                            notificationManagerCompat.notify(notificationId, notification);
                            isShowing = true;
                        }

                        // Glide may reuse the loaded bitmap after this call, so the view must drop
                        // it; the placeholder is drawn into a bitmap of its own instead.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            try {
                                //set placeholder when the loaded image is cleared
                                customView.setImageViewBitmap(R.id.customBgImageView, getBitmap(placeholder));
                                notificationManagerCompat.notify(notificationId, notification);
                                isShowing = true;

                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Posts at once, apart from the thumbnail load, so the controls appear even if the
            // image never arrives.
            notificationManagerCompat.notify(notificationId, notification);
            isShowing = true;
            // startForegroundService requires the service to call startForeground soon after;
            // OnClearFromRecentService does so when this extra is present.
            Intent serviceIntent = new Intent(DocsvalleyApplication.getContext(), OnClearFromRecentService.class);
            serviceIntent.putExtra("notificationData", new NotificationModel(notification));
            ContextCompat.startForegroundService(DocsvalleyApplication.getContext(), serviceIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not post or cancel the shown notification; it cancels the old dismiss pending intent
     * and rebuilds the stored fields so the next build starts from an empty custom view.
     */
    public static void closeNotification(Context context) {
        // Looked up with the request code it was created with, so this is the same PendingIntent.
        PendingIntent intentDismissed = PendingIntent.getBroadcast(context, 0, CreateNotification.intentDismissed, 0);
        intentDismissed.cancel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // After the cancel above, this getBroadcast creates a new pending intent rather than
        // returning the cancelled one.
        PendingIntent pendingIntentDismissed = PendingIntent.getBroadcast(context, 0,
                CreateNotification.intentDismissed = new Intent(context, NotificationActionService.class).setAction(CreateNotification.ACTION_DISMISSED),
                PendingIntent.FLAG_UPDATE_CURRENT);
        CreateNotification.pendingIntentClose = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class)
                .setAction(ACTION_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT);
        // Replaced by the setDeleteIntent below, so the stored notification carries the new
        // pending intent, not the cancelled one.
        builder.setDeleteIntent(intentDismissed);

        CreateNotification.customView = new RemoteViews("app.com.docsvalley", R.layout.notfication_custom_view);

        CreateNotification.notification =
                builder.setCustomBigContentView(CreateNotification.customView)
                        .setDeleteIntent(pendingIntentDismissed)
                        .build();
    }

    /**
     * Returns a BitmapDrawable's own bitmap when it has one; otherwise it draws the drawable into
     * a new ARGB bitmap of its intrinsic size. A drawable with no intrinsic size, such as a
     * ColorDrawable that reports -1, gets a 1 by 1 bitmap; a 24 by 24 vector icon gets a 24 by 24
     * one.
     */
    public static Bitmap getBitmap(Drawable placeholder) {
        Bitmap bmp;
        if (placeholder instanceof BitmapDrawable) {
            BitmapDrawable bit = (BitmapDrawable) placeholder;
            if (bit.getBitmap() != null) {
                return bit.getBitmap();
            }
        }
        if (placeholder.getIntrinsicWidth() <= 0 || placeholder.getIntrinsicHeight() <= 0) {
            bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bmp = Bitmap.createBitmap(placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bmp);

        // Bounds must be set before draw, or the drawable paints into its old or empty rectangle.
        placeholder.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        placeholder.draw(canvas);
        return bmp;
    }

    /**
     * A null element shows nothing; a null heading falls back to a fixed title.
     */
    public static void showNotification(Context context, NewsElement newsElement, boolean isPlaying) {
        if (newsElement != null) {
            Track track = new Track();
            if (newsElement.getHeading() != null) {
                track.setTitle(newsElement.getHeading());
            } else {
                track.setTitle("Newsreader app");
            }
            track.setAudioUrl(newsElement.getAudio());
            track.setPhotoUrl(newsElement.getPhoto());

            CreateNotification.createNotification(context, track, isPlaying);
        }
    }


}
