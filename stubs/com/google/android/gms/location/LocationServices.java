// Stand-in for Play services' LocationServices: entry points of the location stand-in, which answers from
// the framework's LocationManager instead of the fused provider.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;

public final class LocationServices {
    public static final Api<Api.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi =
            client -> LocalLocations.lastLocation(client.getContext());

    /**
     * The request is ignored; only whether gps or network is on decides the status.
     */
    public static final SettingsApi SettingsApi =
            (client, request) -> new PendingResult<>(LocalLocations.check(client.getContext()));

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
