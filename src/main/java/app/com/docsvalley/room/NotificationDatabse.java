package app.com.docsvalley.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.com.docsvalley.model.NewsElement;

/**
 * The app's one database: conference reminders and the offline feed. Room.databaseBuilder finds
 * the hand-written NotificationDatabse_Impl by name. Queries are refused on the main thread, so
 * callers use a background task.
 */
@Database(entities = {NotificationModel.class, NewsElement.class}, version = 1)
public abstract class NotificationDatabse extends RoomDatabase {

    private static final String DATABASE_NAME = "notification_database";

    // Read and written only inside the synchronized getInstance, so no other guard is needed.
    private static NotificationDatabse instance;

    public abstract RoomDao roomDao();

    /**
     * Built once, on the application context, so an activity passed in is not kept.
     */
    public static synchronized NotificationDatabse getInstance(Context context) {
        if (instance == null) {
            // No migration or fallback is added, so Room refuses to open a file saved at another
            // version rather than converting it.
            instance = Room.databaseBuilder(context.getApplicationContext(), NotificationDatabse.class, DATABASE_NAME)
                    .build();
        }
        return instance;
    }
}
