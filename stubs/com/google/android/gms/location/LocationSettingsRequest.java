// Stand-in for Play services' LocationSettingsRequest (stubs/): a(boolean) is the minified Builder.setAlwaysShow.
package com.google.android.gms.location;

public class LocationSettingsRequest {
    private LocationSettingsRequest() {}

    public static class Builder {
        public Builder() {}

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder a(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
