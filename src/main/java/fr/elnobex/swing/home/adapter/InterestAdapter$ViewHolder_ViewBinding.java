package fr.elnobex.swing.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Fills the ViewHolder's two fields. Each lookup fails, naming the quoted field, if the id is
 * absent or the view has another type.
 */
public class InterestAdapter$ViewHolder_ViewBinding implements Unbinder {

	public InterestAdapter$ViewHolder_ViewBinding(InterestAdapter.ViewHolder viewHolder, View view) {

		viewHolder.rlInterestLayout = Utils.findRequiredViewAsType(view, R.id.rlInterestLayout, "field 'rlInterestLayout'", RelativeLayout.class);
		viewHolder.picto = Utils.findRequiredViewAsType(view, R.id.interest_picto, "field 'picto'", ImageView.class);
	}
}
