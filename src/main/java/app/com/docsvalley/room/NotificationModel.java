/*
 * Room entity for one row of notification_table; each field name matches a column in the CREATE
 * statement and in the validation in NotificationDatabse_Impl. The constructor fills every field
 * except id, which stays 0, so inserting a new reminder gives it a fresh key. setId is the only
 * way the key is set after construction. The getters let the row's values be read for inserts and
 * for display.
 */
package app.com.docsvalley.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One conference reminder: how many days before the start it was set for, the day it is due
 * (yyyy-MM-dd) and the conference it belongs to. notificationId is the article id.
 */
@Entity(tableName = "notification_table")
public class NotificationModel {

    /**
     * 0 until the row is saved; the table then assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * A day count, kept as text like every other field here.
     */
    private String remainderSetDays;
    private String remainderSetDate;
    /**
     * RoomDao.delete matches on this column, so deleting an article id removes every reminder
     * saved for it, not just one row.
     */
    private String notificationId;
    private String notificationTitle;
    private String notificationDesc;
    private String notificationVenue;
    private String notificationToDate;
    private String notificationFromDate;
    private String notificationImgUrl;

    /**
     * id is left out on purpose: a row built here is new, and the table assigns its key on insert.
     */
    public NotificationModel(String remainderSetDays, String remainderSetDate, String notificationId, String notificationTitle,
                             String notificationDesc, String notificationVenue, String notificationToDate,
                             String notificationFromDate, String notificationImgUrl) {
        this.remainderSetDays = remainderSetDays;
        this.remainderSetDate = remainderSetDate;
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationDesc = notificationDesc;
        this.notificationVenue = notificationVenue;
        this.notificationToDate = notificationToDate;
        this.notificationFromDate = notificationFromDate;
        this.notificationImgUrl = notificationImgUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * Lets a row read back from the table carry the key it was stored under.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getRemainderSetDays() {
        return remainderSetDays;
    }

    public String getRemainderSetDate() {
        return remainderSetDate;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationDesc() {
        return notificationDesc;
    }

    public String getNotificationVenue() {
        return notificationVenue;
    }

    public String getNotificationToDate() {
        return notificationToDate;
    }

    public String getNotificationFromDate() {
        return notificationFromDate;
    }

    public String getNotificationImgUrl() {
        return notificationImgUrl;
    }
}
