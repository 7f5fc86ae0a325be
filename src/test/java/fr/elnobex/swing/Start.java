/*
 * Boots the app as a device would and checks where it lands. The test builds whatever activity the
 * manifest's launch intent names rather than a fixed class, then asserts that the first screen is
 * ConnectionActivity with its three login views.
 */
package fr.elnobex.swing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fr.elnobex.swing.connection.ConnectionActivity;

/**
 * The program's start: the host's part and no more. It starts the API stand-in, points the app at it, launches the
 * manifest's launcher activity (Robolectric creates SwingApplication first), follows it to the first screen it opens,
 * prints that screen and writes a screenshot to shot.png. Run alone with: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void startReachesLoginWithItsFields() throws Exception {
        // The return value is unused; the call is made for its resets, so no login or data from an
        // earlier test carries over.
        AppDriver.server();
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no MAIN/LAUNCHER activity, and the assertion
        // below reports that case.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // Loading the class by name means the test follows whatever the manifest declares. setup()
        // then runs the activity through create, start and resume.
        Activity launcher = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("start: launched " + launcher.getClass().getSimpleName());

        // Allows up to 20 s for the launcher to start its first screen; the result is null if it
        // starts none.
        Activity screen = AppDriver.next(launcher, 20_000);
        assertNotNull("the launcher opens a screen", screen);
        System.out.println("start: reached " + screen.getClass().getSimpleName());
        File png = new File("shot.png");
        AppDriver.screenshot(screen, png);
        System.out.println("start: screenshot " + png.getAbsolutePath());

        // The screen type is checked after the screenshot, so a wrong screen still leaves its
        // picture in shot.png.
        assertTrue(screen instanceof ConnectionActivity);
        assertNotNull(screen.findViewById(R.id.mail_field));
        assertNotNull(screen.findViewById(R.id.password_field));
        assertNotNull(screen.findViewById(R.id.connection_button));
    }
}
