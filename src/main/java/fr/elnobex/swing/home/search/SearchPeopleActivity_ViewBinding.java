/*
 * Connects SearchPeopleActivity's search field, result list, placeholder and progress bar to the
 * views with matching ids, and releases those references on unbind.
 */
package fr.elnobex.swing.home.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class SearchPeopleActivity_ViewBinding implements Unbinder {
	private SearchPeopleActivity target;

	public SearchPeopleActivity_ViewBinding(SearchPeopleActivity target, View view) {
		this.target = target;


		// Each lookup throws if its id is absent from the view or the view found has a different
		// type, so the layout must contain all four.
		target.searchview = Utils.findRequiredViewAsType(view, R.id.searchview, "field 'searchview'", SearchView.class);
		target.searchRecyclerView = Utils.findRequiredViewAsType(view, R.id.search_recyclerview, "field 'searchRecyclerView'", RecyclerView.class);
		target.placeHolderSearch = Utils.findRequiredViewAsType(view, R.id.placeHolderSearch, "field 'placeHolderSearch'", LinearLayout.class);
		target.pbSearch = Utils.findRequiredViewAsType(view, R.id.pbSearch, "field 'pbSearch'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchPeopleActivity target = this.target;
		// A second unbind throws, because the first one already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.searchview = null;
		target.searchRecyclerView = null;
		target.placeHolderSearch = null;
		target.pbSearch = null;
	}
}
