/*
 * Stand-in for Firebase's InstanceIdResult (firebase-iid), which needs Google's servers. Written
 * for this app with only the member its code calls: the token FirebaseInstanceId made for this
 * device.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
