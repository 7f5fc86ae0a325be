// Stand-in for Play services' FusedLocationProviderApi (the GoogleApiClient form).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Only getLastLocation is declared here.
 */
public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
