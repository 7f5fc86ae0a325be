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
		target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.toolbarTitle = Utils.c(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.tvOpenCamera = Utils.c(source, R.id.tvOpenCamera, "field 'tvOpenCamera'", TextView.class);
		target.tvCertifyUserButton = Utils.c(source, R.id.tvCertifyUserButton, "field 'tvCertifyUserButton'", TextView.class);
		target.tvPhotoDate = Utils.c(source, R.id.tvPhotoDate, "field 'tvPhotoDate'", TextView.class);
		target.llEmptyLayout = Utils.c(source, R.id.llEmptyLayout, "field 'llEmptyLayout'", ScrollView.class);
		target.rlPhotoLayout = Utils.c(source, R.id.rlPhotoLayout, "field 'rlPhotoLayout'", RelativeLayout.class);
		target.ivUserPhotoToCertify = Utils.c(source, R.id.ivUserPhotoToCertify, "field 'ivUserPhotoToCertify'", ImageView.class);
	}

	/**
	 * Fields are left assigned; nothing is cleared on unbind.
	 */
	@Override
	public void unbind() {
	}
}
