/*
 * Stand-in for Firebase's FirebaseInstanceId (firebase-iid), which needs Google's servers and
 * Play services. Written for this app with only the members its code calls. The token is made on
 * the device: random bytes made on the first call, kept in the app's SharedPreferences, so the
 * device keeps the same token from then on. The task comes from the served play-services-tasks
 * and is already complete.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.com.docsvalley.DocsvalleyApplication;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFERENCES = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /**
     * This stub needs no initialized FirebaseApp; in Firebase, getInstance throws
     * IllegalStateException without one.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken(DocsvalleyApplication.getContext());
        InstanceIdResult result = () -> token;
        return Tasks.forResult(result);
    }

    /**
     * Synchronized so that two first calls make one token.
     */
    private static synchronized String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
