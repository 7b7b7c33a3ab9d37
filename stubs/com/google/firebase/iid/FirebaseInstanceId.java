// Stand-in for Firebase's FirebaseInstanceId (stubs/): hands out a fixed device token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * Every install gets the same token, unlike Firebase, which issues a token for each app
     * instance.
     */
    private static final String TOKEN = "stand-in-fcm-token";

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(new InstanceIdResult() {
            @Override
            public String getToken() {
                return TOKEN;
            }
        }, null);
    }
}
