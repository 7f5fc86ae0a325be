/*
 * Shows interest icons in a RecyclerView in one of two modes chosen at construction. In selectable
 * mode a tap flips the interest's selected flag, swaps between its active and inactive icon, and
 * pushes the whole list to the SwingApplication instance. Otherwise every interest shows its
 * active icon, and a tap is forwarded as a click on the parent ProfileFragment's itemLayout. The
 * list is held by reference, so selection changes are visible to whoever passed it in.
 */
package fr.elnobex.swing.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.home.ProfileFragment;
import fr.elnobex.swing.model.SWInterest;

import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.ViewHolder> {

	private Context context;
	private Fragment fragment;
	private List<SWInterest> interests;
	private boolean selectable;

	public InterestAdapter(Context context, List<SWInterest> interests, boolean selectable, Fragment parentFragment){
		this.context = context;
		this.interests = interests;
		this.selectable = selectable;
		this.fragment = parentFragment;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_item_layout, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if(selectable){
			// The starting icon mirrors the stored selected flag, so rebinding a recycled row
			// shows the current state.
			holder.picto.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, interests.get(position).isSelected() ? interests.get(position).getInterestIconActive() : interests.get(position).getInterestIconInactive()));
			holder.rlInterestLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is read at tap time instead of the bound position, so the
					// tap acts on the row's current index even after items shift.
					if(!interests.get(holder.getAdapterPosition()).isSelected()){
						interests.get(holder.getAdapterPosition()).setSelected(true);
						holder.picto.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, interests.get(holder.getAdapterPosition()).getInterestIconActive()));
					} else {
						interests.get(holder.getAdapterPosition()).setSelected(false);
						holder.picto.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, interests.get(holder.getAdapterPosition()).getInterestIconInactive()));
					}
					// The full list, not just the changed item, is handed over after every toggle.
					SwingApplication.getInstance().setInterests(interests);
				}
			});
		} else {
			holder.picto.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, interests.get(position).getInterestIconActive()));
			holder.rlInterestLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing unless the parent is a ProfileFragment.
					if(fragment != null && fragment instanceof ProfileFragment) ((ProfileFragment) fragment).itemLayout.performClick();
				}
			});
		}
	}
	@Override
	public int getItemCount() {
		return interests != null ? interests.size() : 0;
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.rlInterestLayout) RelativeLayout rlInterestLayout;
		@BindView(R.id.interest_picto) ImageView picto;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, this.itemView);
		}
	}
}
