/*
 * Fills RateUserActivity's annotated view fields by looking up each id in a root view and checking
 * its type through Utils.findRequiredViewAsType, which fails when an id is missing or has the
 * wrong class. The constructor does all the work.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class RateUserActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup passes a field description that is used in the error raised when a required view
     * cannot be found.
     */
    public RateUserActivity_ViewBinding(RateUserActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.userRatingBar = Utils.findRequiredViewAsType(source, R.id.userRatingBar, "field 'userRatingBar'", RatingBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvValider = Utils.findRequiredViewAsType(source, R.id.tvValider, "field 'tvValider'", TextView.class);
        target.edReviewComment = Utils.findRequiredViewAsType(source, R.id.edReviewComment, "field 'edReviewComment'", EditText.class);
    }

    /**
     * unbind leaves the fields as they are.
     */
    @Override public void unbind() {
    }
}
