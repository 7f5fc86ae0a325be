/*
 * Robolectric tests, run in native graphics mode, of the profile creation screen shown after
 * registration. One test fills in a photo, interests, a description and a language, then checks
 * both the saved profile and the search preferences. The other shows that skipping saves nothing
 * and that leaving every interest unchosen saves them all. Both open the screen the way
 * registration does and read the results back from the server.
 */
package fr.elnobex.swing.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.elnobex.swing.R;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CreateProfileTest {

    /** As the registration opens it once the account exists. */
    private static CreateProfileActivity open(ProfileWorld w) {
        // Opened with isSolo true, in a new cleared task.
        return w.open(CreateProfileActivity.class, new Intent().putExtra("isSolo", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** A photo, two interests, a description and a language are saved with the search preference; my profile opens. */
    @Test
    public void createProfileSavesAndOpensMyProfile() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String jwt = w.account("cleo@test.fr", "Cleo", "woman");
        w.logIn("cleo@test.fr");
        ProfileWorld.grantStorage();
        CreateProfileActivity create = open(w);
        create.findViewById(R.id.button_add_photo).performClick();
        // ProfileWorld.crop hands the screen a red PNG as the chosen, cropped photo.
        ProfileWorld.crop(create, ProfileWorld.png("face", Color.RED));
        // Woman and man couple are chosen as interests.
        create.findViewById(R.id.filter_woman_layout).performClick();
        create.findViewById(R.id.filter_man_couple_layout).performClick();
        ((EditText) create.findViewById(R.id.profile_description_edittext)).setText("Hello from Lyon");
        create.findViewById(R.id.profile_language_root).performClick();
        android.app.AlertDialog languages = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the list's second language, so the server must then hold the entry at index 1 of
        // language_array.
        languages.getListView().performItemClick(null, 1, 1);
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        create.findViewById(R.id.validate_profil_creation_button).performClick();
        assertEquals(ProfileDetailActivity.class.getName(), ProfileWorld.awaitNext(create));
        JsonObject me = w.me(jwt);
        assertEquals(1, me.getAsJsonArray("photos").size());
        assertEquals("Hello from Lyon", me.get("description").getAsString());
        assertEquals(create.getResources().getStringArray(R.array.language_array)[1], me.get("spoken_languages").getAsString());
        // The chosen interests set the profile flags, and the same choices set the search sexes:
        // woman gives sexe_f, man couple gives sexe_hh, and man stays false.
        assertTrue(me.get("interested_by_woman").getAsBoolean() && me.get("interested_by_man_couple").getAsBoolean());
        assertFalse(me.get("interested_by_man").getAsBoolean() || me.get("interested_by_couple").getAsBoolean());
        JsonObject preference = w.get("api/searchPreferences", jwt).getAsJsonObject("data");
        assertTrue(preference.get("sexe_f").getAsBoolean() && preference.get("sexe_hh").getAsBoolean());
        assertFalse(preference.get("sexe_h").getAsBoolean());
        // The preference is saved with a distance of 200.
        assertEquals(200, preference.get("distance").getAsInt());
    }

    /** Profile creation rules: skipping saves nothing; no interest chosen (one chosen then unchosen) means every one. */
    @Test
    public void skipSavesNothingAndNoInterestMeansAll() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String jwt = w.account("dan@test.fr", "Dan", "man");
        w.logIn("dan@test.fr");
        CreateProfileActivity skip = open(w);
        ((EditText) skip.findViewById(R.id.profile_description_edittext)).setText("unsaved");
        // Skip opens my profile, and the typed description never reaches the server.
        skip.findViewById(R.id.skip_profile_button).performClick();
        assertEquals(ProfileDetailActivity.class.getName(), ProfileWorld.next(skip));
        assertFalse(w.me(jwt).has("description"));

        CreateProfileActivity create = open(w);
        // Clicking man twice chooses it and then unchooses it, leaving no interest selected.
        create.findViewById(R.id.filter_man_layout).performClick();
        create.findViewById(R.id.filter_man_layout).performClick();
        create.findViewById(R.id.validate_profil_creation_button).performClick();
        ProfileWorld.awaitNext(create);
        JsonObject me = w.me(jwt);
        JsonObject preference = w.get("api/searchPreferences", jwt).getAsJsonObject("data");
        // With no interest chosen, all six interest flags come back true, and so do the six sexe_
        // keys of the preference.
        for (String key : new String[]{"man", "woman", "trav", "man_couple", "woman_couple", "couple"}) {
            assertTrue(key, me.get("interested_by_" + key).getAsBoolean());
        }
        for (String key : new String[]{"h", "f", "t", "hh", "ff", "hf"}) {
            assertTrue(key, preference.get("sexe_" + key).getAsBoolean());
        }
    }
}
