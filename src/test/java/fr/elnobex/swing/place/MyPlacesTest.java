/*
 * Tests My places against the test API server: the created list with open, delete and edit, and
 * the favourites tab with unfavourite. myPlaces seeds two places of bob's own and two favourites
 * among owner's places. It then logs bob in, opens My places from his profile and waits for the
 * two created rows. It also stores bob's credential in the static field that the tests read later,
 * so it must run before them in each test. The edit test follows started intents by hand and feeds
 * their results back with receiveResult.
 */
package fr.elnobex.swing.place;

import static fr.elnobex.swing.AppDriver.*;
import static fr.elnobex.swing.place.PlaceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import apiserver.ApiServer;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.*;

/** My places (created: delete; favourites: unfavourite) and editing one. */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesTest {

    /**
     * Set by myPlaces and read by each test after it; it holds what user returned for bob on the
     * current server.
     */
    private static String bob;

    /** bob made two places and likes two of owner's; he opens My places from his profile. */
    static MyPlacesActivity myPlaces(ApiServer server) throws Exception {
        String owner = user(server, "owner");
        bob = user(server, "bob");
        // place returns the new id, which the PUT and favourite paths below need.
        int velvet = place(server, bob, "Le Velvet", 48.8534, 2.3725, null, "club");
        // photo is sent empty, so Le Velvet has no photo; the first test checks that such a place
        // still opens.
        JsonObject more = body("name", "Le Velvet", "owner_fullname", "Bob Martin", "owner_address", "3 rue Oberkampf",
                "owner_phone", "0600000000", "description", "Un club", "photo", "");
        more.add("openings", openings("lundi", "10:00:00", "22:00:00"));
        api(server, "PUT", "api/places/" + velvet, bob, more);
        place(server, bob, "Sauna Bleu", 48.8611, 2.3412, null, "sauna");
        int rose = place(server, owner, "Club Rose", 48.8570, 2.3530, "partner", "club");
        int gris = place(server, owner, "Bar Gris", 48.8503, 2.3608, null, "restaurant");
        api(server, "PUT", "api/places/" + rose + "/favorite", bob, null);
        api(server, "PUT", "api/places/" + gris + "/favorite", bob, null);

        Activity profile = logInTo("bob", R.id.action_profile);
        click(profile, R.id.llMyPlaces);
        MyPlacesActivity places = (MyPlacesActivity) next(profile, 5_000);
        RecyclerView created = places.findViewById(R.id.rvPlaces);
        // The created list loads asynchronously, so the helper waits until both of bob's places
        // are shown.
        assertTrue(until(() -> created.getAdapter().getItemCount() == 2));
        return places;
    }

    static int count(JsonObject answer) {
        // A missing data array counts as zero, so an absent list and an empty one compare the
        // same.
        return answer.getAsJsonArray("data") == null ? 0 : answer.getAsJsonArray("data").size();
    }

    @Test
    public void createdAndFavouriteTabsDeleteAndUnfavourite() throws Exception {
        ApiServer server = server();
        MyPlacesActivity places = myPlaces(server);
        RecyclerView created = places.findViewById(R.id.rvPlaces);
        assertEquals("Le Velvet", text(row(created, 0), R.id.tvPlacesTitle));
        // added without a photo (the app sends "photo": ""), it opens
        row(created, 0).performClick();
        assertTrue(next(places, 5_000) instanceof PlaceDetailActivity);

        click(row(created, 0), R.id.tvPlacesRemove);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion happens only after the dialog's positive button. Then both the list and the
        // server drop to one place.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> created.getAdapter().getItemCount() == 1));
        assertEquals("Sauna Bleu", text(row(created, 0), R.id.tvPlacesTitle));
        assertEquals(1, count(api(server, "GET", "api/places", bob, null)));

        ((ViewPager) places.findViewById(R.id.my_places_viewpager)).setCurrentItem(1, false);
        idle(300);
        RecyclerView favourites = places.findViewById(R.id.favorite_places_recyclerview);
        // The favourites adapter is set only once the tab has loaded, hence the null check.
        assertTrue(until(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 2));
        // After the first removal, the remaining favourite moves up to row 0, so row 0 is tapped
        // twice.
        click(row(favourites, 0), R.id.favorite_icon);
        assertTrue(until(() -> favourites.getAdapter().getItemCount() == 1));
        click(row(favourites, 0), R.id.favorite_icon);
        assertTrue(until(() -> favourites.getAdapter().getItemCount() == 0));
        assertEquals(0, count(api(server, "GET", "api/places/user/favorite", bob, null)));
    }

    @Test
    public void editMyPlaceNamePhotoAndHours() throws Exception {
        ApiServer server = server();
        MyPlacesActivity places = myPlaces(server);
        // earlier in the run, an add opened from the map passed step 2 and was left
        PlaceAddSteps add = Robolectric.buildActivity(PlaceAddSteps.class, new Intent().putExtra("name", "Chez Lu")
                .putExtra("address", "2 rue de Lyon").putExtra("city", "Lyon").putExtra("zip_code", "69001")
                .putExtra("latitude", "45.76").putExtra("longitude", "4.83")).setup().get();
        // With name, address, city, zip and coordinates taken from the extras, choosing sauna and
        // filling the two contacts is enough for action_next to reach page 1.
        click(add, R.id.lytAddPlaceTypeSauna);
        AddPlaceTest.type(add, R.id.edPlaceNo, "0400000000");
        AddPlaceTest.type(add, R.id.edPlaceEmail, "lu@lyon.fr");
        shadowOf(add).clickMenuItem(R.id.action_next);
        assertEquals(1, AddPlaceTest.page(add));
        add.finish();

        RecyclerView created = places.findViewById(R.id.rvPlaces);
        click(row(created, 0), R.id.tvPlacesEdit);
        // The intent is peeked so that it stays available to next, and so it can be reused at the
        // end to send the edit's result to My places.
        Intent started = shadowOf(places).peekNextStartedActivityForResult().intent;
        MyPlacesEditActivity edit = (MyPlacesEditActivity) next(places, 5_000);
        EditText name = edit.findViewById(R.id.etEventEditPlaceName);
        // The form fills once the place has loaded from the server, so the test waits for a
        // non-empty name.
        assertTrue(until(() -> name.getText().length() > 0));
        assertEquals("Le Velvet", name.getText().toString());
        name.setText("Le Velvet Club");

        // a photo: the add tile, the cropper, the upload
        RecyclerView photos = edit.findViewById(R.id.rvPlacesPhoto);
        // The add tile is the last row of the photo list.
        row(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.lytAddPlaceImage).performClick();
        cropPhoto(edit);
        // The count goes from one, the add tile alone, to two once the cropped photo has been
        // uploaded.
        assertTrue(until(() -> photos.getAdapter().getItemCount() == 2));

        // hours: Monday stays as it was, Tuesday opens with the default times
        click(edit, R.id.tvAddOpeningTime);
        Intent hoursIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity schedule = next(edit, 5_000);
        RecyclerView days = schedule.findViewById(R.id.rvPlaceSchedule);
        View monday = row(days, 0);
        assertTrue(((SwitchCompat) monday.findViewById(R.id.swDaysStatus)).isChecked());
        // Monday shows the hours seeded by myPlaces, without seconds.
        assertEquals("10:00", text(monday, R.id.tvDayStartTime));
        ((SwitchCompat) row(days, 1).findViewById(R.id.swDaysStatus)).setChecked(true);
        shadowOf(schedule).clickMenuItem(android.R.id.home);
        // Robolectric does not hand the schedule's result to the edit screen by itself, so its
        // result code is delivered here by hand.
        shadowOf(edit).receiveResult(hoursIntent, shadowOf(schedule).getResultCode(), null);

        click(edit, R.id.tvEventEditSubmit);
        assertTrue(until(edit::isFinishing));
        assertEquals(200, shadowOf(edit).getResultCode());
        // Le Velvet has id 1 because it was the first place created on this server.
        JsonObject velvet = api(server, "GET", "api/places/1", bob, null);
        assertEquals("Le Velvet Club 48.8534 2.3725", at(velvet, "data.name") + " " + at(velvet, "data.latitude") + " " + at(velvet, "data.longitude"));
        assertEquals(1, velvet.getAsJsonObject("data").getAsJsonArray("photos").size());
        // timetable marks open days with closed 0. Monday keeps 10:00:00, and Tuesday is now open
        // as well.
        assertEquals("lundi 0 10:00:00, mardi 0", at(velvet, "data.timetable.0.day") + " " + at(velvet, "data.timetable.0.closed") + " "
                + at(velvet, "data.timetable.0.opening_time") + ", " + at(velvet, "data.timetable.1.day") + " " + at(velvet, "data.timetable.1.closed"));

        // back in My places, the list shows the new name
        shadowOf(places).receiveResult(started, 200, null);
        assertTrue(until(() -> "Le Velvet Club".equals(text(row(created, 0), R.id.tvPlacesTitle))));
    }

    /** Two favourites removed before the first answer: each answer removes its own row. */
    @Test
    public void twoQuickUnfavourites() throws Exception {
        ApiServer server = server();
        MyPlacesActivity places = myPlaces(server);
        ((ViewPager) places.findViewById(R.id.my_places_viewpager)).setCurrentItem(1, false);
        idle(300);
        RecyclerView favourites = places.findViewById(R.id.favorite_places_recyclerview);
        assertTrue(until(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 2));
        // Both row views are captured before any answer, so the second tap goes to the second
        // favourite even though the first answer removes row 0.
        View first = row(favourites, 0), second = row(favourites, 1);
        click(first, R.id.favorite_icon);
        click(second, R.id.favorite_icon);
        // Each answer must remove its own row. If an answer removed the row by its old position,
        // one favourite could stay or the wrong one go.
        assertTrue(until(() -> favourites.getAdapter().getItemCount() == 0));
        assertEquals(0, count(api(server, "GET", "api/places/user/favorite", bob, null)));
    }

    /** A place saved with every type deselected is saved, not a crash. */
    @Test
    public void editWithEveryTypeDeselected() throws Exception {
        ApiServer server = server();
        MyPlacesActivity places = myPlaces(server);
        click(row(places.findViewById(R.id.rvPlaces), 0), R.id.tvPlacesEdit);
        MyPlacesEditActivity edit = (MyPlacesEditActivity) next(places, 5_000);
        EditText name = edit.findViewById(R.id.etEventEditPlaceName);
        assertTrue(until(() -> name.getText().length() > 0));
        // Le Velvet was created as a club, so tapping club deselects its only type before the
        // save.
        click(edit, R.id.lytEditPlaceTypeClub);
        click(edit, R.id.tvEventEditSubmit);
        assertTrue(until(edit::isFinishing));
        assertEquals(200, shadowOf(edit).getResultCode());
    }
}
