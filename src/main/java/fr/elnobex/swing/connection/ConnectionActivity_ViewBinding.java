package fr.elnobex.swing.connection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ConnectionActivity_ViewBinding implements Unbinder {
    public ConnectionActivity_ViewBinding(ConnectionActivity activity, View view) {
        activity.mailField = Utils.c(view, R.id.mail_field, "field 'mailField'", EditText.class);
        activity.passwordField = Utils.c(view, R.id.password_field, "field 'passwordField'", EditText.class);
        activity.forgotPassword = Utils.c(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
        activity.appName = Utils.c(view, R.id.app_name_label, "field 'appName'", TextView.class);
    }
}
