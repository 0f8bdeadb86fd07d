/*
 * Persists app state on the device through SharedPreferences. Bookmarks and notifications are each
 * kept as one JSON map from a string key to a NewsElement in the default preferences. Every add or
 * remove reads the whole map, changes it, serializes it with Gson and writes it back with apply().
 * The other values live in small named preference files (FirebaseToken, AlarmSet, HomeIntro,
 * LoginToken, location_dtl, language_dtl, LangSplash, autoplay, ratepopup). Each of these is
 * opened from the Context passed to that call, not the one given at construction. getInstance
 * hands out one shared object built from the first Context it receives.
 */
package app.com.docsvalley.prefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.com.docsvalley.model.NewsElement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DocsValleyPreference {
    /**
     * Both list keys point into the default preferences. Each value is one JSON object keyed by
     * the caller's strings, e.g. {"12":{...}}.
     */
    private static final String PREF_BOOKMARK_LIST = "perf_bookmark_list";
    private static final String PREF_NOTIFICATION_LIST = "perf_notification_list";
    private static DocsValleyPreference mInstance;

    protected static final String KEY_COOKIES = "token";
    private final SharedPreferences mPreference;
    /**
     * One Gson instance is reused for every map read and write. The TypeToken calls supply the
     * generic Map type, which Gson cannot infer from a raw class.
     */
    private Gson gson = new Gson();
    private Context context;

    public DocsValleyPreference(Context context) {
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call's Context decides which default preferences the singleton uses, and later
     * calls ignore their argument. The outer synchronized block makes the null check and the
     * creation atomic, so two threads cannot each build an instance.
     */
    public static DocsValleyPreference getInstance(Context context) {
        synchronized (DocsValleyPreference.class) {
            if (mInstance == null) {
                synchronized (DocsValleyPreference.class) {
                    mInstance = new DocsValleyPreference(context);
                }
            }
            return mInstance;
        }
    }

    /**
     * Returns null, not an empty map, when nothing is stored, so callers must check for null.
     * Otherwise Gson parses the stored JSON into a new map on each call, so changes to the result
     * persist only once written back.
     */
    public Map<String, NewsElement> getBookmarkList() {
        String bookMarks = mPreference.getString(PREF_BOOKMARK_LIST, "");
        if (TextUtils.isEmpty(bookMarks)) {
            return null;
        }
        return gson.fromJson(bookMarks, new TypeToken<Map<String, NewsElement>>() {
        }.getType());
    }


    /**
     * Loads the current map, or starts from an empty HashMap when none exists, puts the entry and
     * writes the whole map back. A repeated key replaces the old NewsElement. apply() updates the
     * in-memory preferences at once, so an immediate getBookmarkList already sees the change.
     */
    public void addBookMark(String key, NewsElement newsElement) {
        Map<String, NewsElement> newsElementMap = getBookmarkList();
        if (newsElementMap == null) {
            newsElementMap = new HashMap<>();
        }
        newsElementMap.put(key, newsElement);
        mPreference.edit().putString(PREF_BOOKMARK_LIST, gson.toJson(newsElementMap)).apply();
    }

    /**
     * Removing an absent key leaves the map as it was, but the map is still written back. When no
     * map exists, gson.toJson(null) stores the text null, and getBookmarkList parses that back to
     * null.
     */
    public void removeItemFromBookmark(String key) {
        Map<String, NewsElement> newsElementMap = getBookmarkList();
        if (newsElementMap != null) {
            newsElementMap.remove(key);
        }
        mPreference.edit().putString(PREF_BOOKMARK_LIST, gson.toJson(newsElementMap)).apply();
    }


    public Map<String, NewsElement> getNotificationList() {
        String notifications = mPreference.getString(PREF_NOTIFICATION_LIST, "");
        if (TextUtils.isEmpty(notifications)) {
            return null;
        }
        return gson.fromJson(notifications, new TypeToken<Map<String, NewsElement>>() {
        }.getType());
    }


    /**
     * Uses the same read-modify-write as addBookMark, but against the notification map; a repeated
     * key replaces the earlier NewsElement.
     */
    public void addNotification(String key, NewsElement newsElement) {
        Map<String, NewsElement> newsElementMap = getNotificationList();
        if (newsElementMap == null) {
            newsElementMap = new HashMap<>();
        }
        newsElementMap.put(key, newsElement);
        mPreference.edit().putString(PREF_NOTIFICATION_LIST, gson.toJson(newsElementMap)).apply();
    }

    /**
     * Works like removeItemFromBookmark for notifications, including writing the text null back
     * when no map was stored.
     */
    public void removeItemFromNotification(String key) {
        Map<String, NewsElement> newsElementMap = getNotificationList();
        if (newsElementMap != null) {
            newsElementMap.remove(key);
        }
        mPreference.edit().putString(PREF_NOTIFICATION_LIST, gson.toJson(newsElementMap)).apply();
    }

    /**
     * The token is kept under "FirebaseId" (read by getFirebaseID) and the device id under
     * "deviceId".
     */
    public void saveFirebaseID(String token, Context context, String deviceid, String CustomerId) {
        // customerId is written to this file too. All three values go through one editor, so
        // apply() commits them together and getCustomerID reads what this call wrote.
        SharedPreferences preferences = context.getSharedPreferences("FirebaseToken", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FirebaseId", token);
        editor.putString("deviceId", deviceid);
        editor.putString("customerId", CustomerId);
        editor.apply();
        Log.e("deviceid","deviceid"+deviceid);
    }

    public String getFirebaseID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("FirebaseToken", context.MODE_PRIVATE);
        // Returns the token saveFirebaseID stored, or "" if nothing was saved.
        return preferences.getString("FirebaseId", "");
    }

    public String getCustomerID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("FirebaseToken", context.MODE_PRIVATE);
        return preferences.getString("customerId", "");
    }

    /**
     * Only ever sets the flag to true. Nothing in this class clears it, so isAlarmSet stays true
     * once this has run.
     */
    public void SetAlarmBoolean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AlarmSet", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAlarmSet", true);
        editor.apply();
    }

    public boolean isAlarmSet(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AlarmSet", context.MODE_PRIVATE);
        return preferences.getBoolean("isAlarmSet", false);
    }

    /**
     * Only marks the home intro as shown; from then on isHomeIntroShown returns true.
     */
    public void showHomeIntro(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("HomeIntro", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShown", true);
        editor.apply();
    }

    public boolean isHomeIntroShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("HomeIntro", context.MODE_PRIVATE);
        return preferences.getBoolean("isShown", false);
    }

    public void saveLoginId(Context context, String str) {
        SharedPreferences preferences = context.getSharedPreferences("LoginToken", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", str);
        editor.apply();
    }

    /**
     * Unlike the other string getters, this one defaults to a fixed non-empty string when no token
     * is saved, so an empty check cannot tell that no login was stored.
     */
    public String getLoginToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoginToken", context.MODE_PRIVATE);
        return preferences.getString("token", "YOUR_LOGIN_TOKEN");
    }

    /**
     * Latitude and longitude are stored as strings under the keys latitiude and longti. getLati
     * and getLongti read those same spellings and return "" when unset.
     */
    public void setLocation(Context context, String lati, String longti) {
        SharedPreferences preferences = context.getSharedPreferences("location_dtl", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("latitiude", lati);
        editor.putString("longti", longti);
        editor.apply();
    }

    public String getLati(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("location_dtl", context.MODE_PRIVATE);
        return preferences.getString("latitiude", "");
    }

    public String getLongti(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("location_dtl", context.MODE_PRIVATE);
        return preferences.getString("longti", "");
    }

    /**
     * All three language values are written in one apply(), so they change together. getLang falls
     * back to "en", while the other two getters fall back to "".
     */
    public void setLang(Context context, String lang, String languid, String feedlang) {
        SharedPreferences preferences = context.getSharedPreferences("language_dtl", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lang", lang);
        editor.putString("langchange", languid);
        editor.putString("feedlang", feedlang);
        editor.apply();
    }

    public String getLang(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("language_dtl", context.MODE_PRIVATE);
        return preferences.getString("lang", "en");
    }

    public String getLangchange(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("language_dtl", context.MODE_PRIVATE);
        return preferences.getString("langchange", "");
    }

    public String getfeedlang(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("language_dtl", context.MODE_PRIVATE);
        return preferences.getString("feedlang", "");
    }

    /**
     * LangSplash and autoplay each use the key isShown in separate files, and both getters default
     * to true. On a first run, both the splash and autoplay therefore report as on until they are
     * set to false.
     */
    public void setLangShowSplash(Context context, boolean isshow) {
        SharedPreferences preferences = context.getSharedPreferences("LangSplash", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShown", isshow);
        editor.apply();
    }

    public boolean getLangShowSplash(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LangSplash", context.MODE_PRIVATE);
        return preferences.getBoolean("isShown", true);
    }

    public void setAutoPlay(Context context, boolean isfirsttime) {
        SharedPreferences preferences = context.getSharedPreferences("autoplay", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShown", isfirsttime);
        editor.apply();
    }

    public boolean getAutoPlay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("autoplay", context.MODE_PRIVATE);
        return preferences.getBoolean("isShown", true);
    }

    public void setRatePopup(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences("ratepopup", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isPopupRemain", type);
        editor.apply();
    }

    /**
     * Returns the stored string unchanged, or "" when setRatePopup was never called.
     */
    public String getRatePopup(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ratepopup", context.MODE_PRIVATE);
        return preferences.getString("isPopupRemain", "");
    }

}
