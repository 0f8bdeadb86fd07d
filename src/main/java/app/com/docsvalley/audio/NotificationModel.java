package app.com.docsvalley.audio;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the player notification as an intent extra to OnClearFromRecentService. It is a
 * Parcelable, as the Notification it holds is, so the extra can travel in the intent.
 */
public class NotificationModel implements Parcelable {

    private final Notification notification;

    public NotificationModel(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    protected NotificationModel(Parcel in) {
        // Reads back the one Parcelable that writeToParcel wrote. Notification's class loader is
        // needed to rebuild it.
        notification = in.readParcelable(Notification.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(notification, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the object from an intent,
     * so the name must stay.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
