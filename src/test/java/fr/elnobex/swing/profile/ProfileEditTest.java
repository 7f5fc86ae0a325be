/*
 * Exercises the profile editor and the city picker in Robolectric against the server ProfileWorld
 * starts, and checks results in the account as the server stores it. The helpers chain the app's
 * own flow. addPhoto presses the photo button and answers the crop screen it opens, and pickCity
 * types into the city search and taps the single suggestion. save presses the validate button,
 * waits until the profile detail screen is started, then reads the account back. Tests that add
 * photos in the editor grant storage permission first.
 */
package fr.elnobex.swing.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;

/**
 * Native graphics make bitmaps hold real pixels, so the PNG files that ProfileWorld.png writes can
 * be decoded by the cropper.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    /**
     * Each color gives its own file name, for example Color.RED (-65536) gives p-65536.png, so
     * photos added in one test keep separate source files; the 100 ms pause lets the cropped
     * result reach the editor.
     */
    private static void addPhoto(ProfileEditActivity edit, int color) throws Exception {
        edit.findViewById(R.id.button_edit_photo).performClick();
        ProfileWorld.crop(edit, ProfileWorld.png("p" + color, color));
        AppDriver.waitUntil(() -> false, 100);
    }

    /**
     * Reads the account only after the detail screen has been started, and returns the server's
     * copy, so callers assert what was stored rather than what the editor shows.
     */
    private static JsonObject save(ProfileWorld w, ProfileEditActivity edit, String jwt) throws Exception {
        edit.findViewById(R.id.tvValider).performClick();
        assertEquals(ProfileDetailActivity.class.getName(), ProfileWorld.awaitNext(edit));
        return w.me(jwt);
    }

    /** Types a query in the city screen and taps the one suggestion the API stand-in's autocomplete gives. */
    private static void pickCity(ProfileAddingCityActivity cities, String query) {
        ((SearchView) cities.findViewById(R.id.searchview)).setQuery(query, false);
        // The wait needs exactly one row, so the query must be narrow enough for the autocomplete
        // to return a single city, as "Ly" gives Lyon and "Mars" gives Marseille.
        RecyclerView found = cities.findViewById(R.id.rvCityLocationLayout);
        AppDriver.waitUntil(() -> found.getChildCount() == 1, 5000);
        found.getChildAt(0).performClick();
    }

    /**
     * Takes the name of the first entry of the account's city array; an empty array makes get(0)
     * throw.
     */
    private static String city(JsonObject me) {
        return me.getAsJsonArray("city").get(0).getAsJsonObject().get("name").getAsString();
    }

    /** A photo, a description and a city found through the autocomplete are saved from my profile's "edit". */
    @Test
    public void editProfileWithPhotoDescriptionAndCity() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String jwt = w.account("eve@test.fr", "Eve", "woman");
        ProfileDetailActivity me = w.logIn("eve@test.fr");
        ProfileWorld.grantStorage();
        me.findViewById(R.id.edit_my_profile).performClick();
        // The editor is built from the intent the profile screen started, so whatever extras the
        // profile put there reach it.
        ProfileEditActivity edit = w.open(ProfileEditActivity.class, ProfileWorld.started(me));
        addPhoto(edit, Color.BLUE);
        ((EditText) edit.findViewById(R.id.tvDescription)).setText("Now in Lyon");

        edit.findViewById(R.id.tvAddCity).performClick();
        ProfileAddingCityActivity cities = w.open(ProfileAddingCityActivity.class, ProfileWorld.started(edit));
        pickCity(cities, "Ly");
        // One chip for the chosen city confirms the pick before the back button leaves the screen.
        assertEquals(1, ((RecyclerView) cities.findViewById(R.id.rvCityChipLayout)).getAdapter().getItemCount());
        cities.findViewById(R.id.back_button).performClick();
        assertTrue(cities.isFinishing());

        // The city chosen on the sub-screen is expected in the account after the editor's save,
        // together with the photo and the description.
        JsonObject saved = save(w, edit, jwt);
        assertEquals(1, saved.getAsJsonArray("photos").size());
        assertEquals("Now in Lyon", saved.get("description").getAsString());
        assertEquals("Lyon", city(saved));
    }

    /** A photo may be deleted only while more than three are left; then it can only be replaced. */
    @Test
    public void photosAreDeletedAboveThreeAndReplacedBelow() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String jwt = w.account("fay@test.fr", "Fay", "woman");
        ProfileDetailActivity me = w.logIn("fay@test.fr");
        ProfileWorld.grantStorage();
        // An explicit intent with no extras, unlike the first test, which reuses the intent the
        // profile built.
        ProfileEditActivity edit = w.open(ProfileEditActivity.class, new Intent(me, ProfileEditActivity.class));
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            addPhoto(edit, color);
        }
        // Four photos added in a row, each through the cropper, must all be saved.
        assertEquals(4, save(w, edit, jwt).getAsJsonArray("photos").size());

        // A fresh editor reloads the saved photos. It shows five children for four photos, so the
        // list holds one item besides the photos.
        edit = w.open(ProfileEditActivity.class, new Intent(me, ProfileEditActivity.class));
        RecyclerView photos = edit.findViewById(R.id.rvProfilePhotos);
        AppDriver.waitUntil(() -> photos.getChildCount() == 5, 3000);
        // With four photos each one offers delete and hides modify; once one is removed and three
        // are left, the two icons swap.
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.profile_delete_icon).getVisibility());
        assertEquals(View.GONE, photos.getChildAt(0).findViewById(R.id.profile_modify_icon).getVisibility());
        // Child 3 is the last of the four photos, and its removal shows as one child fewer.
        photos.getChildAt(3).findViewById(R.id.profile_delete_icon).performClick();
        AppDriver.waitUntil(() -> photos.getChildCount() == 4, 3000);
        assertEquals(View.GONE, photos.getChildAt(0).findViewById(R.id.profile_delete_icon).getVisibility());
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.profile_modify_icon).getVisibility());

        // before is read ahead of the save, and only its first photo is compared, so it does not
        // matter whether the deletion has reached the server yet.
        JsonArray before = w.me(jwt).getAsJsonArray("photos");
        photos.getChildAt(0).findViewById(R.id.profile_modify_icon).performClick();
        ProfileWorld.crop(edit, ProfileWorld.png("new", Color.BLACK));
        JsonArray after = save(w, edit, jwt).getAsJsonArray("photos");
        assertEquals(3, after.size());
        // Replacing must keep the first photo's server id while changing its url, since the new
        // file is stored under a new name.
        assertEquals(before.get(0).getAsJsonObject().get("id"), after.get(0).getAsJsonObject().get("id"));
        assertNotEquals(before.get(0).getAsJsonObject().get("url"), after.get(0).getAsJsonObject().get("url"));
    }

    /** From the search filters: the chosen city is saved to my account when leaving. */
    @Test
    public void citiesFromFiltersAreSavedOnBack() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String jwt = w.account("gus@test.fr", "Gus", "man");
        w.logIn("gus@test.fr");
        // The from=filter extra is set and no editor stands behind this screen, so the city must
        // reach the account when the screen is left by back.
        ProfileAddingCityActivity cities = w.open(ProfileAddingCityActivity.class, new Intent().putExtra("from", "filter"));
        pickCity(cities, "Mars");
        cities.onBackPressed();
        AppDriver.waitUntil(cities::isFinishing, 5000);
        assertEquals("Marseille", city(w.me(jwt)));
    }

    /** With five photos, two are deleted by two quick taps, and the save keeps three. */
    @Test
    public void twoPhotosDeletedByQuickTaps() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String jwt = w.account("hal@test.fr", "Hal", "man");
        // The photos go straight to the server first, so the editor opens with five photos and six
        // children.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN}) {
            w.upload("api/users/photos", jwt, color);
        }
        ProfileDetailActivity me = w.logIn("hal@test.fr");
        ProfileWorld.grantStorage();
        ProfileEditActivity edit = w.open(ProfileEditActivity.class, new Intent(me, ProfileEditActivity.class));
        RecyclerView photos = edit.findViewById(R.id.rvProfilePhotos);
        AppDriver.waitUntil(() -> photos.getChildCount() == 6, 3000);
        // Both taps go out with no wait between them, while the list still holds six children. The
        // wait then expects five children, and one more tap on child 3 must bring the saved count
        // to three.
        photos.getChildAt(4).findViewById(R.id.profile_delete_icon).performClick();
        photos.getChildAt(3).findViewById(R.id.profile_delete_icon).performClick();
        AppDriver.waitUntil(() -> photos.getChildCount() == 5, 3000);
        photos.getChildAt(3).findViewById(R.id.profile_delete_icon).performClick();
        assertEquals(3, save(w, edit, jwt).getAsJsonArray("photos").size());
    }
}
