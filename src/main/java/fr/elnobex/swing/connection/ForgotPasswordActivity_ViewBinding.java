package fr.elnobex.swing.connection;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity activity, View view) {
        activity.toolbar = Utils.c(view, R.id.toolbarForgotPassword, "field 'toolbar'", Toolbar.class);
        activity.toolbarTitle = Utils.c(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        activity.etEmail = Utils.c(view, R.id.mail_field, "field 'etEmail'", EditText.class);
        activity.tvSend = Utils.c(view, R.id.validate_button, "field 'tvSend'", TextView.class);
        activity.pbForgotPassword = Utils.c(view, R.id.pbForgotPassword, "field 'pbForgotPassword'", ProgressBar.class);
    }
}
