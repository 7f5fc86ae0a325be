// Stand-in for Play services' SettingsClient: checks that gps or network location is on; when both are
// off the task fails with a ResolvableApiException that opens the location settings screen.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // The request is not read; any enabled gps or network provider passes.
        LocationSettingsResult result = LocalLocations.check(context);
        if (result.getStatus().isSuccess()) return Tasks.forResult(new LocationSettingsResponse());
        return Tasks.forException(new ResolvableApiException(result.getStatus()));
    }
}
