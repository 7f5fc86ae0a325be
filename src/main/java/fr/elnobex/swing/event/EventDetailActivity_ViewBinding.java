/*
 * Binds EventDetailActivity's twelve view fields to the views under a given root view, matching
 * each field to its layout id. Each lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which throws when the id is missing or the view has a different
 * class, and names the quoted field in the message. The lookups are independent, so their order
 * does not matter. unbind does nothing, so the fields keep their views afterwards.
 */
package fr.elnobex.swing.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import fr.elnobex.swing.R;

public class EventDetailActivity_ViewBinding implements Unbinder {
    public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
        // The quoted string only names the field in the error message; the id and the class decide
        // which view is bound and its type.
        target.tvEventTimeTable = Utils.findRequiredViewAsType(source, R.id.tvEventTimeTable, "field 'tvEventTimeTable'", TextView.class);
        target.tvIParticipate = Utils.findRequiredViewAsType(source, R.id.tvIParticipate, "field 'tvIParticipate'", TextView.class);
        target.tvEventAddress = Utils.findRequiredViewAsType(source, R.id.tvEventAddress, "field 'tvEventAddress'", TextView.class);
        target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
        target.tvEventDetailMore = Utils.findRequiredViewAsType(source, R.id.tvEventDetailMore, "field 'tvEventDetailMore'", TextView.class);
        target.tvEventDetailLess = Utils.findRequiredViewAsType(source, R.id.tvEventDetailLess, "field 'tvEventDetailLess'", TextView.class);
        target.tvSendMessage = Utils.findRequiredViewAsType(source, R.id.tvSendMessage, "field 'tvSendMessage'", TextView.class);
        target.ivEventImage = Utils.findRequiredViewAsType(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
        target.rvPeopleEvent = Utils.findRequiredViewAsType(source, R.id.rvPeopleEvent, "field 'rvPeopleEvent'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Field names can differ from ids: collapsingToolbarLayout comes from collapsing_toolbar
        // and, below, seeAll from tvSeeAll.
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.seeAll = Utils.findRequiredViewAsType(source, R.id.tvSeeAll, "field 'seeAll'", TextView.class);
    }

    /**
     * Left empty: the target's fields are neither cleared nor released.
     */
    @Override
    public void unbind() {
    }
}
