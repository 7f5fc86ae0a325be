/*
 * Fills every annotated view field of SubscriptionActivity by looking up its id in a root view
 * through Utils.findRequiredViewAsType, which checks both presence and class. Toolbar, radio,
 * card, price, description and progress fields are all required, so a layout lacking any of these
 * ids fails during binding rather than later in initViews.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {

    /**
     * The constructor performs every lookup at once. The description string names the field in the
     * error raised when a view is missing or has another type.
     */
    public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tvValider = Utils.findRequiredViewAsType(source, R.id.tvValider, "field 'tvValider'", TextView.class);
        target.rdFree = Utils.findRequiredViewAsType(source, R.id.rdFree, "field 'rdFree'", RadioButton.class);
        target.rdMonthlySubscription = Utils.findRequiredViewAsType(source, R.id.rdMonthlySubscription, "field 'rdMonthlySubscription'", RadioButton.class);
        target.rdYearlySubscription = Utils.findRequiredViewAsType(source, R.id.rdYearlySubscription, "field 'rdYearlySubscription'", RadioButton.class);
        target.cvFree = Utils.findRequiredViewAsType(source, R.id.cvFree, "field 'cvFree'", CardView.class);
        target.cvMonthlySubscription = Utils.findRequiredViewAsType(source, R.id.cvMonthlySubscription, "field 'cvMonthlySubscription'", CardView.class);
        target.cvYearlySubscription = Utils.findRequiredViewAsType(source, R.id.cvYearlySubscription, "field 'cvYearlySubscription'", CardView.class);
        target.monthlySubscriptionPrice = Utils.findRequiredViewAsType(source, R.id.monthly_subscription_price, "field 'monthlySubscriptionPrice'", TextView.class);
        target.yearlySubscriptionPrice = Utils.findRequiredViewAsType(source, R.id.yearly_subscription_price, "field 'yearlySubscriptionPrice'", TextView.class);
        target.monthlySubscriptionDescription = Utils.findRequiredViewAsType(source, R.id.monthly_subscription_description, "field 'monthlySubscriptionDescription'", TextView.class);
        target.yearlySubscriptionDescription = Utils.findRequiredViewAsType(source, R.id.yearly_subscription_description, "field 'yearlySubscriptionDescription'", TextView.class);
        target.subscriptionGlobalDescription = Utils.findRequiredViewAsType(source, R.id.subscription_global_description, "field 'subscriptionGlobalDescription'", TextView.class);
        // The field name differs from its id here: progressBar is looked up under
        // subscription_progress_bar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.subscription_progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * unbind leaves all fields as they are.
     */
    @Override public void unbind() {
    }
}
