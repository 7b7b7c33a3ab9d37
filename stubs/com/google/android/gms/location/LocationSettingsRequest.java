// Stand-in for Play services' LocationSettingsRequest (stubs/): its Builder keeps nothing.
package com.google.android.gms.location;

public class LocationSettingsRequest {
    private LocationSettingsRequest() {}

    public static class Builder {
        public Builder() {}

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        /**
         * Builds an empty request; Play services keeps the added settings.
         */
        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
