/*
 * Stores notification records and offline news items in SQLite through Room and reads them back,
 * implementing RoomDao. The constructor builds, once per DAO, two insertion adapters that copy
 * entity getters onto positional INSERT parameters and two shared DELETE statements; the write
 * methods run these inside a transaction on the RoomDatabase passed in. The two read methods run
 * SELECT * queries and rebuild each entity column by column from a Cursor. Every method first
 * checks that it is not being called inside a suspending Room transaction, and each INSERT
 * string's column order must stay in step with the bind indices in the matching bind method.
 */
package app.com.docsvalley.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.com.docsvalley.model.NewsElement;

import java.util.ArrayList;
import java.util.List;

public final class RoomDao_Impl implements RoomDao {
  /**
   * Database that owns every statement, cursor and transaction in this DAO; it is fixed at
   * construction and shared by all methods.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert call, so the INSERT text from createQuery is compiled once rather than
   * per row.
   */
  private final EntityInsertionAdapter<NotificationModel> __insertionAdapterOfNotificationModel;

  private final EntityInsertionAdapter<NewsElement> __insertionAdapterOfNewsElement;

  /**
   * Holds the compiled DELETE for one notification; delete borrows it with acquire and must hand
   * it back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNews;

  public RoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps one NotificationModel onto the ten parameters of the notification INSERT, parameter n
    // being the n-th column listed in the query.
    this.__insertionAdapterOfNotificationModel = new EntityInsertionAdapter<NotificationModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved model with id 0 lets SQLite pick
        // the key when id is an integer primary key, while any other id is written as given. OR
        // ABORT makes a constraint clash throw and undo this statement only.
        return "INSERT OR ABORT INTO `notification_table` (`id`,`remainderSetDays`,`remainderSetDate`,`notificationId`,`notificationTitle`,`notificationDesc`,`notificationVenue`,`notificationToDate`,`notificationFromDate`,`notificationImgUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationModel value) {
        // The id goes in with bindLong and no null check; each later getter is tested first
        // because bindString takes no null, and a null field is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getRemainderSetDays() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemainderSetDays());
        }
        if (value.getRemainderSetDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemainderSetDate());
        }
        if (value.getNotificationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotificationId());
        }
        if (value.getNotificationTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationTitle());
        }
        if (value.getNotificationDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotificationDesc());
        }
        if (value.getNotificationVenue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotificationVenue());
        }
        if (value.getNotificationToDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNotificationToDate());
        }
        if (value.getNotificationFromDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNotificationFromDate());
        }
        if (value.getNotificationImgUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNotificationImgUrl());
        }
      }
    };
    // Maps one NewsElement onto the 27 parameters of the news INSERT, in the same order as the
    // column list.
    this.__insertionAdapterOfNewsElement = new EntityInsertionAdapter<NewsElement>(__db) {
      @Override
      public String createQuery() {
        // sl_no goes through nullif(?, 0) in the same way as the notification id, so an sl_no of 0
        // is inserted as NULL.
        return "INSERT OR ABORT INTO `offline_news_table` (`sl_no`,`id`,`heading`,`mobileHeading`,`mobileHeadingUrl`,`youtubeUrl`,`youtubeMobileUrl`,`url`,`urlName`,`desc`,`status`,`date`,`updatedDate`,`datePublished`,`photo`,`video`,`venue`,`CFrom`,`CTo`,`seoLink`,`audio`,`AFrom`,`ATo`,`CaFrom`,`CaTo`,`isConference`,`isConnectedToInternet`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsElement value) {
        stmt.bindLong(1, value.getSl_no());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getHeading() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHeading());
        }
        if (value.getMobileHeading() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobileHeading());
        }
        if (value.getMobileHeadingUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobileHeadingUrl());
        }
        if (value.getYoutubeUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getYoutubeUrl());
        }
        if (value.getYoutubeMobileUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getYoutubeMobileUrl());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrl());
        }
        if (value.getUrlName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDesc());
        }
        // status is bound as a number with no null check, like sl_no at index 1.
        stmt.bindLong(11, value.getStatus());
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        if (value.getUpdatedDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdatedDate());
        }
        if (value.getDatePublished() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDatePublished());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPhoto());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideo());
        }
        if (value.getVenue() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVenue());
        }
        if (value.getCFrom() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCFrom());
        }
        if (value.getCTo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCTo());
        }
        if (value.getSeoLink() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSeoLink());
        }
        if (value.getAudio() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAudio());
        }
        if (value.getAFrom() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAFrom());
        }
        if (value.getATo() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getATo());
        }
        if (value.getCaFrom() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCaFrom());
        }
        if (value.getCaTo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCaTo());
        }
        // Both flags are stored as 1 or 0; getAllNews turns any non-zero value back into true.
        stmt.bindLong(26, value.getIsConference() ? 1L : 0L);
        stmt.bindLong(27, value.isConnectedToInternet() ? 1L : 0L);
      }
    };
    // The named placeholder :notificationID is still the first positional parameter, which delete
    // binds at index 1.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification_table WHERE notificationId = :notificationID";
        return _query;
      }
    };
    // Takes no parameters, so deleteAllNews can execute it right after acquire.
    this.__preparedStmtOfDeleteAllNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_news_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationModel subModule) {
    // Rejects a blocking call made from inside a suspending Room transaction before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on an OR ABORT conflict, setTransactionSuccessful is
      // skipped and endTransaction rolls the write back.
      __insertionAdapterOfNotificationModel.insert(subModule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction; if the third of five elements fails, the first two
   * are rolled back too and nothing is stored. An empty list commits an empty transaction.
   */
  @Override
  public void insertNews(final List<NewsElement> newsElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsElement.insert(newsElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String notificationID) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one while another caller holds
    // it; the release in finally makes it reusable.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and notificationId = NULL is never true in SQL, so delete(null)
    // removes no rows.
    if (notificationID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notificationID);
    }
    // The parameter is bound before the transaction opens, so only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The return value, the number of rows removed, is dropped, so a call that matches nothing
      // ends the same way as one that deletes rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement goes back for reuse only once the
      // transaction is closed, even when execution threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAllNews() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNews.acquire();
    __db.beginTransaction();
    try {
      // Empties offline_news_table with no WHERE clause; an insertNews called later refills it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNews.release(_stmt);
    }
  }

  @Override
  public List<NotificationModel> getAllNotification() {
    final String _sql = "SELECT * FROM notification_table";
    // Borrows a query object for SQL with zero bind arguments; it is handed back by release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened outside any transaction, so it sees whatever rows are committed when
    // the query runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, and throw if a column is
      // missing, so a renamed column fails here rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemainderSetDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remainderSetDays");
      final int _cursorIndexOfRemainderSetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "remainderSetDate");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTitle");
      final int _cursorIndexOfNotificationDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDesc");
      final int _cursorIndexOfNotificationVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVenue");
      final int _cursorIndexOfNotificationToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationToDate");
      final int _cursorIndexOfNotificationFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationFromDate");
      final int _cursorIndexOfNotificationImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationImgUrl");
      // The list is sized from the row count up front; an empty table returns an empty list, not
      // null.
      final List<NotificationModel> _result = new ArrayList<NotificationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpRemainderSetDays;
        // Cursor.getString returns null for a NULL column, so the nulls written by bind come back
        // as null fields.
        _tmpRemainderSetDays = _cursor.getString(_cursorIndexOfRemainderSetDays);
        final String _tmpRemainderSetDate;
        _tmpRemainderSetDate = _cursor.getString(_cursorIndexOfRemainderSetDate);
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        final String _tmpNotificationTitle;
        _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        final String _tmpNotificationDesc;
        _tmpNotificationDesc = _cursor.getString(_cursorIndexOfNotificationDesc);
        final String _tmpNotificationVenue;
        _tmpNotificationVenue = _cursor.getString(_cursorIndexOfNotificationVenue);
        final String _tmpNotificationToDate;
        _tmpNotificationToDate = _cursor.getString(_cursorIndexOfNotificationToDate);
        final String _tmpNotificationFromDate;
        _tmpNotificationFromDate = _cursor.getString(_cursorIndexOfNotificationFromDate);
        final String _tmpNotificationImgUrl;
        _tmpNotificationImgUrl = _cursor.getString(_cursorIndexOfNotificationImgUrl);
        // The constructor takes the nine text fields in this exact order and no id, so swapping
        // two columns here would silently mix fields up.
        final NotificationModel _item = new NotificationModel(_tmpRemainderSetDays,_tmpRemainderSetDate,_tmpNotificationId,_tmpNotificationTitle,_tmpNotificationDesc,_tmpNotificationVenue,_tmpNotificationToDate,_tmpNotificationFromDate,_tmpNotificationImgUrl);
        // The row id, set on insert or chosen by SQLite, is applied after construction so the
        // model can later be matched to its row.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping a row throws, so
      // neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NewsElement> getAllNews() {
    final String _sql = "SELECT * FROM offline_news_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Same by-name lookup as for notifications, here for all 27 news columns.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sl_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "heading");
      final int _cursorIndexOfMobileHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileHeading");
      final int _cursorIndexOfMobileHeadingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileHeadingUrl");
      final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeUrl");
      final int _cursorIndexOfYoutubeMobileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeMobileUrl");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUrlName = CursorUtil.getColumnIndexOrThrow(_cursor, "urlName");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
      final int _cursorIndexOfDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "datePublished");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "venue");
      final int _cursorIndexOfCFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "CFrom");
      final int _cursorIndexOfCTo = CursorUtil.getColumnIndexOrThrow(_cursor, "CTo");
      final int _cursorIndexOfSeoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "seoLink");
      final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
      final int _cursorIndexOfAFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "AFrom");
      final int _cursorIndexOfATo = CursorUtil.getColumnIndexOrThrow(_cursor, "ATo");
      final int _cursorIndexOfCaFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "CaFrom");
      final int _cursorIndexOfCaTo = CursorUtil.getColumnIndexOrThrow(_cursor, "CaTo");
      final int _cursorIndexOfIsConference = CursorUtil.getColumnIndexOrThrow(_cursor, "isConference");
      final int _cursorIndexOfIsConnectedToInternet = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnectedToInternet");
      final List<NewsElement> _result = new ArrayList<NewsElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsElement _item;
        // NewsElement is built empty and filled by setters, so a field whose setter call is left
        // out here stays at its default.
        _item = new NewsElement();
        final int _tmpSl_no;
        // sl_no is read as an int, the same value that went through nullif on insert.
        _tmpSl_no = _cursor.getInt(_cursorIndexOfSlNo);
        _item.setSl_no(_tmpSl_no);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHeading;
        _tmpHeading = _cursor.getString(_cursorIndexOfHeading);
        _item.setHeading(_tmpHeading);
        final String _tmpMobileHeading;
        _tmpMobileHeading = _cursor.getString(_cursorIndexOfMobileHeading);
        _item.setMobileHeading(_tmpMobileHeading);
        final String _tmpMobileHeadingUrl;
        _tmpMobileHeadingUrl = _cursor.getString(_cursorIndexOfMobileHeadingUrl);
        _item.setMobileHeadingUrl(_tmpMobileHeadingUrl);
        final String _tmpYoutubeUrl;
        _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
        _item.setYoutubeUrl(_tmpYoutubeUrl);
        final String _tmpYoutubeMobileUrl;
        _tmpYoutubeMobileUrl = _cursor.getString(_cursorIndexOfYoutubeMobileUrl);
        _item.setYoutubeMobileUrl(_tmpYoutubeMobileUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpUrlName;
        _tmpUrlName = _cursor.getString(_cursorIndexOfUrlName);
        _item.setUrlName(_tmpUrlName);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final int _tmpStatus;
        // status is read back as an int to match the bindLong used when it was written.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpUpdatedDate;
        _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
        _item.setUpdatedDate(_tmpUpdatedDate);
        final String _tmpDatePublished;
        _tmpDatePublished = _cursor.getString(_cursorIndexOfDatePublished);
        _item.setDatePublished(_tmpDatePublished);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _item.setPhoto(_tmpPhoto);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item.setVideo(_tmpVideo);
        final String _tmpVenue;
        _tmpVenue = _cursor.getString(_cursorIndexOfVenue);
        _item.setVenue(_tmpVenue);
        final String _tmpCFrom;
        _tmpCFrom = _cursor.getString(_cursorIndexOfCFrom);
        _item.setCFrom(_tmpCFrom);
        final String _tmpCTo;
        _tmpCTo = _cursor.getString(_cursorIndexOfCTo);
        _item.setCTo(_tmpCTo);
        final String _tmpSeoLink;
        _tmpSeoLink = _cursor.getString(_cursorIndexOfSeoLink);
        _item.setSeoLink(_tmpSeoLink);
        final String _tmpAudio;
        _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
        _item.setAudio(_tmpAudio);
        final String _tmpAFrom;
        _tmpAFrom = _cursor.getString(_cursorIndexOfAFrom);
        _item.setAFrom(_tmpAFrom);
        final String _tmpATo;
        _tmpATo = _cursor.getString(_cursorIndexOfATo);
        _item.setATo(_tmpATo);
        final String _tmpCaFrom;
        _tmpCaFrom = _cursor.getString(_cursorIndexOfCaFrom);
        _item.setCaFrom(_tmpCaFrom);
        final String _tmpCaTo;
        _tmpCaTo = _cursor.getString(_cursorIndexOfCaTo);
        _item.setCaTo(_tmpCaTo);
        final boolean _tmpIsConference;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConference);
        // Any non-zero value counts as true, so the 1 written by bind gives true and 0 gives
        // false.
        _tmpIsConference = _tmp != 0;
        _item.setIsConference(_tmpIsConference);
        final boolean _tmpIsConnectedToInternet;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsConnectedToInternet);
        _tmpIsConnectedToInternet = _tmp_1 != 0;
        // The setter name lacks the "Is" that its getter has, so this pairing must stay in sync
        // with NewsElement.
        _item.setConnectedToInternet(_tmpIsConnectedToInternet);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
