/*
 * Sets each view field of CertifyMyProfileActivity from the given source view, found by layout id
 * and cast to the field's type; ButterKnife.bind in the activity reaches this constructor after
 * setContentView.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class CertifyMyProfileActivity_ViewBinding implements Unbinder {
	public CertifyMyProfileActivity_ViewBinding(CertifyMyProfileActivity target, View source) {
		// findRequiredViewAsType throws when the id is missing or the view has another type,
		// naming the field from the description string, so a layout mismatch fails at bind time.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.tvOpenCamera = Utils.findRequiredViewAsType(source, R.id.tvOpenCamera, "field 'tvOpenCamera'", TextView.class);
		target.tvCertifyUserButton = Utils.findRequiredViewAsType(source, R.id.tvCertifyUserButton, "field 'tvCertifyUserButton'", TextView.class);
		target.tvPhotoDate = Utils.findRequiredViewAsType(source, R.id.tvPhotoDate, "field 'tvPhotoDate'", TextView.class);
		target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.llEmptyLayout, "field 'llEmptyLayout'", ScrollView.class);
		target.rlPhotoLayout = Utils.findRequiredViewAsType(source, R.id.rlPhotoLayout, "field 'rlPhotoLayout'", RelativeLayout.class);
		target.ivUserPhotoToCertify = Utils.findRequiredViewAsType(source, R.id.ivUserPhotoToCertify, "field 'ivUserPhotoToCertify'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
