// Stand-in for Fabric (the service was shut down in 2020): keeps the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            List<Kit> started = new ArrayList<>();
            for (Kit kit : kits) {
                kit.start(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                started.add(kit);
            }
            singleton = new Fabric(started);
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
