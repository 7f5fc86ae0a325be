// Part of the Play services location stand-in: answers from the framework's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

final class LocalLocations {
    private LocalLocations() {
    }

    /** The most recent last known fix of the gps, network and passive providers, or null. */
    static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            } catch (SecurityException | IllegalArgumentException e) {
                // Without the permission, or without that provider, there is no fix from it.
            }
        }
        return best;
    }

    /** SUCCESS when gps or network location is on; otherwise RESOLUTION_REQUIRED, resolved in the location settings screen. */
    static LocationSettingsResult check(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Status status = gps || network
                ? new Status(CommonStatusCodes.SUCCESS)
                : new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off",
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new LocationSettingsResult(status);
    }
}
