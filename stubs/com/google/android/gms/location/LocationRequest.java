// Stand-in for Play services' LocationRequest: the wanted accuracy of location updates (intervals are not kept).
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        // Any value is stored; Play services rejects an unknown priority with
        // IllegalArgumentException.
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
