/*
 * Assigns the activity's view fields from a root view by id and later clears them. The constructor
 * looks up each of the eight ids, checks the view's type and stores it in the matching field;
 * unbind sets those fields back to null so the activity no longer refers to the views.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ViewCommentsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ViewCommentsActivity target;

    public ViewCommentsActivity_ViewBinding(ViewCommentsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // field-name string only goes into that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.rvCommentsList = Utils.findRequiredViewAsType(source, R.id.rvCommentsList, "field 'rvCommentsList'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvTotalReviews = Utils.findRequiredViewAsType(source, R.id.tvTotalReviews, "field 'tvTotalReviews'", TextView.class);
        target.allViewsRatings = Utils.findRequiredViewAsType(source, R.id.allViewsRatings, "field 'allViewsRatings'", AppCompatRatingBar.class);
        target.tvNoReviewFound = Utils.findRequiredViewAsType(source, R.id.tvNoReviewFound, "field 'tvNoReviewFound'", TextView.class);
        target.llAddRating = Utils.findRequiredViewAsType(source, R.id.llAddRating, "field 'llAddRating'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ViewCommentsActivity target = this.target;
        // A second call throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.rvCommentsList = null;
        target.progressBar = null;
        target.tvTotalReviews = null;
        target.allViewsRatings = null;
        target.tvNoReviewFound = null;
        target.llAddRating = null;
    }
}
