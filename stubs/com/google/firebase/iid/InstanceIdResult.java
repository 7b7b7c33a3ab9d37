// Stand-in for Firebase's InstanceIdResult (stubs/): a() is the minified getToken.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();

    String a();
}
