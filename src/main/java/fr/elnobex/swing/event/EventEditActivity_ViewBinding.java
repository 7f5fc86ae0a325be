/*
 * Binds EventEditActivity's fifteen view fields to the views under a given root view: a
 * participant list, a toolbar and its title, the cancel and submit text views, an end-time label,
 * a progress bar, five edit texts, two image views and a relative layout. Each lookup uses
 * ButterKnife's Utils.findRequiredViewAsType, which throws when the id is missing or the view has
 * another class, quoting the field name in the message. Every field must exist in the layout, so
 * removing any of these ids breaks binding for the whole screen. unbind is empty and leaves the
 * fields set.
 */
package fr.elnobex.swing.event;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class EventEditActivity_ViewBinding implements Unbinder {
    public EventEditActivity_ViewBinding(EventEditActivity target, View source) {
        target.rvEventParticipants = Utils.findRequiredViewAsType(source, R.id.rvEventParticipants, "field 'rvEventParticipants'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // toolbarTitle is looked up by the id toolbar_title; the other fields share their id's
        // name.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tvEventEditCancel = Utils.findRequiredViewAsType(source, R.id.tvEventEditCancel, "field 'tvEventEditCancel'", TextView.class);
        target.tvEventEditSubmit = Utils.findRequiredViewAsType(source, R.id.tvEventEditSubmit, "field 'tvEventEditSubmit'", TextView.class);
        target.tvEventEndTime = Utils.findRequiredViewAsType(source, R.id.tvEventEndTime, "field 'tvEventEndTime'", TextView.class);
        // Typed as ProgressBar, so the view with this id in the layout must be a ProgressBar or a
        // subclass.
        target.eventEditProgress = Utils.findRequiredViewAsType(source, R.id.eventEditProgress, "field 'eventEditProgress'", ProgressBar.class);
        target.etEventEditName = Utils.findRequiredViewAsType(source, R.id.etEventEditName, "field 'etEventEditName'", EditText.class);
        target.etEventEditAddress = Utils.findRequiredViewAsType(source, R.id.etEventEditAddress, "field 'etEventEditAddress'", EditText.class);
        target.etEventEditStartDate = Utils.findRequiredViewAsType(source, R.id.etEventEditStartDate, "field 'etEventEditStartDate'", EditText.class);
        target.etEventEditEndDate = Utils.findRequiredViewAsType(source, R.id.etEventEditEndDate, "field 'etEventEditEndDate'", EditText.class);
        target.etEventEditDescription = Utils.findRequiredViewAsType(source, R.id.etEventEditDescription, "field 'etEventEditDescription'", EditText.class);
        target.ivEventProfile = Utils.findRequiredViewAsType(source, R.id.ivEventProfile, "field 'ivEventProfile'", ImageView.class);
        target.ivEventProfileClear = Utils.findRequiredViewAsType(source, R.id.ivEventProfileClear, "field 'ivEventProfileClear'", ImageView.class);
        // Typed as RelativeLayout; changing that view's class in the layout makes this lookup
        // throw.
        target.lytEventProfile = Utils.findRequiredViewAsType(source, R.id.lytEventProfile, "field 'lytEventProfile'", RelativeLayout.class);
    }

    /**
     * Does nothing, so bound views stay referenced by the activity after unbinding.
     */
    @Override
    public void unbind() {
    }
}
