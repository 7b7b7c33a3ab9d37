// Stand-in for Play services' LocationServices (stubs/): hands out the SettingsClient.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    private LocationServices() {}

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient();
    }
}
