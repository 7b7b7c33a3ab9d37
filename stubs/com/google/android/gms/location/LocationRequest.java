// Stand-in for Play services' LocationRequest (stubs/): the priority is not kept.
package com.google.android.gms.location;

public class LocationRequest {
    public LocationRequest() {}

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
