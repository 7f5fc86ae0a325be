/*
 * Robolectric tests of the friends screens against a ProfileWorld server: FriendsActivity opened
 * from my profile, its paging, its pick mode for chats, and MyFriendsActivity. Each test first
 * sets up invitations, acceptances and blocks directly through the API with the helpers below. It
 * then logs in and drives the RecyclerView rows, using settled() to wait until the adapter and the
 * laid-out rows agree before reading names. Answers are checked both in the lists on screen and in
 * the server's pending, accepted and blocked lists.
 */
package fr.elnobex.swing.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static void invite(ProfileWorld w, String fromJwt, String toId) throws Exception {
        // Sends a friend request from the holder of fromJwt to the user whose id is toId.
        AppDriver.api(w.server, "POST", "api/friends/invite/" + toId, fromJwt, null);
    }

    private static void accept(ProfileWorld w, String jwt, String fromId) throws Exception {
        // Accepts, as the jwt's user, the request sent by fromId.
        JsonObject body = new JsonObject();
        body.addProperty("status", "accepted");
        AppDriver.api(w.server, "PUT", "api/friends/request/" + fromId, jwt, body);
    }

    private static String name(RecyclerView list, int row) {
        // Reads a laid-out child, so row counts among the RecyclerView's children, not adapter
        // positions.
        return ((TextView) list.getChildAt(row).findViewById(R.id.user_item_username)).getText().toString();
    }

    private static void click(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
    }

    /**
     * Both counts must match, because the adapter can hold items before the list has laid them
     * out, and name() reads laid-out rows.
     */
    private static boolean settled(RecyclerView list, int rows) {
        return list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
    }

    private static void confirm() {
        // Deleting asks for confirmation; this waits up to 2 seconds for the dialog, then presses
        // its positive button.
        AppDriver.waitUntil(() -> ProfileWorld.dialog() != null && ProfileWorld.dialog().isShowing(), 2000);
        ProfileWorld.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** FriendsActivity, from my profile: accept and reject requests, delete a friend, unblock, search, back. */
    @Test
    public void friendsScreenAnswersRequestsDeletesUnblocksAndSearches() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String annId = w.id(ann);
        String dan = w.account("dan@test.fr", "Dan", "man");
        // Bob and Cat only invite, Dan's invitation is accepted so he is already a friend, and Eve
        // is blocked by Ann.
        invite(w, w.account("bob@test.fr", "Bob", "man"), annId);
        invite(w, w.account("cat@test.fr", "Cat", "woman"), annId);
        invite(w, dan, annId);
        accept(w, ann, w.id(dan));
        JsonObject block = new JsonObject();
        block.addProperty("type", "block");
        AppDriver.api(w.server, "POST", "api/users/block/" + w.id(w.account("eve@test.fr", "Eve", "woman")), ann, block);

        ProfileDetailActivity me = w.logIn("ann@test.fr");
        me.findViewById(R.id.friendsCount).performClick();
        FriendsActivity friends = w.open(FriendsActivity.class, ProfileWorld.started(me));
        RecyclerView requests = friends.findViewById(R.id.friend_request_recyclerview);
        RecyclerView accepted = friends.findViewById(R.id.friends_recyclerview);
        RecyclerView blocked = friends.findViewById(R.id.blocked_recyclerview);
        // Expects two pending requests, one friend and one blocked user, read only after all three
        // lists have settled.
        AppDriver.waitUntil(() -> settled(requests, 2) && settled(accepted, 1) && settled(blocked, 1), 5000);
        assertEquals("Bob", name(requests, 0));
        assertEquals("Dan", name(accepted, 0));
        assertEquals("Eve", name(blocked, 0));

        // Accepting Bob reloads both lists from their first page: Cat's request is still there.
        click(requests, 0, R.id.ivAcceptRequest);
        // After accepting Bob, there is one pending request and two friends.
        AppDriver.waitUntil(() -> settled(requests, 1) && settled(accepted, 2), 5000);
        assertEquals("Cat", name(requests, 0));

        // Rejecting Cat, once confirmed, empties the pending list on screen and on the server.
        click(requests, 0, R.id.ivDeleteRequest);
        confirm();
        AppDriver.waitUntil(() -> settled(requests, 0) && settled(accepted, 2), 5000);
        assertEquals(0, w.list("api/friends/pending/page/1", ann).size());

        // The friends are Bob and Dan in either order, so the row to delete is found by name.
        click(accepted, name(accepted, 0).equals("Dan") ? 0 : 1, R.id.delete_friend_button);
        confirm();
        AppDriver.waitUntil(() -> settled(accepted, 1), 5000);
        assertEquals("Bob", w.list("api/friends/accepted/page/1", ann).get(0).getAsJsonObject().get("username").getAsString());

        // On the blocked list the delete button unblocks, and the server's blocked list is polled
        // until it is empty.
        click(blocked, 0, R.id.delete_friend_button);
        confirm();
        AppDriver.waitUntil(() -> w.list("api/users/blocked", ann).size() == 0, 5000);
        assertEquals(0, w.list("api/users/blocked", ann).size());

        // A new request from Bea, then the search text "be": the lists narrow to Bea's request,
        // and no friend matches.
        invite(w, w.account("bea@test.fr", "Bea", "woman"), annId);
        ((EditText) friends.findViewById(R.id.search_src_text)).setText("be");
        AppDriver.waitUntil(() -> settled(requests, 1) && settled(accepted, 0), 5000);
        assertEquals("Bea", name(requests, 0));
        // Accepting Bea from the search results leaves two items in the accepted adapter.
        click(requests, 0, R.id.ivAcceptRequest);
        AppDriver.waitUntil(() -> settled(accepted, 2), 5000);
        assertEquals(2, accepted.getAdapter().getItemCount());

        // Back from the friends screen starts my profile.
        friends.onBackPressed();
        assertEquals(ProfileDetailActivity.class.getName(), ProfileWorld.next(friends));
    }

    /** Friend requests come by twenty with "see more", and answering one reloads them from the first page. */
    @Test
    public void requestsPageAndReloadFromFirstPage() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String annId = w.id(ann);
        // Sends 22 invitations, two more than a page of 20; the names run from UserA, at 'A'+0, to
        // UserV, at 'A'+21.
        for (int i = 0; i < 22; i++) {
            invite(w, w.account("u" + i + "@test.fr", "User" + (char) ('A' + i), "man"), annId);
        }
        w.logIn("ann@test.fr");
        FriendsActivity friends = w.open(FriendsActivity.class, new Intent());
        RecyclerView requests = friends.findViewById(R.id.friend_request_recyclerview);
        View more = friends.findViewById(R.id.see_more_request);
        // The first page shows 20 with see more visible; the second page adds the last 2 and hides
        // it.
        AppDriver.waitUntil(() -> requests.getAdapter().getItemCount() == 20, 5000);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        AppDriver.waitUntil(() -> requests.getAdapter().getItemCount() == 22, 5000);
        assertEquals(View.GONE, more.getVisibility());

        // Accepting one of 22 leaves 21 pending, but the reload starts again from page one, so 20
        // show and see more reappears.
        click(requests, 0, R.id.ivAcceptRequest);
        AppDriver.waitUntil(() -> requests.getAdapter().getItemCount() == 20 && more.getVisibility() == View.VISIBLE, 5000);
        assertEquals(20, requests.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    /** Pick mode: the chat screen picks a friend, who comes back as the result. */
    @Test
    public void pickAFriendForAChat() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String bob = w.account("bob@test.fr", "Bob", "man");
        invite(w, bob, w.id(ann));
        accept(w, ann, w.id(bob));
        w.logIn("ann@test.fr");
        // The chat extra turns on pick mode, where the requests list is hidden.
        FriendsActivity pick = w.open(FriendsActivity.class, new Intent().putExtra("chat", true));
        RecyclerView accepted = pick.findViewById(R.id.friends_recyclerview);
        AppDriver.waitUntil(() -> settled(accepted, 1), 5000);
        assertEquals(View.GONE, pick.findViewById(R.id.friend_request_recyclerview).getVisibility());
        // Clicking the friend's row finishes the screen with RESULT_OK and puts the friend's id
        // and name in the result; the id is compared as an int parsed from the server's string id.
        click(accepted, 0, R.id.llFriendLayout);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(Integer.parseInt(w.id(bob)), shadowOf(pick).getResultIntent().getIntExtra("friendID", 0));
        assertEquals("Bob", shadowOf(pick).getResultIntent().getStringExtra("friendName"));
    }

    /** MyFriendsActivity, opened by the "accepted invitation" push: accept and reject requests, delete a friend. */
    @Test
    public void myFriendsScreenAnswersRequestsAndDeletes() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String annId = w.id(ann);
        invite(w, w.account("bob@test.fr", "Bob", "man"), annId);
        invite(w, w.account("cat@test.fr", "Cat", "woman"), annId);
        w.logIn("ann@test.fr");
        // The same flow on MyFriendsActivity: two requests and no friend yet.
        MyFriendsActivity friends = w.open(MyFriendsActivity.class, new Intent());
        RecyclerView requests = friends.findViewById(R.id.friend_request_recyclerview);
        RecyclerView accepted = friends.findViewById(R.id.friends_recyclerview);
        AppDriver.waitUntil(() -> settled(requests, 2) && settled(accepted, 0), 5000);
        assertEquals("Bob", name(requests, 0));

        // Accepting Bob moves him to the accepted list and leaves Cat pending, and she is then
        // rejected.
        click(requests, 0, R.id.ivAcceptRequest);
        AppDriver.waitUntil(() -> settled(requests, 1) && settled(accepted, 1), 5000);
        assertEquals("Bob", name(accepted, 0));
        click(requests, 0, R.id.ivDeleteRequest);
        confirm();
        AppDriver.waitUntil(() -> settled(requests, 0) && settled(accepted, 1), 5000);
        assertEquals(0, w.list("api/friends/pending/page/1", ann).size());

        // Deleting the last friend, once confirmed, empties both the screen and the server's
        // accepted list.
        click(accepted, 0, R.id.delete_friend_button);
        confirm();
        AppDriver.waitUntil(() -> settled(accepted, 0), 5000);
        assertEquals(0, w.list("api/friends/accepted/page/1", ann).size());
    }
}
