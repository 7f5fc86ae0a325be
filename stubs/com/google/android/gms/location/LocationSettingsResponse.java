// Stand-in for Play services' LocationSettingsResponse (the Task form of a successful settings check).
package com.google.android.gms.location;

/**
 * Carries no location settings states, unlike Play services'.
 */
public class LocationSettingsResponse {
}
