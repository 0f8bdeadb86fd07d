package app.com.docsvalley.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.com.docsvalley.model.NewsElement;

import java.util.List;

/**
 * Conference reminders and the offline copy of the last feed. RoomDao_Impl carries the SQL; no
 * method may run on the main thread.
 */
@Dao
public interface RoomDao {

    @Insert
    void insert(NotificationModel subModule);

    /**
     * Appends rows under new sl_no keys, so saving the same feed twice stores it twice unless
     * deleteAllNews runs first.
     */
    @Insert
    void insertNews(List<NewsElement> newsElement);

    /**
     * Removes every reminder of that article at once; an id with no rows deletes nothing.
     */
    @Query("DELETE FROM notification_table WHERE notificationId = :notificationID")
    void delete(String notificationID);

    @Query("DELETE FROM offline_news_table")
    void deleteAllNews();

    @Query("SELECT * FROM notification_table")
    List<NotificationModel> getAllNotification();

    @Query("SELECT * FROM offline_news_table")
    List<NewsElement> getAllNews();
}
