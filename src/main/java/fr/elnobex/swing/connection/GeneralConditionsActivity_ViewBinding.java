/*
 * ButterKnife binding for GeneralConditionsActivity: the constructor finds the toolbar, the
 * SwingScrollView, the accept button and the terms text in the root view and assigns them to the
 * activity's fields. unbind nulls those four fields, and it works only once.
 */
package fr.elnobex.swing.connection;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;
import fr.elnobex.swing.customViews.SwingScrollView;

public class GeneralConditionsActivity_ViewBinding implements Unbinder {
    private GeneralConditionsActivity target;

    public GeneralConditionsActivity_ViewBinding(GeneralConditionsActivity activity, View view) {
        this.target = activity;

        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.scrollView = Utils.findRequiredViewAsType(view, R.id.general_conditions_scrollview, "field 'scrollView'", SwingScrollView.class);
        activity.acceptConditions = Utils.findRequiredViewAsType(view, R.id.accept_general_conditions_button, "field 'acceptConditions'", TextView.class);
        activity.tvTermsCondition = Utils.findRequiredViewAsType(view, R.id.tvTermsCondition, "field 'tvTermsCondition'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralConditionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind fail the null check above with
        // IllegalStateException.
        this.target = null;

        target.toolbar = null;
        target.scrollView = null;
        target.acceptConditions = null;
        target.tvTermsCondition = null;
    }
}
