/*
 * Connects NotificationActivity's annotated view fields to views in an inflated layout. The
 * constructor looks up each view by id and type, and unbind releases them. unbind works once,
 * because it clears the stored target first, so a second call throws.
 */
package fr.elnobex.swing.notification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class NotificationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; a null value marks the bindings as cleared.
     */
    private NotificationActivity target;


    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent from source or
        // belongs to a view of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.notificationRecyclerview =  Utils.findRequiredViewAsType(source, R.id.notification_recyclerview, "field 'notificationRecyclerview'",
                RecyclerView.class);
        target.placeHolderNotification =  Utils.findRequiredViewAsType(source, R.id.placeHolderNotification, "field 'placeHolderNotification'",
                LinearLayout.class);
        target.notificationProgress =  Utils.findRequiredViewAsType(source, R.id.notificationProgress, "field 'notificationProgress'",
                ProgressBar.class);
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // A second unbind call is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the activity's references to the bound views.
        target.toolbar = null;
        target.toolbarTitle = null;
        target.notificationRecyclerview = null;
        target.placeHolderNotification = null;
        target.notificationProgress = null;
    }
}
