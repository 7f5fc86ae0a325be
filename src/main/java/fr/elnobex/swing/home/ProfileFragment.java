/*
 * Shows another member's profile card and lets the viewer like that member. The flow is: setUser
 * stores the member, onCreateView binds the views and sets up the interest row, then populateUser
 * fills every view from the stored member. The interests list is shared by reference with
 * InterestAdapter, so populateUser refills it in place and then notifies the adapter. Liking
 * updates the screen and the model at once, sends the request, and revertLike undoes both if the
 * request fails. setUser must run before the view is created, because onCreateView populates from
 * whatever member is stored at that moment.
 */
package fr.elnobex.swing.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.like.UserLikeApi;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.CustomTypefaceSpan;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.home.adapter.InterestAdapter;
import fr.elnobex.swing.model.SWInterest;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Click handling covers the card (user_profile_layout) and like_button; the same listener is also
 * handed to InterestAdapter.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.lyt_profile_item_members)
    LinearLayout lyt_profile_item_members;
    @BindView(R.id.profile_item_members)
    TextView profile_item_members;
    @BindView(R.id.interested_in_textview)
    TextView interestedInTextview;
    @BindView(R.id.recyclerview_interests)
    RecyclerView interestsRecyclerview;
    @BindView(R.id.user_profile_layout)
    public CardView itemLayout;
    @BindView(R.id.profile_item_picture)
    ImageView profile_item_picture;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;
    @BindView(R.id.type_and_age_textview)
    TextView typeAndAgeTextview;
    @BindView(R.id.profile_item_city)
    TextView profileItemCity;
    @BindView(R.id.profile_item_distance)
    TextView profileItemDistance;
    @BindView(R.id.profile_item_username)
    TextView profileItemUsername;
    @BindView(R.id.userRatingBar)
    AppCompatRatingBar userRatingBar;
    @BindView(R.id.profile_reviews)
    TextView profile_reviews;
    @BindView(R.id.userRatingBarOther)
    AppCompatRatingBar userRatingBarOther;
    @BindView(R.id.profile_reviews_other)
    TextView profileReviewsOther;
    @BindView(R.id.edit_my_profile)
    TextView editProfile;

    @BindView(R.id.like_count)
    TextView likeCount;

    @BindView(R.id.visit_count)
    TextView visitCount;

    /**
     * A TextView whose start drawable is the heart icon; its text and enabled state track the
     * member's liked flag.
     */
    @BindView(R.id.like_button)
    TextView likeButton;

    /**
     * Cached in onCreateView and passed to SwingUtils.getUserGenderLabel.
     */
    private Activity activity;
    /**
     * Starts as an empty SWUser, so populateUser has an object to read even if setUser is never
     * called.
     */
    private SWUser user = new SWUser();
    /**
     * The same list object the adapter displays; it is cleared and refilled, never replaced, so
     * the adapter keeps seeing it.
     */
    private List<SWInterest> interests = new ArrayList<>();
    private InterestAdapter interestAdapter;

    /**
     * Disables the button once liked, so the same member cannot be liked twice from here. Counts
     * are shown as bare numbers, while the click and revert paths format them with
     * like_count_formatter.
     */
    private void refreshLikeState() {
        if(user.isLiked()) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_heart_white, 0, 0, 0);
            likeButton.setText(getString(R.string.user_liked_label));
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_empty, 0, 0, 0);
            likeButton.setText(getString(R.string.user_like_label));
        }
        // The like listener is attached here rather than in onCreateView, so like clicks reach
        // onClick only after this method has run once.
        likeButton.setOnClickListener(this);
        likeButton.setEnabled(!user.isLiked());
        likeCount.setText(String.valueOf(user.getLikeCount()));
        visitCount.setText(String.valueOf(user.getVisitCount()));
    }

    /**
     * Takes no arguments; the member has to be supplied through setUser.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();

        return fragment;
    }

    /**
     * Everything is inside one try block. The first exception stops the remaining steps, including
     * the final refreshLikeState, and is only printed; views not yet reached keep their layout
     * defaults.
     */
    private void populateUser(SWUser user) {
        try {

            if (user != null && user.getRatingdata() != null) {
                // The rating goes through its string form before parsing, so any type whose text
                // parses is accepted; for example, 4 becomes "4", then 4.0f.
                userRatingBarOther.setRating(Float.parseFloat(user.getRatingdata().getRating() + ""));
                profileReviewsOther.setText("(" + user.getRatingdata().getReview_count() + " " + getResources().getString(R.string.label_review) + ")");
            }

            // Clearing first keeps repeated calls from duplicating interest icons.
            interests.clear();
            profileItemUsername.setText(user.getUserName());

            // The place name is the second format argument of the distance strings. It defaults to
            // label_you and is replaced by the search preference city only when that city is
            // non-null and non-empty.
            String city = getString(R.string.label_you);
            if (SwingApplication.getInstance().getSearchPreference() != null && SwingApplication.getInstance().getSearchPreference().getCity() != null && !SwingApplication.getInstance().getSearchPreference().getCity().equals("")) {
                city = (SwingApplication.getInstance().getSearchPreference().getCity());
            }

            profileItemDistance.setVisibility(View.VISIBLE);
            profileItemCity.setVisibility(View.GONE);

            if (user.noGPS()) {
                profileItemDistance.setText(getString(R.string.noGPS));
            } else {
                // display rounded distance in miles if locale is US or UK
                Locale locale = getResources().getConfiguration().locale;
                // Miles are used only for US and GB locales; every other country gets metric.
                Boolean displayMetric = !locale.getCountry().equals("US") && !locale.getCountry().equals("GB");
                double distance;
                if (displayMetric) {
                    distance = user.getDistance_from_me(); // km
                } else {
                    // 0.62137 converts kilometres to miles, for example 10 km to 6.2137 miles.
                    distance = user.getDistance_from_me() * 0.62137; // miles
                }

                // An exact zero distance leaves the text empty rather than showing a value.
                if (distance == 0) {
                    profileItemDistance.setText("");
                } else {
                    // Below 1 unit, metric shows metres as truncated value plus one, so 0.4567 km
                    // becomes 456 + 1 = 457. The miles branch shows 1.
                    if (distance < 1.0) {
                        if (displayMetric) {
                            profileItemDistance.setText(getString(R.string.label_m, (int) (distance * 1000) + 1, city));
                        } else {
                            profileItemDistance.setText(getString(R.string.label_miles, (int) distance + 1, city));
                        }
                    } else {
                        if (displayMetric) {
                            profileItemDistance.setText(getString(R.string.label_km, (int) distance + 1, city));
                        } else {
                            profileItemDistance.setText(getString(R.string.label_miles, (int) distance + 1, city));
                        }
                    }
                }
            }

            // Icons are added only for true flags, in the order man, woman, trans, man couple,
            // couple, woman couple. Each entry carries a grey and a coloured drawable.
            if (user.isInterestedByMan())
                interests.add(new SWInterest(R.drawable.icn_homme_grey, R.drawable.icn_homme, user.isInterestedByMan()));
            if (user.isInterestedByWoman())
                interests.add(new SWInterest(R.drawable.icn_femme_grey, R.drawable.icn_femme, user.isInterestedByWoman()));
            if (user.isInterestedByTrav())
                interests.add(new SWInterest(R.drawable.icn_trav_grey, R.drawable.icn_trav, user.isInterestedByTrav()));
            if (user.isInterestedByManCouple())
                interests.add(new SWInterest(R.drawable.icn_couple_h_grey, R.drawable.icn_couple_h, user.isInterestedByManCouple()));
            if (user.isInterestedByCouple())
                interests.add(new SWInterest(R.drawable.icn_couple_h_f_grey, R.drawable.icn_couple_h_f, user.isInterestedByCouple()));
            if (user.isInterestedByWomanCouple())
                interests.add(new SWInterest(R.drawable.icn_couple_femme_grey, R.drawable.icn_couple_femme, user.isInterestedByWomanCouple()));

            interestAdapter.notifyDataSetChanged();


            // Depends on the logged-in viewer from UserStore, not on the displayed member: the
            // members banner shows only for non-premium viewers.
            if (!UserStore.getInstance().getUser().isPremiumUser()) {
                lyt_profile_item_members.setVisibility(View.VISIBLE);
            } else {
                lyt_profile_item_members.setVisibility(View.GONE);
            }

            // Picasso loads the photo asynchronously; without a photo URL, only the background
            // drawable is set.
            if (user.getPrimaryPhoto() != null) {
                Picasso picassoInstance = Picasso.get();

                picassoInstance.load(user.getPrimaryPhoto()).into(profile_item_picture);

            } else {
                profile_item_picture.setBackgroundResource(R.drawable.bg_profile);
            }

            // A second birth date shows both ages, for example "label 34/31 years". A single date
            // must be longer than 4 characters; otherwise the text is left as it was.
            if (user.getBirthDate() != null && user.getBirthDateSecond() != null) {
                typeAndAgeTextview.setText(SwingUtils.getUserGenderLabel(user,activity) + " " + SwingUtils.ageFromBirthDate(user.getBirthDate()) + "/" + SwingUtils.ageFromBirthDate(user.getBirthDateSecond()) + " " + getString(R.string.label_years));
            } else if (user.getBirthDate() != null && user.getBirthDate().length() > 4) {
                typeAndAgeTextview.setText(SwingUtils.getUserGenderLabel(user,activity) + " " + SwingUtils.ageFromBirthDate(user.getBirthDate()) + " " + getString(R.string.label_years));
            }

            // Matching is case-insensitive. "silver" gets an end green dot, "free" gets no icons,
            // and any other type gets a start certificate plus an end green dot, except
            // "certified", which gets no dot.
            if (user.getAccountType().equalsIgnoreCase("free") || user.getAccountType().equalsIgnoreCase("silver")) {
                if (user.getAccountType().equalsIgnoreCase("silver")) {
                    typeAndAgeTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_dot, 0);
                    typeAndAgeTextview.setCompoundDrawablePadding(8);
                } else {
                    typeAndAgeTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                typeAndAgeTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_certificate, 0, user.getAccountType().equalsIgnoreCase("certified")? 0 : R.drawable.green_dot, 0);
                typeAndAgeTextview.setCompoundDrawablePadding(8);
            }

            String interestedInLabel = getString(R.string.interested_in);
            String interestNames = "";
            List<String> interestedIn = new ArrayList<>();
            boolean isShowInterest = false;
            // Label order here (woman, man, trans, man couple, woman couple, couple) differs from
            // the icon order above.
            if (user.isInterestedByWoman()) {
                interestedIn.add(" " + getString(R.string.interested_label_woman));
            }
            if (user.isInterestedByMan()) {
                interestedIn.add(" " + getString(R.string.interested_label_man));
            }
            if (user.isInterestedByTrav()) {
                interestedIn.add(" " + getString(R.string.interested_label_trans));

            }
            if (user.isInterestedByManCouple()) {
                interestedIn.add(" " + getString(R.string.interested_label_man_couple));

            }
            if (user.isInterestedByWomanCouple()) {
                interestedIn.add(" " + getString(R.string.interested_label_woman_couple));
            }
            if (user.isInterestedByCouple()) {
                interestedIn.add(" " + getString(R.string.interested_label_couple));

            }
            // Each label already starts with a space and gets " ," appended; the last of several
            // is preceded by " " plus label_and. With " W" and " M": " W ," then " W , and M ,",
            // and the trim below gives " W , and M ".
            for (int i = 0; i < interestedIn.size(); i++) {
                if (i == 0) {
                    interestNames = interestedIn.get(0) + " ,";
                } else if (i == interestedIn.size() - 1) {
                    interestNames = interestNames + " " + getString(R.string.label_and) + interestedIn.get(i) + " ,";
                } else {
                    interestNames = interestNames + interestedIn.get(i) + " ,";
                }

                isShowInterest = true;
            }

            // Removes only the final comma, leaving the trailing space before it.
            if (interestNames.length() > 0) {
                interestNames = interestNames.substring(0, interestNames.length() - 1);
            }

            String finalText = interestedInLabel + " " + interestNames;

            // Both fonts are loaded from assets on every call; getActivity() must be non-null
            // here.
            Typeface semiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-Bold.ttf");
            SpannableStringBuilder interestsText = new SpannableStringBuilder(finalText);
            // Semi-bold covers the label and bold covers everything after the separator space.
            // With no interests, the bold range is empty, but the view is hidden anyway.
            interestsText.setSpan(new CustomTypefaceSpan("", semiBold), 0, interestedInLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The +1 skips the single space joined in finalText, so the bold span starts on the
            // first interest label. If that separator changes, this offset must change with it.
            interestsText.setSpan(new CustomTypefaceSpan("", bold), interestedInLabel.length() + 1, finalText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            if (isShowInterest) {
                interestedInTextview.setText(interestsText);
            } else {
                // Hiding is one-way: no branch here sets the view visible again.
                interestedInTextview.setVisibility(View.GONE);
            }

            refreshLikeState();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only failures are acted on; a successful response keeps the optimistic state set in onClick.
     * A non-numeric id makes parseInt throw before anything is queued, and onClick's catch logs
     * it.
     */
    private void sendLike() {

        UserLikeApi userLikeService = ApiServiceFactory.createAuthService(getActivity(), UserLikeApi.class);

        userLikeService.likeUser(AuthTokenHelper.getAuthorizationHeader(), Integer.parseInt(user.getId())).enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // When response.isSuccessful() is false, the API error is shown and the optimistic like is
                // rolled back.
                if (!response.isSuccessful()) {
                    ApiErrorHandler.showApiError(getActivity(), response.errorBody());
                    revertLike();
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                // Network-level failures are logged and rolled back the same way as error
                // responses.
                Crashlytics.logException(t);
                revertLike();
            }
        });

    }

    /**
     * Undoes onClick's optimistic changes: it clears the liked flag and removes the added like,
     * for example 8 back to 7.
     */
    private void revertLike() {
        user.setLiked(false);
        user.setLikeCount(user.getLikeCount() - 1);
        // After the screen is left, only the user is put back; the views are gone.
        if (!isAdded()) return;
        likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heart_empty, 0, 0, 0);
        likeButton.setText(getString(R.string.user_like_label));
        likeButton.setEnabled(true);
        likeCount.setText(getString(R.string.like_count_formatter, user.getLikeCount()));
    }


    /**
     * Only stores the member; the views change on the next populateUser, which normally runs in
     * onCreateView.
     */
    public void setUser(SWUser user) {
        this.user = user;
    }

    /**
     * Refreshes only the like button and counters, not the rest of the card. It needs bound views,
     * since likeButton is null before onCreateView.
     */
    public void setUserAndRefresh(SWUser user) {
        this.user = user;

        refreshLikeState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        try {

            // Binding must come first, because every later step uses the bound fields.
            ButterKnife.bind(this, view);

            activity = getActivity();
            // Horizontal scrolling is disabled, so the interest icons stay in one fixed row.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            manager.setOrientation(RecyclerView.HORIZONTAL);
            interestsRecyclerview.setLayoutManager(manager);
            interestsRecyclerview.setHasFixedSize(true);
            // The adapter receives the shared interests list and this fragment as its listener.
            interestAdapter = new InterestAdapter(getActivity(), interests, false, this);
            interestsRecyclerview.setAdapter(interestAdapter);
            // Own-profile controls are hidden and the other-member rating views are shown.
            editProfile.setVisibility(View.GONE);
            userRatingBar.setVisibility(View.GONE);
            profile_reviews.setVisibility(View.GONE);
            userRatingBarOther.setVisibility(View.VISIBLE);
            profileReviewsOther.setVisibility(View.VISIBLE);
            itemLayout.setOnClickListener(this);
            typeAndAgeTextview.setOnClickListener(this);
            interestsRecyclerview.setOnClickListener(this);


            // Must follow the adapter setup, because populateUser calls
            // interestAdapter.notifyDataSetChanged.
            populateUser(user);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.user_profile_layout:
                    // Opens the detail screen only with an attached activity and an available
                    // network. Because the activity's startActivityForResult is called, result
                    // code 698 goes to the activity, not to this fragment.
                    if (getActivity() != null && SwingUtils.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), ProfileDetailActivity.class);
                        intent.putExtra("otherUserID", user.getId());
                        getActivity().startActivityForResult(intent, 698);
                    }
                    break;
                case R.id.like_button:
                    // The screen shows the count plus one before the model is incremented, so 7
                    // displays as 8 and the model then becomes 8.
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icn_heart_white, 0, 0, 0);
                    likeButton.setText(getString(R.string.user_liked_label));
                    likeButton.setEnabled(false);
                    likeCount.setText(getString(R.string.like_count_formatter, user.getLikeCount() + 1));

                    user.setLiked(true);
                    user.setLikeCount(user.getLikeCount() + 1);

                    // Sent after the model update, so a later revertLike subtracts from the
                    // incremented count.
                    sendLike();
                    break;
            }
        } catch(Exception e) {
            // Any exception from either click path is reported to Crashlytics instead of crashing.
            Crashlytics.logException(e);
        }
    }
}
