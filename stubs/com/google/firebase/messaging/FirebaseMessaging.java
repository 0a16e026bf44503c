// Stand-in for Firebase Cloud Messaging (a push service that needs Google's servers): subscribing does nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here, while the real method returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
