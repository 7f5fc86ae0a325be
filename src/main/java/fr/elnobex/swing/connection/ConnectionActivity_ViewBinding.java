/*
 * ButterKnife binding for ConnectionActivity: the constructor finds the mail field, password
 * field, forgot-password label and app-name label in the given root and assigns them to the
 * activity's fields, and unbind nulls all four. unbind is meant to run once; a second call throws
 * IllegalStateException.
 */
package fr.elnobex.swing.connection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ConnectionActivity_ViewBinding implements Unbinder {
    private ConnectionActivity target;

    public ConnectionActivity_ViewBinding(ConnectionActivity activity, View view) {
        this.target = activity;

        activity.mailField = Utils.findRequiredViewAsType(view, R.id.mail_field, "field 'mailField'", EditText.class);
        activity.passwordField = Utils.findRequiredViewAsType(view, R.id.password_field, "field 'passwordField'", EditText.class);
        activity.forgotPassword = Utils.findRequiredViewAsType(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
        activity.appName = Utils.findRequiredViewAsType(view, R.id.app_name_label, "field 'appName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call fails the null check above.
        this.target = null;

        target.mailField = null;
        target.passwordField = null;
        target.forgotPassword = null;
        target.appName = null;
    }
}
