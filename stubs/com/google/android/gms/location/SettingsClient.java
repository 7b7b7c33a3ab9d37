// Stand-in for Play services' SettingsClient (stubs/): a device service that reports the location settings satisfied.
package com.google.android.gms.location;

import i.c.a.b.g.i_2;

public class SettingsClient {
    SettingsClient() {}

    public i_2<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new i_2<>(new LocationSettingsResponse(), null);
    }
}
