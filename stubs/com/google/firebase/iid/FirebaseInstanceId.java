// Stand-in for Firebase's FirebaseInstanceId (stubs/): hands out a fixed device token; k() and e() are the minified getInstance and getInstanceId.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import i.c.a.b.g.i_2;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = "stand-in-fcm-token";

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public static FirebaseInstanceId k() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return e();
    }

    public i_2<InstanceIdResult> e() {
        return new i_2<>(new InstanceIdResult() {
            @Override
            public String getToken() {
                return TOKEN;
            }

            @Override
            public String a() {
                return TOKEN;
            }
        }, null);
    }
}
