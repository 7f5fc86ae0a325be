// Stand-in for Google Maps SDK's MapsInitializer: there is no Play services app to load the map
// renderer from, so initialising only records that it happened.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean initialized;

    private MapsInitializer() {
    }

    /** Returns 0 (ConnectionResult.SUCCESS), as the real call does once the renderer is ready. */
    public static synchronized int initialize(Context context) {
        if (context == null) throw new NullPointerException("context must not be null");
        initialized = true;
        return 0;
    }
}
