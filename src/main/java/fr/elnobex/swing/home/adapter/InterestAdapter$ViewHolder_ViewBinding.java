/*
 * Attaches an InterestAdapter.ViewHolder's layout and icon fields to views found by id in the row
 * view, and detaches them again on unbind.
 */
package fr.elnobex.swing.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class InterestAdapter$ViewHolder_ViewBinding implements Unbinder {
	private InterestAdapter.ViewHolder target;

	public InterestAdapter$ViewHolder_ViewBinding(InterestAdapter.ViewHolder viewHolder, View view) {
		this.target = viewHolder;

		// Each lookup fails if the id is missing or the view found has another type.
		viewHolder.rlInterestLayout = Utils.findRequiredViewAsType(view, R.id.rlInterestLayout, "field 'rlInterestLayout'", RelativeLayout.class);
		viewHolder.picto = Utils.findRequiredViewAsType(view, R.id.interest_picto, "field 'picto'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InterestAdapter.ViewHolder target = this.target;
		// Unbinding twice throws, because the first call clears the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rlInterestLayout = null;
		target.picto = null;
	}
}
