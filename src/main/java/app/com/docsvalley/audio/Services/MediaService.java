/*
 * Foreground service that plays a news item's audio with MediaPlayer and shows a media
 * notification with previous, play, next and close buttons. Each start command carries the list
 * and the start index. onStartCommand stores them, builds and posts the notification, builds a
 * player that prepares in the background and starts itself, and then enters the foreground under
 * the same id. The list, the index, the notification and the player are instance state shared by
 * these steps, and onDestroy releases the player and the media session. Bound clients reach the
 * instance through LocalBinder.
 */
package app.com.docsvalley.audio.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.com.docsvalley.DocsvalleyApplication;
import app.com.docsvalley.R;
import app.com.docsvalley.audio.Playable;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.activity.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.util.ArrayList;

public class MediaService extends Service implements Playable {

    /**
     * The same action strings as CreateNotification, so the broadcast pending intents made here
     * and there with request code 0 are the same ones, and FLAG_UPDATE_CURRENT lets either side
     * refresh them.
     */
    public static final String ACTION_PREVIOUS = "actionprevious";
    public static final String ACTION_PLAY = "actionplay";
    private static final String CHANNEL_ID = "audioplayer";
    public static final String ACTION_NEXT = "actionnext";
    public static final String ACTION_DISMISSED = "actiondismiss";
    public static final String ACTION_CLOSE = "actionclose";
    private static final String TAG = "MediaService";

    private boolean mPlay;
    private Context context;
    private Notification notification;
    private NotificationManager notificationManager;
    private ArrayList<NewsElement> newsElements;

    private MediaPlayer mediaPlayer;
    private MediaSessionCompat mediaSessionCompat;
    private Playable playable;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same binder for every bind.
        return mBinder;
    }

    public IBinder mBinder = new MediaService.LocalBinder();

    /**
     * Hands bound clients the service object itself, which works only when they run in the same
     * process.
     */
    public class LocalBinder extends Binder {
        public MediaService getInstance() {
            return MediaService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        newsElements = new ArrayList<>();
        // The application context outlives this service, so the notification and the session are
        // built on it.
        context = DocsvalleyApplication.getContext();
        notificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
    }

    /**
     * Expects the list and its start index as extras; a missing index throws when unboxed. A
     * restart after the process is killed redelivers the last intent, so it has them too.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Unchecked cast: the extra must be an ArrayList of NewsElement.
        newsElements = (ArrayList<NewsElement>) intent.getSerializableExtra("newsElement");
        currentPosition = (Integer) intent.getSerializableExtra("currentPosition");
        // Order matters: the notification reads the list and index, and startForeground needs the
        // notification built first. An index outside the list, for example 3 in a list of three,
        // throws IndexOutOfBoundsException inside setUpNotification.
        setUpNotification();
        setUpMediaPlayer();
        startForeground(100, notification);
        return START_REDELIVER_INTENT;
    }

    /**
     * Replaces the player of an earlier start; the source is prepared in the background and plays
     * when ready. A source that cannot be opened or prepared stops the service.
     */
    private void setUpMediaPlayer() {
        // Frees the native resources of the player from an earlier start before the reference is
        // replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(newsElements.get(currentPosition).getAudio());
            // prepareAsync returns at once, and the player starts itself only when preparation
            // completes.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call an
            // OnCompletionListener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopSelf();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * Index into newsElements of the item being played; onStartCommand and updateNotification set
     * it.
     */
    private int currentPosition = 0;

    /**
     * Posts with the foreground id 100, so the start in the foreground shows this same notification.
     */
    private void setUpNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // One session for each service instance, released in onDestroy.
        if (mediaSessionCompat == null) {
            mediaSessionCompat = new MediaSessionCompat(context, "tag");
        }

        PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationActionService.class).setAction(ACTION_PREVIOUS),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationActionService.class).setAction(ACTION_PLAY),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationActionService.class).setAction(ACTION_NEXT),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent intentDismissed = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationActionService.class).setAction(ACTION_DISMISSED),
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationActionService.class).setAction(ACTION_CLOSE),
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteView = new RemoteViews("app.com.docsvalley", R.layout.notfication_custom_view);
        remoteView.setOnClickPendingIntent(R.id.previousCustomBtn, pendingIntentPrevious);
        remoteView.setOnClickPendingIntent(R.id.playCustomBtn, pendingIntentPlay);
        remoteView.setOnClickPendingIntent(R.id.nextCustomBtn, pendingIntentNext);
        remoteView.setOnClickPendingIntent(R.id.closeCustomBtn, pendingIntentClose);

        int playIcon = R.drawable.ic_play_arrow_black_24dp;
        remoteView.setImageViewResource(R.id.playCustomBtn, playIcon);
        // The custom view shows the description, while the standard content text shows the
        // heading.
        remoteView.setTextViewText(R.id.customTextTv, newsElements.get(currentPosition).getDesc());
        remoteView.setImageViewResource(R.id.customBgImageView, R.drawable.ic_logo);

        // Actions 0, 1 and 2 in the compact view are Previous, Play and Next, in the order they
        // are added.
        builder.setCustomContentView(remoteView)
                .setSmallIcon(R.drawable.ic_music_note)
                .setContentIntent(activity)
                .setContentText(newsElements.get(currentPosition).getHeading())
                .setColor(context.getResources().getColor(R.color.notifi))
                .setColorized(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(R.drawable.ic_skip_previous_black_24dp, "Previous", pendingIntentPrevious)
                .addAction(playIcon, "Play", pendingIntentPlay)
                .addAction(R.drawable.ic_skip_next_black_24dp, "Next", pendingIntentNext)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSessionCompat.getSessionToken()))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDeleteIntent(intentDismissed);

        notification = builder.build();
        notificationManagerCompat.notify(100, notification);
    }

    /**
     * Frees the player's native resources and the session; each is still null only if the service
     * stops before it is made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }
    }

    private void updateData(ArrayList<NewsElement> newsElements) {
        this.newsElements = newsElements;
    }

    /**
     * Needs a start command to have run first, so notification and mediaPlayer exist, and a
     * position inside the list. It changes the notification's view object but posts nothing, and
     * the Glide image lands after the method returns.
     */
    private void updateNotification(int position) {
        currentPosition = position;
        NewsElement newsElement = newsElements.get(position);
        RemoteViews remoteViews = notification.contentView;
        // The icon shows pause while audio plays and play otherwise, read from the player when
        // this runs.
        if (mediaPlayer.isPlaying()) {
            remoteViews.setImageViewResource(R.id.playCustomBtn, R.drawable.ic_baseline_pause_24);
        } else {
            remoteViews.setImageViewResource(R.id.playCustomBtn, R.drawable.ic_play_arrow_black_24dp);
        }

        Glide.with(this)
                .asBitmap()
                .load(newsElement.getAudio())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        remoteViews.setImageViewBitmap(R.id.customBgImageView, resource);
                    }

                    // Glide may reuse the bitmap after this call, so the view gets a bitmap drawn
                    // from the placeholder instead.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        remoteViews.setImageViewBitmap(R.id.customBgImageView, getBitmap(placeholder));
                    }
                });

        remoteViews.setTextViewText(R.id.customTextTv, newsElement.getDesc());
    }

    /**
     * Same conversion as in CreateNotification: a BitmapDrawable's own bitmap, or else a fresh
     * ARGB bitmap of the intrinsic size, or 1 by 1 when that size is not positive; a 48 by 48 icon
     * gives a 48 by 48 bitmap.
     */
    public Bitmap getBitmap(Drawable placeholder) {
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
            bmp = Bitmap.createBitmap(placeholder.getIntrinsicWidth(),
                    placeholder.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bmp);
        placeholder.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        placeholder.draw(canvas);
        return bmp;
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public void registerCallBack(Playable playable) {
        this.playable = playable;
    }

    @Override
    public void onTrackPrevious() {

    }

    @Override
    public void onTrackPlay() {

    }

    @Override
    public void onTrackPause() {

    }

    @Override
    public void onTrackNext() {

    }

    @Override
    public void onClosed() {

    }
}
