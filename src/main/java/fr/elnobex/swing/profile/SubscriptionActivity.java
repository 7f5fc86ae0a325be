/*
 * Shows the free, monthly and yearly plans, lets the user pick one, buys it through BillingHelper
 * and reports the purchase to the subscription API. initViews binds the views, creates the
 * BillingHelper with this activity as its BillingCallback, builds the terms link and preselects
 * the user's current plan from UserStore. The sku and skuType fields hold the pending choice: the
 * select and reset methods set them, and onClick passes them to launchPurchase. BillingHelper
 * calls back onDetailsLoaded with prices, onPurchased after a purchase, and onBillingError with an
 * active plan name.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.crashlytics.android.Crashlytics;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.billing.SubscriptionService;
import fr.elnobex.swing.api.subscription.response.SubscriptionResponse;
import fr.elnobex.swing.billing.helper.BillingHelper;
import fr.elnobex.swing.profile.callbacks.BillingCallback;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.connection.GeneralConditionsActivity;
import fr.elnobex.swing.model.SWUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener, BillingCallback {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.tvValider) TextView tvValider;
    @BindView(R.id.rdFree) RadioButton rdFree;
    @BindView(R.id.rdMonthlySubscription) RadioButton rdMonthlySubscription;
    @BindView(R.id.rdYearlySubscription) RadioButton rdYearlySubscription;
    @BindView(R.id.cvFree) CardView cvFree;
    @BindView(R.id.cvMonthlySubscription) CardView cvMonthlySubscription;
    @BindView(R.id.cvYearlySubscription) CardView cvYearlySubscription;
    @BindView(R.id.monthly_subscription_price) TextView monthlySubscriptionPrice;
    @BindView(R.id.yearly_subscription_price) TextView yearlySubscriptionPrice;
    @BindView(R.id.monthly_subscription_description) TextView monthlySubscriptionDescription;
    @BindView(R.id.yearly_subscription_description) TextView yearlySubscriptionDescription;
    @BindView(R.id.subscription_global_description) TextView subscriptionGlobalDescription;
    @BindView(R.id.subscription_progress_bar) ProgressBar progressBar;
    /**
     * Created in initViews. Its callbacks arrive on the BillingCallback methods below.
     */
    private BillingHelper billingHelper;
    /**
     * Empty while the free plan is selected. Otherwise it holds the product id passed to
     * launchPurchase.
     */
    private String sku = "";
    /**
     * "subs" for the monthly plan and "inapp" for the yearly one, matching Play Billing's
     * subscription and one-time product types.
     */
    private String skuType = "";
    /**
     * Formats the purchase time sent as purchase_date, in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
    /**
     * Read once from UserStore in initViews. onPurchased stores the updated user back in
     * UserStore, not in this field.
     */
    private SWUser user = null;
    private Activity activity;

    // region /* Initialization... */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initViews, because later callbacks use it as their context.
        activity = this;

        initViews();
    }

    private void initViews() {
        // setContentView has to run before ButterKnife.bind so that every bound id exists.
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarTitle.setText(R.string.my_subscription);

        // The activity is passed twice, once as the context and once as the receiver of billing
        // callbacks.
        billingHelper = new BillingHelper(this, this);

        Intent intent = getIntent();
        intent.getBooleanExtra("isCamera", false);

        user = UserStore.getInstance().getUser();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SubscriptionActivity.this, GeneralConditionsActivity.class);
                intent.putExtra(GeneralConditionsActivity.hideValidationButtonExtra, true);
                startActivity(intent);
            }
        };
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        String description = getString(R.string.subscription_description);
        // The clickable part must appear inside the description, or indexOf gives -1 and setSpan
        // rejects the range. The span runs from that point to the end of the text, so the
        // clickable part is expected to be its tail.
        int clickableStartIndex = description.indexOf(getString(R.string.subscription_description_clickable_part));
        spanTxt.append(description);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the range would still be
        // covered by the link.
        spanTxt.setSpan(clickableSpan, clickableStartIndex, description.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanTxt.setSpan(new StyleSpan(Typeface.BOLD), clickableStartIndex, description.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        subscriptionGlobalDescription.setText(spanTxt);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        subscriptionGlobalDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // Radio buttons, cards and the validate button all go through the single onClick switch
        // below.
        rdFree.setOnClickListener(this);
        rdMonthlySubscription.setOnClickListener(this);
        rdYearlySubscription.setOnClickListener(this);
        tvValider.setOnClickListener(this);
        cvFree.setOnClickListener(this);
        cvMonthlySubscription.setOnClickListener(this);
        cvYearlySubscription.setOnClickListener(this);

        // Preselects and locks an owned plan; both "one_year" and "yearly_sub" count as yearly. A
        // type matching neither case leaves every radio unchecked. Users without a premium
        // subscription start on the free plan.
        if (user != null && user.isPremiumUser() && user.getSubscription() != null) {
            String userPlanType = user.getSubscription().getType();
            switch (userPlanType) {

                case "monthly_sub": {
                    selectMonthlyPlan(true);
                    break;
                }
                case "one_year":
                case "yearly_sub": {
                    selectYearlyPlan(true);
                    break;
                }
            }
        } else {
            rdFree.setChecked(true);
        }
    }
    // endregion

    // region /* Plan selection... */
    private void resetSelection() {
        rdMonthlySubscription.setChecked(false);
        rdFree.setChecked(true);
        rdYearlySubscription.setChecked(false);
        sku = "";
        skuType = "";
    }

    /**
     * With disable set to true, the free and yearly radios become unclickable. onClick then routes
     * taps on their cards to the wait-message checks instead of switching plans.
     */
    private void selectMonthlyPlan(boolean disable) {
        rdMonthlySubscription.setChecked(true);
        rdFree.setChecked(false);
        rdYearlySubscription.setChecked(false);
        if (disable) {
            rdFree.setEnabled(false);
            rdFree.setClickable(false);
            rdYearlySubscription.setEnabled(false);
            rdYearlySubscription.setClickable(false);
        }
        sku = "swingapp_monthly_sub";
        skuType = "subs";
    }

    /**
     * Same as selectMonthlyPlan, but locks the free and monthly radios and picks the one-time
     * yearly product.
     */
    private void selectYearlyPlan(boolean disable) {
        rdMonthlySubscription.setChecked(false);
        rdFree.setChecked(false);
        rdYearlySubscription.setChecked(true);
        if (disable) {
            rdFree.setEnabled(false);
            rdFree.setClickable(false);
            rdMonthlySubscription.setEnabled(false);
            rdMonthlySubscription.setClickable(false);
        }
        sku = "swingapp_one_year_sub";
        skuType = "inapp";
    }
    // endregion

    // region /* Callback... */
    @Override
    public void onPurchased(Purchase purchase) {
        // Any exception in building or sending the report is logged to Crashlytics and otherwise
        // swallowed.
        try {
            if (SwingUtils.isNetworkAvailable(activity)) {
                JsonObject purchaseJson = new JsonObject();

                Calendar cal = Calendar.getInstance();
                // getPurchaseTime is in epoch milliseconds, and the Calendar turns it into a Date
                // for dateFormat.
                cal.setTimeInMillis(purchase.getPurchaseTime());
                purchaseJson.addProperty("purchase_date", dateFormat.format(cal.getTime()));
                purchaseJson.addProperty("platform", "android");
                // The order_id property is filled with the purchase token, and payload carries the
                // purchase's raw JSON.
                purchaseJson.addProperty("order_id", purchase.getPurchaseToken());
                purchaseJson.addProperty("payload", purchase.getOriginalJson());

                String planType = null;

                // An unrecognized product id leaves planType null, and Gson then stores "type" as
                // JSON null.
                switch (purchase.getSku()) {
                    case "swingapp_monthly_sub": {
                        planType = "monthly_sub";
                        // The bought plan is locked in the UI right away, before the server
                        // confirms it.
                        selectMonthlyPlan(true);
                        break;
                    }

                    case "swingapp_one_year_sub": {
                        // The yearly product is reported as "one_year", the same name that
                        // initViews and onBillingError recognize.
                        planType = "one_year";
                        selectYearlyPlan(true);
                        break;
                    }
                }

                purchaseJson.addProperty("type", planType);

                SubscriptionService subscriptionService = ApiServiceFactory.createAuthService(activity, SubscriptionService.class);
                Call<SubscriptionResponse> updateUserPlan = subscriptionService.subscribe(AuthTokenHelper.getAuthorizationHeader(), purchaseJson);
                updateUserPlan.enqueue(new Callback<SubscriptionResponse>() {
                    @Override
                    public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                        Toast.makeText(SubscriptionActivity.this, R.string.purchase_api_error, Toast.LENGTH_LONG).show();
                        Crashlytics.logException(t);
                    }

                    @Override
                    public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                        // A body with a subscription is copied into the cached user, and the
                        // account type is recomputed and saved. RESULT_OK is set, but the screen
                        // stays open.
                        if (response.isSuccessful()) {
                            // User's plan updated successfully.
                            SubscriptionResponse subscriptionResponse = response.body();
                            if (subscriptionResponse != null) {
                                SWUser updatedUser = UserStore.getInstance().getUser();
                                updatedUser.setSubscription(subscriptionResponse.getSubscription());
                                updatedUser.updateAccountTypeAfterSubscription();
                                UserStore.getInstance().setUser(updatedUser);
                                setResult(RESULT_OK);
                            }
                        } else {
                            // A non-2xx response shows the server's error body to the user.
                            ApiErrorHandler.showApiError(SubscriptionActivity.this, response.errorBody());
                        }
                    }
                });
            } else {
                // Without a network the purchase is not reported to the server, and only a toast
                // is shown.
                Toast.makeText(SubscriptionActivity.this, R.string.purchase_api_error, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onDetailsLoaded(HashMap<String, String> details) {
        // Prices are keyed by product id. A missing key gives null, and the price view then shows
        // no text.
        String monthlyPrice = details.get("swingapp_monthly_sub");
        String yearlyPrice = details.get("swingapp_one_year_sub");
        monthlySubscriptionPrice.setText(monthlyPrice);
        yearlySubscriptionPrice.setText(yearlyPrice);
        monthlySubscriptionDescription.setText(getString(R.string.label_subscription_monthly_content, monthlyPrice));
        yearlySubscriptionDescription.setText(getString(R.string.label_subscription_yearly_content, yearlyPrice));

        // The paid cards stay hidden until prices arrive, so the user cannot pick a plan without
        // seeing its price.
        progressBar.setVisibility(View.GONE);
        cvMonthlySubscription.setVisibility(View.VISIBLE);
        cvYearlySubscription.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBillingError(String activeSubscription) {
        // Only "one_year" and "monthly_sub" lock a plan. Any other value is ignored.
        switch (activeSubscription) {
            case "one_year": {
                selectYearlyPlan(true);
                break;
            }

            case "monthly_sub": {
                selectMonthlyPlan(true);
                break;
            }
        }
    }

    private void showMessage(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(message);
        // A null listener makes OK simply dismiss the dialog.
        alertBuilder.setPositiveButton(R.string.alert_dialog_okay, null);
        alertBuilder.create().show();
    }

    /**
     * Asks for confirmation before buying another year while a yearly plan is active. Confirm
     * launches the purchase with the current sku and skuType.
     */
    private void showOneMoreYearDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(getString(R.string.alert_one_more_year));
        alertBuilder.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                billingHelper.launchPurchase(sku, skuType);
            }
        });
        alertBuilder.setNegativeButton(R.string.alert_cancel, null);
        // Not cancelable, so only Confirm or Cancel can close the dialog.
        alertBuilder.setCancelable(false);
        alertBuilder.create().show();
    }
    // endregion

    // region /* User interaction... */
    @Override
    public void onClick(View view) {
        // Card taps forward to their radio through performClick only while that radio is
        // clickable. Radios locked by selectMonthlyPlan(true) or selectYearlyPlan(true) make card
        // taps fall through to the wait messages.
        switch (view.getId()) {

            // Free plan.
            case R.id.cvFree: {
                if (rdFree.isClickable()) {
                    rdFree.performClick();
                }
                break;
            }

            case R.id.rdFree: {
                resetSelection();
                break;
            }

            // Monthly plan.
            case R.id.cvMonthlySubscription: {
                // When the monthly radio is locked because an unexpired "one_year" plan is
                // checked, the user is told to wait for it to expire.
                if (rdMonthlySubscription.isClickable()) {
                    rdMonthlySubscription.performClick();
                } else if (rdYearlySubscription.isChecked() && user.getSubscription() != null
                        && user.getSubscription().getType().equalsIgnoreCase("one_year")
                        && !user.getSubscription().hasExpired()) {
                    // Yearly plan is active.
                    showMessage(getString(R.string.wait_for_year_purchase_expiration));
                }
                break;
            }

            case R.id.rdMonthlySubscription: {
                // A direct radio tap selects the plan without locking the others.
                selectMonthlyPlan(false);
                break;
            }

            // Yearly plan.
            case R.id.cvYearlySubscription: {
                // The mirror case: a locked yearly radio under an active, unexpired "monthly_sub"
                // plan shows the monthly wait message.
                if (rdYearlySubscription.isClickable()) {
                    rdYearlySubscription.performClick();
                } else if (rdMonthlySubscription.isChecked() && user.getSubscription() != null
                        && user.getSubscription().getType().equalsIgnoreCase("monthly_sub")
                        && !user.getSubscription().hasExpired()) {
                    // We have another active subscription monthly...
                    showMessage(getString(R.string.wait_formonthly_subscription_expiration));
                }
                break;
            }

            case R.id.rdYearlySubscription: {
                selectYearlyPlan(false);
                break;
            }

            // Validate new user's plan.
            case R.id.tvValider: {
                // Free or an unchangeable plan just closes the screen, and nothing is bought.
                if (rdFree.isChecked() || !canChangePlan()) {
                    finish();
                } else {
                    // Buying the yearly plan again while an unexpired "one_year" plan exists goes
                    // through the confirmation dialog first.
                    if (rdYearlySubscription.isChecked() && user.getSubscription() != null
                            && user.getSubscription().getType().equalsIgnoreCase("one_year")
                            && !user.getSubscription().hasExpired()) {
                        showOneMoreYearDialog();
                    } else {
                        billingHelper.launchPurchase(sku, skuType);
                    }
                }
                break;
            }
        }
    }

    /**
     * False when a premium "monthly_sub" user still has monthly checked, or when a premium user
     * has an unexpired "yearly_sub". Example: a premium "monthly_sub" user who checked yearly gets
     * true, because monthly is not checked and the type is not "yearly_sub", so the purchase
     * proceeds.
     */
    public boolean canChangePlan() {
        return !(user.isPremiumUser() && user.getSubscription() != null && user.getSubscription().getType().equalsIgnoreCase("monthly_sub") && rdMonthlySubscription.isChecked())
                && !(user.isPremiumUser() && user.getSubscription() != null && !user.getSubscription().hasExpired() && user.getSubscription().getType().equalsIgnoreCase("yearly_sub"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, keeping any result already set by onPurchased.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    // endregion
}
