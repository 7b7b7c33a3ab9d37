// Stand-in for Play services' LocationRequest (stubs/): f(int) is the minified setPriority.
package com.google.android.gms.location;

public class LocationRequest {
    public LocationRequest() {}

    public LocationRequest f(int priority) {
        return this;
    }
}
