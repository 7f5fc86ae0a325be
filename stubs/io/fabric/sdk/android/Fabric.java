// Stand-in for Fabric (the service was shut down in 2020): starts the kits it is given, once.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            for (Kit kit : kits) {
                kit.start(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            singleton = new Fabric();
        }
        return singleton;
    }
}
