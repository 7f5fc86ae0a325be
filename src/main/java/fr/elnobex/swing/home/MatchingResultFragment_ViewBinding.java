/*
 * Connects the fragment's pager, placeholder and progress bar to views under the given root when
 * constructed, and clears them in unbind. Because target is nulled first, a second unbind throws
 * IllegalStateException.
 */
package fr.elnobex.swing.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class MatchingResultFragment_ViewBinding implements Unbinder {
    private MatchingResultFragment target;

    public MatchingResultFragment_ViewBinding(MatchingResultFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or of another class.
        target.matchingResultsViewpager = Utils.findRequiredViewAsType(source, R.id.matching_results_viewpager,
                "field 'matchingResultsViewpager'", ViewPager.class);
        target.placeHolderSearch = Utils.findRequiredViewAsType(source, R.id.placeHolderSearch,
                "field 'placeHolderSearch'", LinearLayout.class);
        target.profileProgress = Utils.findRequiredViewAsType(source, R.id.ProfileProgress,
                "field 'profileProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchingResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.matchingResultsViewpager = null;
        target.placeHolderSearch = null;
        target.profileProgress = null;
    }
}
