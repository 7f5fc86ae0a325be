/*
 * Prepares what Robolectric leaves out, then runs SwingApplication's own startup unchanged.
 */
package fr.elnobex.swing;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * SwingApplication as Robolectric hosts it. On a device the package manager gives every app a native library
 * folder, which Fresco's SoLoader reads when SwingApplication starts, and the system starts the manifest's
 * providers (Picasso's among them) before the app; Robolectric does neither, so the host's part does both here
 * before the app's own onCreate runs.
 */
public class TestSwingApplication extends SwingApplication {
    @Override
    public void onCreate() {
        // The folder is set only when missing, so a value the runtime does supply is kept; getDir
        // creates the private "lib" folder if needed.
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        }
        // Registering the provider creates it now, so Picasso is initialized before the app's
        // startup uses it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
