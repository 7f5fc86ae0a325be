package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View view) {


        target.toolbar = Utils.c(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.c(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.oldPasswordField = Utils.c(view, R.id.old_password, "field 'oldPasswordField'", EditText.class);
        target.newPasswordField = Utils.c(view, R.id.new_password, "field 'newPasswordField'", EditText.class);
        target.newPasswordConfirmField = Utils.c(view, R.id.new_password_confirm, "field 'newPasswordConfirmField'", EditText.class);
        target.validatePassword = Utils.c(view, R.id.validate_password_button, "field 'validatePassword'", TextView.class);

    }


}
