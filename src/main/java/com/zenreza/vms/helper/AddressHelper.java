package com.zenreza.vms.helper;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

/**
 * Two static helpers that share this name: the postal address of the current position, and a
 * password-strength rating whose label and colour a screen shows.
 */
public class AddressHelper {
    public String label;
    public int color;

    private AddressHelper(String label, int color) {
        this.label = label;
        this.color = color;
    }

    /**
     * The address lines of GPSTracker's position, joined with ", ". Returns "" when there is no
     * position or the geocoder finds nothing.
     */
    public static String getAddress(Context context) {
        GPSTracker tracker = new GPSTracker(context);
        double latitude = tracker.getLatitude();
        double longitude = tracker.getLongitude();
        if (latitude == 0 && longitude == 0) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    text.append(", ");
                }
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * One point each for 8 or more characters, a lower-case letter, an upper-case letter, a digit
     * and any other character. Only all five give "Very Strong".
     */
    public static AddressHelper calculate(String password) {
        int score = 0;
        if (password.length() >= 8) score++;
        if (!password.equals(password.toUpperCase(Locale.ROOT))) score++;
        if (!password.equals(password.toLowerCase(Locale.ROOT))) score++;
        if (password.matches(".*[0-9].*")) score++;
        if (password.matches(".*[^a-zA-Z0-9].*")) score++;

        if (score == 5) {
            return new AddressHelper("Very Strong", Color.parseColor("#2E7D32"));
        } else if (score == 4) {
            return new AddressHelper("Strong", Color.parseColor("#1565C0"));
        } else if (score == 3) {
            return new AddressHelper("Medium", Color.parseColor("#EF6C00"));
        }
        return new AddressHelper("Weak", Color.RED);
    }
}
