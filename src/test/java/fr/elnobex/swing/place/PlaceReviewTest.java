/*
 * Opens the reviews screen from the detail screen that PlaceDetailTest builds, and checks who may
 * rate. A certified alice sees carol's review and is asked for a star when she gives none. After
 * she rates 5, the detail screen reloads to two reviews. Without certification the app refuses the
 * rating and the server keeps one review. reviews records the intent it started so that the result
 * can later be handed back to the detail.
 */
package fr.elnobex.swing.place;

import static fr.elnobex.swing.AppDriver.*;
import static fr.elnobex.swing.place.PlaceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import apiserver.ApiServer;
import fr.elnobex.swing.R;
import fr.elnobex.swing.place.reviews.PlaceReviewActivity;

/** A place's reviews and rating it; who may rate. */
@RunWith(RobolectricTestRunner.class)
public class PlaceReviewTest {

    /**
     * The intent the detail started for a result; receiveResult needs this same intent to route
     * the reviews screen's answer back.
     */
    private static android.content.Intent started;

    private static PlaceReviewActivity reviews(PlaceDetailActivity detail) throws Exception {
        click(detail, R.id.tvPlaceReviews);
        // Peeked before next takes the started activity, so the intent is still there to read.
        started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        PlaceReviewActivity reviews = (PlaceReviewActivity) next(detail, 5_000);
        RecyclerView list = reviews.findViewById(R.id.rvPlaceReviews);
        // Returns only once the list has rows, within until's wait.
        assertTrue(until(() -> list.getAdapter().getItemCount() > 0));
        return reviews;
    }

    private static JsonArray placeReviews(ApiServer server, String jwt) throws Exception {
        // Always place 1, page 1, 20 per page; club creates exactly one place.
        return api(server, "GET", "api/places/1/reviews/page/1/limit/20", jwt, null).getAsJsonArray("data");
    }

    @Test
    public void aCertifiedMemberReadsTheReviewsAndRates() throws Exception {
        ApiServer server = server();
        String alice = PlaceDetailTest.club(server);
        // Certification is added on top of club's setup before the screen opens.
        certify(server, alice);
        PlaceDetailActivity detail = PlaceDetailTest.open("alice");
        PlaceReviewActivity reviews = reviews(detail);
        RecyclerView list = reviews.findViewById(R.id.rvPlaceReviews);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("carol", text(row(list, 0), R.id.tvOtherUserName));
        // carol has no photo: the placeholder avatar
        assertEquals(R.drawable.bg_profile, shadowOf(((ImageView) find(row(list, 0), R.id.ivOtherUserPhoto)).getDrawable()).getCreatedFromResId());
        assertEquals("1", text(reviews, R.id.placeReviewCount));

        // no star given: the app asks for one and sends nothing
        click(reviews, R.id.tvValider);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(reviews.getString(R.string.alert_label_no_rating), text(ask, android.R.id.message));
        ask.dismiss();

        ((RatingBar) reviews.findViewById(R.id.userRatingBar)).setRating(5);
        ((EditText) reviews.findViewById(R.id.edReviewComment)).setText("Génial");
        click(reviews, R.id.tvValider);
        assertTrue(until(reviews::isFinishing));
        // The reviews screen finishes with result code 300, and the server now holds carol's and
        // alice's reviews.
        assertEquals(300, shadowOf(reviews).getResultCode());
        assertEquals(2, placeReviews(server, alice).size());

        // back on the detail screen, which reloads the average
        shadowOf(detail).receiveResult(started, shadowOf(reviews).getResultCode(), shadowOf(reviews).getResultIntent());
        // Rates 4 and 5 average to 4.5 once the detail reloads.
        assertTrue(until(() -> "2 reviews".equals(text(detail, R.id.tvPlaceReviews))));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.placeRatingBar)).getRating(), 0.01);
    }

    @Test
    public void aMemberWithoutCertificationMayNotRate() throws Exception {
        ApiServer server = server();
        String alice = PlaceDetailTest.club(server);
        PlaceReviewActivity reviews = reviews(PlaceDetailTest.open("alice"));
        ((RatingBar) reviews.findViewById(R.id.userRatingBar)).setRating(3);
        click(reviews, R.id.tvValider);
        // The short idle lets the alert appear before the latest dialog is read.
        idle(300);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(reviews.getString(R.string.alert_user_not_cerfified), text(alert, android.R.id.message));
        // The refused rating leaves only carol's review on the server.
        assertEquals(1, placeReviews(server, alice).size());
    }
}
