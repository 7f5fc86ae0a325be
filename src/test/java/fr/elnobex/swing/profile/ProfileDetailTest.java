/*
 * Checks the profile detail screen both for one's own account and for another user's, using
 * ProfileWorld to create accounts, log in, open screens and read server state. The own-profile
 * test taps each section entry and checks which screen was started next. The other-profile test
 * chains a like, a friend request, a message, an accepted invitation, a report and a block,
 * waiting on each server or view change before asserting it. The last test checks the photo pager
 * and that a free viewer's tap leads to the subscription screen, both before and after the screen
 * is recreated.
 */
package fr.elnobex.swing.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.event.EventsActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailTest {

    /** My own profile, reached by logging in, shows me and opens the screens of its sections. */
    @Test
    public void ownProfileShowsMeAndOpensItsScreens() throws Exception {
        ProfileWorld w = new ProfileWorld();
        w.account("ann@test.fr", "Ann", "woman");
        ProfileDetailActivity me = w.logIn("ann@test.fr");
        // The profile loads asynchronously, so the toolbar title is awaited before it is read.
        AppDriver.waitUntil(() -> "Ann".contentEquals(me.collapsingToolbarLayout.getTitle()), 5000);
        assertEquals("Ann", me.collapsingToolbarLayout.getTitle().toString());
        // The type-and-age line must end with the label for years.
        assertTrue(me.typeAndAgeTextview.getText().toString().endsWith(me.getString(R.string.label_years)));

        // ids and screens are parallel: entry i is tapped and must start screens[i], so both
        // arrays must change together.
        int[] ids = {R.id.edit_my_profile, R.id.friendsCount, R.id.llMyPlaces, R.id.llMyEvents, R.id.llViewAllReviews, R.id.certify_my_profile_button};
        Class<?>[] screens = {ProfileEditActivity.class, FriendsActivity.class, MyPlacesActivity.class, EventsActivity.class,
                ViewCommentsActivity.class, CertifyMyProfileActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            // ProfileWorld.next gives the class name of the screen the last tap started.
            assertEquals(screens[i].getName(), ProfileWorld.next(me));
        }
        shadowOf(me).clickMenuItem(R.id.action_settings);
        assertEquals(ProfileSettingsActivity.class.getName(), ProfileWorld.next(me));
    }

    /** Another's profile, opened for request 698, is visited, liked, invited, messaged, reported and blocked. */
    @Test
    public void otherProfileLikeFriendReportBlock() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String bob = w.account("bob@test.fr", "Bob", "man");
        String bobId = w.id(bob);
        w.logIn("ann@test.fr");
        // The other user's id is passed as a String extra under "otherUserID".
        ProfileDetailActivity other = w.open(ProfileDetailActivity.class, new Intent().putExtra("otherUserID", bobId));
        AppDriver.waitUntil(() -> "Bob".contentEquals(other.collapsingToolbarLayout.getTitle()), 5000);
        // Opening the profile counts one visit on the server.
        assertEquals(1, w.me(bob).get("visit_count").getAsInt());

        other.likeButton.performClick();
        AppDriver.waitUntil(() -> w.num(bob, "like_count") == 1, 5000);
        assertEquals(1, w.num(bob, "like_count"));
        assertFalse(other.likeButton.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        // The id is read back as an int, parsed from the String id, with 0 if the extra is
        // missing.
        assertEquals(Integer.parseInt(bobId), shadowOf(other).getResultIntent().getIntExtra("userId", 0));
        // The result also reports the like, which a caller can use to update its own list.
        assertTrue(shadowOf(other).getResultIntent().getBooleanExtra("userLiked", false));

        other.addFriendButton.performClick();
        String cancel = other.getString(R.string.profile_detail_cancel_request);
        // A sent request turns the button into "cancel request", and the other user now has one
        // pending request.
        AppDriver.waitUntil(() -> cancel.contentEquals(other.addFriendButton.getText()), 5000);
        assertEquals(1, w.list("api/friends/pending/page/1", bob).size());

        other.tvSendMessage.performClick();
        AppDriver.waitUntil(() -> shadowOf(other).peekNextStartedActivity() != null, 5000);
        // The message screen gets the same id under "friendID".
        assertEquals(bobId, ProfileWorld.started(other).getStringExtra("friendID"));

        // Cleo invited Ann: her profile offers the invitation, which makes them friends
        String cleo = w.account("cleo@test.fr", "Cleo", "woman");
        AppDriver.api(w.server, "POST", "api/friends/invite/" + w.id(ann), cleo, null);
        ProfileDetailActivity inviter = w.open(ProfileDetailActivity.class, new Intent().putExtra("otherUserID", w.id(cleo)));
        AppDriver.waitUntil(() -> "Cleo".contentEquals(inviter.collapsingToolbarLayout.getTitle()), 5000);
        // An invitation received shows the plain add-friend label, and tapping it accepts, so the
        // inviter then has one accepted friend.
        assertEquals(other.getString(R.string.profile_detail_add_friend), inviter.addFriendButton.getText().toString());
        inviter.addFriendButton.performClick();
        AppDriver.waitUntil(() -> w.list("api/friends/accepted/page/1", cleo).size() == 1, 5000);
        assertEquals(1, w.list("api/friends/accepted/page/1", cleo).size());

        shadowOf(other).clickMenuItem(R.id.action_report);
        ((EditText) ProfileWorld.dialog().findViewById(R.id.reason_edittext)).setText("fake");
        ProfileWorld.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> other.getString(R.string.alert_report_confirmation).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(other.getString(R.string.alert_report_confirmation), ShadowToast.getTextOfLatestToast());
        shadowOf(other).clickMenuItem(R.id.action_block);
        // Confirming the block closes the screen, and the blocked list then holds the other user's
        // id.
        ProfileWorld.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(other::isFinishing, 5000);
        assertEquals(bobId, w.list("api/users/blocked", ann).get(0).getAsJsonObject().get("blocked_id").getAsString());
    }

    /** Another's photos page in the pager; a free viewer's tap on one leads to the subscription screen, also once the screen is recreated. */
    @Test
    public void photoPagerAndFreeViewerGoesToSubscription() throws Exception {
        ProfileWorld w = new ProfileWorld();
        w.account("ann@test.fr", "Ann", "woman");
        String bob = w.account("bob@test.fr", "Bob", "man");
        // Two photos of different colours give the pager two pages.
        w.upload("api/users/photos", bob, Color.RED);
        w.upload("api/users/photos", bob, Color.GREEN);
        w.logIn("ann@test.fr");
        // Built through a controller so the same screen can be recreated later.
        ActivityController<ProfileDetailActivity> screen = Robolectric.buildActivity(ProfileDetailActivity.class,
                new Intent().putExtra("otherUserID", w.id(bob))).setup();
        ProfileDetailActivity other = screen.get();
        AppDriver.waitUntil(() -> other.profilePicturesViewPager.getAdapter().getCount() == 2, 5000);
        // With more than one photo, the page indicator shows.
        assertEquals(View.VISIBLE, other.profileIndicator.getVisibility());
        other.profilePicturesViewPager.setCurrentItem(1);
        // A condition that never holds turns this into a fixed 200 ms pause.
        AppDriver.waitUntil(() -> false, 200);
        // instantiateItem gives the page fragment for position 1, whose view is then tapped.
        ProfilePictureFragment page = (ProfilePictureFragment) other.profilePicturesViewPager.getAdapter()
                .instantiateItem(other.profilePicturesViewPager, 1);
        page.getView().findViewById(R.id.rootLayout).performClick();
        Intent subscription = ProfileWorld.started(other);
        assertEquals(SubscriptionActivity.class.getName(), subscription.getComponent().getClassName());
        // The default is true, so this passes only if the extra is set to false.
        assertFalse(subscription.getBooleanExtra("isCamera", true));

        // the system recreates the screen (rotation): its restored photo page still answers a tap
        ProfileDetailActivity turned = screen.recreate().get();
        AppDriver.waitUntil(() -> turned.profilePicturesViewPager.getAdapter().getCount() == 2, 5000);
        ViewPager pager = turned.profilePicturesViewPager;
        ProfilePictureFragment restored = (ProfilePictureFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // performClick returns true only if a click listener is set on the restored page's view.
        assertTrue("the restored page has a tap handler", restored.getView().findViewById(R.id.rootLayout).performClick());
        assertEquals(SubscriptionActivity.class.getName(), ProfileWorld.next(turned));
    }
}
