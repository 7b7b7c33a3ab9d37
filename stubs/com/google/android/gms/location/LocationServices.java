// Stand-in for Play services' LocationServices (stubs/): a(Activity) is the minified getSettingsClient.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    private LocationServices() {}

    public static SettingsClient a(Activity activity) {
        return new SettingsClient();
    }
}
