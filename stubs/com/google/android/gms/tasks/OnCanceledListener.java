// Stand-in for Play services' OnCanceledListener (stubs/).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
