package app.com.docsvalley.Utils;

import android.media.MediaPlayer;

/**
 * Values shared across the app for the life of the process.
 */
public class Constant {

    /**
     * Instance-id token, set once Utility.getFirebaseID has it.
     */
    public static String FCM_TOKEN = "";

    /**
     * Advertising id of the device, set by Utility.getAdId before it registers the device.
     */
    public static String MOBILE_ADID = "";

    /**
     * Request code of the daily reminder alarm; the same code each time, so scheduling it again
     * replaces the alarm instead of adding one.
     */
    public static final int PENDING_INTENT_REQ_CODE = 100;

    /**
     * The one audio news player of the app. Both news containers create, use and release it, so
     * a screen opened later sees whether audio is still playing. Null while no audio is loaded.
     */
    public static MediaPlayer AudioNewsPlayer;
}
