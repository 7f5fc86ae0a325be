// Stand-in for Fabric Crashlytics' CrashlyticsCore: the crash reporter, here writing to logcat instead of
// the (closed) Fabric backend. A disabled core reports nothing.
package com.crashlytics.android.core;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    private static final String TAG = "Crashlytics";
    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void logException(Throwable throwable) {
        if (!disabled && throwable != null) Log.w(TAG, "Non-fatal exception", throwable);
    }

    public void log(String message) {
        if (!disabled) Log.i(TAG, message);
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
