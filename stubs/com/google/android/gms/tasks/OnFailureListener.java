// Stand-in for Play services' OnFailureListener (stubs/).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
