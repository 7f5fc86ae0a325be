/*
 * Checks the reviews screen reached from a profile's all-reviews row, on one's own profile and on
 * another's, against the in-process server. Ratings are mostly posted straight through the API
 * with the rater's token, so each screen starts with known reviews. Actions taken on the screen
 * are then checked on screen and in the server's records, including the outbox copies that sent()
 * returns. The tests cover paging by twenty, newest first, the options on one's own reviews, and
 * which viewers get the add-rating row.
 */
package fr.elnobex.swing.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    /**
     * Posts {rate, comment} as JSON to api/users/ID/rating with the rater's token, skipping the
     * rating screen.
     */
    private static void rate(ProfileWorld w, String jwt, String userId, int rate, String comment) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("rate", rate);
        body.addProperty("comment", comment);
        AppDriver.api(w.server, "POST", "api/users/" + userId + "/rating", jwt, body);
    }

    /** Opens the reviews of a profile the way its "all reviews" row does. */
    private static ViewCommentsActivity reviews(ProfileWorld w, ProfileDetailActivity profile) {
        // A non-empty toolbar title means the profile has loaded and the reviews row can be
        // clicked; the started intent is then popped and used to build the reviews screen.
        AppDriver.waitUntil(() -> profile.collapsingToolbarLayout.getTitle() != null && profile.collapsingToolbarLayout.getTitle().length() > 0, 5000);
        profile.findViewById(R.id.llViewAllReviews).performClick();
        return w.open(ViewCommentsActivity.class, ProfileWorld.started(profile));
    }

    /** Picks an item of the options popup menu that is showing (its content is the menu's list). */
    private static void choose(int position) {
        // Only the latest popup window is read, so the options icon must be clicked just before.
        // Its content is taken as the ListView of menu items, clicked with the position also as
        // the id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
    }

    /** My reviews list and page by twenty; I report one; as a free account, hiding one needs a subscription. */
    @Test
    public void myReviewsPageReportAndHideNeedsSubscription() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String annId = w.id(ann);
        // Twenty-one raters, one more than a page, each rate once. Rates cycle through 1 to 5 by i
        // % 5, so i = 20 gives 1.
        for (int i = 0; i < 21; i++) {
            rate(w, w.account("r" + i + "@test.fr", "Rater" + i, "man"), annId, 1 + i % 5, "comment " + i);
        }
        ViewCommentsActivity comments = reviews(w, w.logIn("ann@test.fr"));
        RecyclerView list = comments.findViewById(R.id.rvCommentsList);
        // The first page holds twenty reviews while the header counts all twenty-one.
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 20, 5000);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(((TextView) comments.findViewById(R.id.tvTotalReviews)).getText().toString().startsWith("21 "));
        // Scrolling to the last loaded row makes the list fetch page 2, which brings the one
        // remaining review.
        list.scrollToPosition(19);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 21, 5000);
        assertEquals(21, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // The options icon shows on one's own reviews (on another's it is invisible, as the last
        // test checks), so this wait also waits for the rows to bind.
        AppDriver.waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.ivOtherOptions).getVisibility() == View.VISIBLE, 3000);
        // The row is found by adapter position 0 after scrolling back to the top, not by child
        // index.
        View first = list.getLayoutManager().findViewByPosition(0);
        // its author, newest first, without a photo: the placeholder avatar
        assertEquals("Rater20", ((TextView) first.findViewById(R.id.tvOtherUserName)).getText().toString());
        android.graphics.drawable.Drawable avatar = ((ImageView) first.findViewById(R.id.ivOtherUserPhoto)).getDrawable();
        // A missing drawable maps to 0 so that the assertion fails instead of throwing.
        assertEquals(R.drawable.bg_profile, avatar == null ? 0 : shadowOf(avatar).getCreatedFromResId());
        first.findViewById(R.id.ivOtherOptions).performClick();
        // Item 0 of the options is report, which opens the reason dialog.
        choose(0);
        ((EditText) ProfileWorld.dialog().findViewById(R.id.reason_edittext)).setText("insulting");
        ProfileWorld.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A report leaves no trace on screen, so the test polls sent() for a report_review record
        // and checks the reason in its body.
        AppDriver.waitUntil(() -> w.server.sent().stream().anyMatch(s -> s.get("kind").getAsString().equals("report_review")), 5000);
        JsonObject report = w.server.sent().stream().filter(s -> s.get("kind").getAsString().equals("report_review")).findFirst().get();
        assertEquals("insulting", report.getAsJsonObject("body").get("reason").getAsString());

        first.findViewById(R.id.ivOtherOptions).performClick();
        // Item 1 is hide. For a free account it brings the subscription-needed message instead,
        // and every review on the server stays visible; all twenty-one fit within the limit of 50.
        choose(1);
        assertEquals(comments.getString(R.string.label_subscription_need), ProfileWorld.dialogText());
        com.google.gson.JsonArray mine = w.get("api/users/ratings/page/1/limit/50?user_id=" + annId, ann).getAsJsonObject("data").getAsJsonArray("reviews");
        for (int i = 0; i < mine.size(); i++) {
            assertTrue(mine.get(i).getAsJsonObject().get("is_visible").getAsBoolean());
        }
    }

    /** A certified account rates another user from that user's reviews; the list shows the new review. */
    @Test
    public void certifiedUserRatesAnother() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String cat = w.account("cat@test.fr", "Cat", "woman");
        // The certification upload from the rater's own device is what the add-rating row waits
        // for; the uncertified viewer in the last test does not get it.
        w.upload("api/users/certification", cat, android.graphics.Color.GRAY);
        w.logIn("cat@test.fr");
        ProfileDetailActivity annProfile = w.open(ProfileDetailActivity.class, new Intent().putExtra("otherUserID", w.id(ann)));
        ViewCommentsActivity comments = reviews(w, annProfile);
        View add = comments.findViewById(R.id.llAddRating);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Adding a rating is started for a result with request code 2001, and the rating screen is
        // built from that same intent.
        ShadowActivity.IntentForResult asked = shadowOf(comments).getNextStartedActivityForResult();
        assertEquals(2001, asked.requestCode);
        RateUserActivity rate = w.open(RateUserActivity.class, asked.intent);

        rate.findViewById(R.id.tvValider).performClick();
        // Validating without stars shows the no-rating message and keeps the screen open; the
        // second press, with four stars and a comment, finishes it.
        assertEquals(rate.getString(R.string.alert_label_no_rating), ProfileWorld.dialogText());
        ((RatingBar) rate.findViewById(R.id.userRatingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.edReviewComment)).setText("Very kind");
        rate.findViewById(R.id.tvValider).performClick();
        AppDriver.waitUntil(rate::isFinishing, 5000);
        // The rating screen finishes with result code 300. Handing that result back with no data
        // makes the reviews screen reload its list, which then holds the one new review.
        assertEquals(300, shadowOf(rate).getResultCode());
        shadowOf(comments).receiveResult(asked.intent, 300, null);
        RecyclerView list = comments.findViewById(R.id.rvCommentsList);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        // The stored review is read back with the rated account's own token.
        JsonObject review = w.get("api/users/ratings/page/1/limit/20?user_id=" + w.id(ann), ann).getAsJsonObject("data")
                .getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals(4, review.get("rate").getAsInt());
        assertEquals("Very kind", review.get("comment").getAsString());
    }

    /** Who may rate: a free account, and anyone on their own profile, cannot rate; another's reviews offer no options. */
    @Test
    public void whoMayRate() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String ann = w.account("ann@test.fr", "Ann", "woman");
        String bob = w.account("bob@test.fr", "Bob", "man");
        rate(w, bob, w.id(ann), 5, "great");
        // The rated account is certified too, so the hidden row on its own reviews shows that
        // being certified is not enough there.
        w.upload("api/users/certification", ann, android.graphics.Color.GRAY);
        ProfileDetailActivity own = w.logIn("ann@test.fr");
        assertEquals(View.GONE, reviews(w, own).findViewById(R.id.llAddRating).getVisibility());

        // A second logIn switches the app's session to the uncertified rater.
        w.logIn("bob@test.fr");
        ProfileDetailActivity annProfile = w.open(ProfileDetailActivity.class, new Intent().putExtra("otherUserID", w.id(ann)));
        ViewCommentsActivity comments = reviews(w, annProfile);
        assertEquals(View.GONE, comments.findViewById(R.id.llAddRating).getVisibility());
        RecyclerView list = comments.findViewById(R.id.rvCommentsList);
        AppDriver.waitUntil(() -> list.getChildCount() == 1, 5000);
        // On another's review the options icon is INVISIBLE, not GONE, so it keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.ivOtherOptions).getVisibility());
    }
}
