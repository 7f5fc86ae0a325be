/*
 * Sets the six view fields of ContactActivity from the source view by layout id and type, failing
 * at bind time if one is missing or of another type.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ContactActivity_ViewBinding implements Unbinder {
	public ContactActivity_ViewBinding(ContactActivity target, View source) {
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
		// edMessage and edObject are the two fields onClick requires to be non-empty before
		// sending.
		target.edMessage = Utils.findRequiredViewAsType(source, R.id.edMessage, "field 'edMessage'", EditText.class);
		target.edObject = Utils.findRequiredViewAsType(source, R.id.edObject, "field 'edObject'", EditText.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	public void unbind() {
	}
}
