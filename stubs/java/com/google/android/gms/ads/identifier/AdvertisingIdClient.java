/*
 * Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier), which
 * needs Play services on the device and Google's servers. Written for this app with only the
 * members its code calls. The id is made on the device: a random UUID made on the first call and
 * kept in the app's SharedPreferences, so the device keeps the same id from then on. The declared
 * exceptions are those of the real method (from the served play-services-basement); the stand-in
 * throws none of them.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String PREFERENCES = "advertising_id_client";
    private static final String KEY_ID = "advertising_id";

    /**
     * Blocks like the real call (the app runs it off the main thread); synchronized so that two
     * first calls make one id.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Unlike Play services, this stub makes no main-thread check; there, this call throws
        // IllegalStateException on the main thread.
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
