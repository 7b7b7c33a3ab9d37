// Stand-in for Play services' LocationSettingsResponse (stubs/).
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {}
}
