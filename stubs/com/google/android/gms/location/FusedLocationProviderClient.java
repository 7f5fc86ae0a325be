// Stand-in for Play services' FusedLocationProviderClient: the last known fix of the framework's providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        // The lookup runs during this call, before any listener is added.
        return Tasks.forResult(LocalLocations.lastLocation(context));
    }
}
