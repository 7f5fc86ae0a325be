// Stand-in for Fabric's Kit: a component started by Fabric.with.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected Context context;

    void start(Context context) {
        this.context = context;
        onStart();
    }

    protected void onStart() {
    }

    public Context getContext() {
        return context;
    }
}
