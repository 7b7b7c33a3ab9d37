// Stand-in for Firebase's InstanceIdResult (stubs/).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
