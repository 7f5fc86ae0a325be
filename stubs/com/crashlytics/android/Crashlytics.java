// Stand-in for Fabric Crashlytics (shut down in 2020): non-fatal exceptions go to the core, which logs them.
// Before Fabric.with started a Crashlytics kit, exceptions are logged by a default enabled core.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static Crashlytics instance;
    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart() {
        instance = this;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    private static CrashlyticsCore currentCore() {
        return instance != null ? instance.core : new CrashlyticsCore.Builder().build();
    }

    public static void logException(Throwable throwable) {
        currentCore().logException(throwable);
    }

    public static void log(String message) {
        currentCore().log(message);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
