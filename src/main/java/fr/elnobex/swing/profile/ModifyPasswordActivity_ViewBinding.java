/*
 * Binder for ModifyPasswordActivity: its constructor looks up each of the six annotated view
 * fields in the given view tree and assigns them, and unbind sets them back to null.
 * findRequiredViewAsType throws if an id is absent or its view is not of the expected class, and
 * it uses the quoted field description in that message. unbind works once; a second call throws
 * IllegalStateException because target is cleared on the first call.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {

    private ModifyPasswordActivity target;

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.oldPasswordField = Utils.findRequiredViewAsType(view, R.id.old_password, "field 'oldPasswordField'", EditText.class);
        target.newPasswordField = Utils.findRequiredViewAsType(view, R.id.new_password, "field 'newPasswordField'", EditText.class);
        target.newPasswordConfirmField = Utils.findRequiredViewAsType(view, R.id.new_password_confirm, "field 'newPasswordConfirmField'", EditText.class);
        target.validatePassword = Utils.findRequiredViewAsType(view, R.id.validate_password_button, "field 'validatePassword'", TextView.class);

    }

    @Override
    public void unbind() {
        // Keeps a local reference so the field nulling below still reaches the activity after
        // this.target is cleared.
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.oldPasswordField = null;
        target.newPasswordField = null;
        target.newPasswordConfirmField = null;
        target.validatePassword = null;
    }
}
