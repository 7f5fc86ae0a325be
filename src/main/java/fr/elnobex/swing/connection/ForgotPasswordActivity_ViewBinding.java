/*
 * ButterKnife binding for ForgotPasswordActivity: the constructor finds the toolbar, its title,
 * the e-mail field, the send button and the progress bar in the root view and stores them in the
 * activity's fields. unbind nulls all five fields and drops its target.
 */
package fr.elnobex.swing.connection;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity activity, View view) {
        this.target = activity;

        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbarForgotPassword, "field 'toolbar'", Toolbar.class);
        activity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        activity.etEmail = Utils.findRequiredViewAsType(view, R.id.mail_field, "field 'etEmail'", EditText.class);
        activity.tvSend = Utils.findRequiredViewAsType(view, R.id.validate_button, "field 'tvSend'", TextView.class);
        activity.pbForgotPassword = Utils.findRequiredViewAsType(view, R.id.pbForgotPassword, "field 'pbForgotPassword'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // A second unbind finds the target already null and throws, so the bindings can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.etEmail = null;
        target.tvSend = null;
        target.pbForgotPassword = null;
    }
}
