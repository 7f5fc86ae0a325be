/*
 * Binds the six view fields of a LogsActivity from its inflated layout on top of the HomeActivity
 * bindings, and sets them back to null on unbind.
 */
package fr.elnobex.swing.logs;

import android.view.View;

import androidx.annotation.CallSuper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import fr.elnobex.swing.R;
import fr.elnobex.swing.home.HomeActivity_ViewBinding;

public class LogsActivity_ViewBinding extends HomeActivity_ViewBinding
{
    /**
     * Null once unbind has run; a second unbind then throws.
     */
    private LogsActivity target;

    public LogsActivity_ViewBinding(LogsActivity target, View source)
    {
        // The base bindings are made first, then this class's own six fields; each lookup fails if
        // its id is missing or holds another view type.
        super(target, source);
        this.target = target;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.placeHolderEmpty = Utils.findRequiredViewAsType(source, R.id.placeHolderEmpty, "field 'placeHolderEmpty'", LinearLayout.class);
        target.rvLogsActivity = Utils.findRequiredViewAsType(source, R.id.rvLogsActivity, "field 'rvLogsActivity'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any further unbind hits the guard above.
        this.target = null;

        target.progressBar = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.placeHolderEmpty = null;
        target.rvLogsActivity = null;
        target.swipeRefresh = null;

        // The base class unbinds its fields after this class's own have been cleared.
        super.unbind();
    }
}
