/*
 * Drives the place-creation flow screen by screen under Robolectric and checks both what the form
 * refuses and what the server ends up storing. Small static helpers type into fields, read a
 * field's error, read the pager's page, confirm a time picker and accept the conditions, and
 * createFromMap reaches step 2 through an unlisted venue's map card. Each test builds its own
 * server and users, acts on the screens, then reads "api/places" back through api calls. A refused
 * submit therefore shows as an empty list, and a repeated submit shows as a count above one.
 */
package fr.elnobex.swing.place;

import static fr.elnobex.swing.AppDriver.*;
import static fr.elnobex.swing.place.PlaceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonArray;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import apiserver.ApiServer;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.MyPlacesActivity;

/** Adding a place (steps 2 and 3) and its opening hours; the form's checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPlaceTest {

    /**
     * Sets the text straight on the EditText, so no typing is simulated; the cast throws if the id
     * is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns whatever error the form put on the field, or null when the field passed or was never
     * checked; the tests only look at null versus non-null, except for the mail message.
     */
    static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Page 0 is step 2 and page 1 is step 3, as the tests expect after a valid "next".
     */
    static int page(PlaceAddSteps add) {
        return ((ViewPager) add.findViewById(R.id.viewPagerAddPlace)).getCurrentItem();
    }

    /** The user picks a time in the picker the last tap opened and confirms it. */
    static void pickTime(Activity schedule, int hour, int minute) {
        // The pause lets the picker fragment opened by the last tap be added, since the lookup
        // below needs it to exist under this tag.
        idle(100);
        TimePickerDialog tpd = (TimePickerDialog) ((androidx.appcompat.app.AppCompatActivity) schedule)
                .getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        // Calls the screen's own listener instead of touching the dial, with seconds fixed at 0,
        // so (10, 30) should show as "10:30".
        tpd.getOnTimeSetListener().onTimeSet(tpd, hour, minute, 0);
        // Dismissing keeps this picker from being found again by the next lookup under the same
        // tag.
        tpd.dismiss();
        idle(100);
    }

    /** The general conditions screen, started by step 3, answers "accepted". */
    static void acceptConditions(PlaceAddSteps add) {
        // The link is a ClickableSpan inside the label's text; the first span is clicked, so the
        // label must hold at least one or the index throws.
        TextView label = add.findViewById(R.id.see_general_conditions_label);
        android.text.Spanned text = (android.text.Spanned) label.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(label);
        // Robolectric does not run the started screen, so its intent is taken and RESULT_OK with
        // no data is fed back as if the conditions screen had answered.
        Intent conditions = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(conditions, Activity.RESULT_OK, null);
    }

    /** Bob taps the card of owner's unlisted venue "Le Velvet" on the map, then "create". */
    static PlaceAddSteps createFromMap(ApiServer server, String owner) throws Exception {
        // Status "none" makes the venue unlisted, so its card offers the create button.
        place(server, owner, "Le Velvet", 48.8534, 2.3725, "none", "club");
        MapActivity map = map("bob", 48.8566, 2.3522);
        GoogleMap g = MapTest.googleMap(map);
        // Pins come in asynchronously; looking up the marker before it exists would hand null to
        // performMarkerClick.
        assertTrue(until(() -> MapTest.pin(g, "Le Velvet") != null));
        g.performMarkerClick(MapTest.pin(g, "Le Velvet"));
        idle(200);
        click(map, R.id.buttonCreatePlace);
        // The cast fails if the create button started some other screen within the 5000 ms.
        return (PlaceAddSteps) next(map, 5_000);
    }

    /** From the map: an unlisted venue's card, "create", the two steps with photo and hours, then send. */
    @Test
    public void addAnUnlistedPlaceWithItsHours() throws Exception {
        ApiServer server = server();
        String owner = user(server, "owner");
        String bob = user(server, "bob");
        PlaceAddSteps add = createFromMap(server, owner);


        // step 2: the venue's name and address come filled; type, photo and contact
        assertEquals("Le Velvet", text(add, R.id.edPlaceName));
        click(add, R.id.lytAddPlaceTypeClub);
        click(add, R.id.rlAddUserPhoto);
        cropPhoto(add);
        type(add, R.id.edPlaceNo, "0140000000");
        type(add, R.id.edPlaceEmail, "contact@velvet.fr");

        // opening hours: open on Monday 10:30 to 23:00
        click(add, R.id.tvAddOpeningTime);
        // Row 0 of the schedule list is Monday, which the server later stores under "lundi".
        Activity schedule = next(add, 5_000);
        android.view.View monday = row((RecyclerView) schedule.findViewById(R.id.rvPlaceSchedule), 0);
        ((SwitchCompat) monday.findViewById(R.id.swDaysStatus)).setChecked(true);
        click(monday, R.id.tvDayStartTime);
        pickTime(schedule, 10, 30);
        click(monday, R.id.tvDayEndTime);
        pickTime(schedule, 23, 0);
        // Both labels are joined so a failure shows the start and end times together.
        assertEquals("10:30-23:00", text(monday, R.id.tvDayStartTime) + "-" + text(monday, R.id.tvDayEndTime));
        // The up button closes the schedule screen, and the test requires that exit to leave
        // result code 121.
        shadowOf(schedule).clickMenuItem(android.R.id.home);
        assertEquals(121, shadowOf(schedule).getResultCode());

        // With type, photo and contact filled, "next" passes step 2's checks and moves the pager
        // to page 1.
        shadowOf(add).clickMenuItem(R.id.action_next);
        assertEquals(1, page(add));

        // step 3 checks: an owner field missing, then the conditions not accepted: nothing is sent
        type(add, R.id.edOwnerName, "Bob Martin");
        // With only the owner name typed, the submit flags the owner address field.
        click(add, R.id.tvPlaceAdd);
        assertNotNull(error(add, R.id.edOwnerAddress));
        type(add, R.id.edOwnerAddress, "3 rue Oberkampf, Paris");
        type(add, R.id.edOwnerPhoneNo, "0600000000");
        // Every field is now filled but the conditions are not accepted, so after the pause the
        // server must still hold no place.
        click(add, R.id.tvPlaceAdd);
        idle(300);
        assertEquals(0, api(server, "GET", "api/places", bob, null).getAsJsonArray("data").size());

        // Once accepted, the same submit finishes the screen with result code 200.
        acceptConditions(add);
        click(add, R.id.tvPlaceAdd);
        assertTrue(until(add::isFinishing));
        assertEquals(200, shadowOf(add).getResultCode());

        JsonArray mine = api(server, "GET", "api/places", bob, null).getAsJsonArray("data");
        assertEquals(1, mine.size());
        // The server keeps the venue's latitude from the map, the chosen type and the typed owner
        // name.
        assertEquals("Le Velvet club 48.8534 Bob Martin", at(mine, "0.name") + " " + at(mine, "0.type") + " "
                + at(mine, "0.latitude") + " " + at(mine, "0.owner_fullname"));
        // Times picked as 10:30 and 23:00 come back with seconds added, "10:30:00" and "23:00:00".
        assertEquals("10:30:00-23:00:00 false", at(mine, "0.openings.lundi.opening_time") + "-"
                + at(mine, "0.openings.lundi.closing_time") + " " + at(mine, "0.openings.lundi.closed"));
        assertEquals("true", at(mine, "0.openings.mardi.closed"));
        // The cropped photo was uploaded, so the place now holds a URL.
        assertTrue(at(mine, "0.photo").startsWith("http"));
    }

    /**
     * From My places: step 2 checks a type first, then each field in turn and the mail's form; a valid form whose
     * address the geocoder cannot place (Robolectric's gives no answer) stays on step 2.
     */
    @Test
    public void stepTwoChecksTypeFieldsAndLocation() throws Exception {
        ApiServer server = server();
        String bob = user(server, "bob");
        // Logs in and opens the profile screen, from which My places and its add button lead to
        // step 2 without any venue prefilled.
        Activity profile = logInTo("bob", R.id.action_profile);
        click(profile, R.id.llMyPlaces);
        MyPlacesActivity myPlaces = (MyPlacesActivity) next(profile, 5_000);
        idle(300);
        click(myPlaces, R.id.fabAddPlaces);
        PlaceAddSteps add = (PlaceAddSteps) next(myPlaces, 5_000);

        type(add, R.id.edPlaceName, "Le Velvet");
        // With only a name and no type, "next" shows a dialog rather than field errors.
        shadowOf(add).clickMenuItem(R.id.action_next);
        assertTrue("no type chosen", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(add, R.id.lytAddPlaceTypeSauna);
        shadowOf(add).clickMenuItem(R.id.action_next);
        // Fields are checked one at a time: the empty address is flagged while the zip code, also
        // empty, is not yet.
        assertNotNull(error(add, R.id.edPlaceAddress));
        assertNull(error(add, R.id.edPlaceZipCode));
        type(add, R.id.edPlaceAddress, "12 rue de Lappe");
        type(add, R.id.edPlaceZipCode, "75011");
        type(add, R.id.edPlaceCity, "Paris");
        type(add, R.id.edPlaceNo, "0140000000");
        // "velvet" has no mail form, so "next" sets the invalid_mail message and stays on page 0.
        type(add, R.id.edPlaceEmail, "velvet");
        shadowOf(add).clickMenuItem(R.id.action_next);
        assertEquals(add.getString(R.string.invalid_mail), error(add, R.id.edPlaceEmail).toString());
        assertEquals(0, page(add));

        type(add, R.id.edPlaceEmail, "contact@velvet.fr");
        // The form is now valid, but with no location for the address the pager stays on page 0
        // and nothing reaches the server.
        shadowOf(add).clickMenuItem(R.id.action_next);
        assertEquals(0, page(add));
        assertEquals(0, api(server, "GET", "api/places", bob, null).getAsJsonArray("data").size());
    }

    /** The photo of a new place is refused (the account was just blocked): the error shows, and a new tap adds no second place. */
    @Test
    public void aRefusedPhotoShowsItsErrorAndANewTapAddsNoSecondPlace() throws Exception {
        ApiServer server = server();
        String owner = user(server, "owner");
        String bob = user(server, "bob");
        PlaceAddSteps add = createFromMap(server, owner);
        click(add, R.id.lytAddPlaceTypeClub);
        click(add, R.id.rlAddUserPhoto);
        cropPhoto(add);
        type(add, R.id.edPlaceNo, "0140000000");
        type(add, R.id.edPlaceEmail, "contact@velvet.fr");
        shadowOf(add).clickMenuItem(R.id.action_next);
        type(add, R.id.edOwnerName, "Bob Martin");
        type(add, R.id.edOwnerAddress, "3 rue Oberkampf, Paris");
        type(add, R.id.edOwnerPhoneNo, "0600000000");
        acceptConditions(add);
        // The account is blocked only once the form is complete, using the id that "api/users/me"
        // reports for this user.
        server.setAccountBlocked(Integer.parseInt(at(api(server, "GET", "api/users/me", bob, null), "data.id")), true);

        // Each tap must end with the progress bar gone before the next tap, so the two submits
        // never overlap.
        android.view.View busy = add.findViewById(R.id.progressBar);
        for (int tap = 0; tap < 2; tap++) {
            click(add, R.id.tvPlaceAdd);
            assertTrue(until(() -> busy.getVisibility() == android.view.View.GONE));
        }
        // Exactly one place exists: the first tap created it despite the refused photo, and the
        // second tap did not add another.
        assertEquals(1, api(server, "GET", "api/places", bob, null).getAsJsonArray("data").size());
        // The latest dialog's message must be the blocked-account alert text.
        assertEquals(add.getString(R.string.alert_admin_blocked),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
