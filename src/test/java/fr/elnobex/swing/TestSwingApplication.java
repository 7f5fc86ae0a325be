package fr.elnobex.swing;

/**
 * SwingApplication as Robolectric hosts it. On a device the package manager gives every app a native library
 * folder, which Fresco's SoLoader reads when SwingApplication starts; Robolectric leaves it unset, so the host's
 * part sets it here before the app's own onCreate runs.
 */
public class TestSwingApplication extends SwingApplication {
    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        }
        super.onCreate();
    }
}
