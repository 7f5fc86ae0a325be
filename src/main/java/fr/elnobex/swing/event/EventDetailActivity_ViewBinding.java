package fr.elnobex.swing.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import fr.elnobex.swing.R;

/**
 * Writes each view field of target from source by id, so the layout must contain every id listed.
 * seeAll is bound to R.id.tvSeeAll, the id onClick switches on. unbind is empty, so the fields
 * stay set.
 */
public class EventDetailActivity_ViewBinding implements Unbinder {
    public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
        target.tvEventTimeTable = a_2.c(source, R.id.tvEventTimeTable, "field 'tvEventTimeTable'", TextView.class);
        target.tvIParticipate = a_2.c(source, R.id.tvIParticipate, "field 'tvIParticipate'", TextView.class);
        target.tvEventAddress = a_2.c(source, R.id.tvEventAddress, "field 'tvEventAddress'", TextView.class);
        target.tvReadMore = a_2.c(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
        target.tvEventDetailMore = a_2.c(source, R.id.tvEventDetailMore, "field 'tvEventDetailMore'", TextView.class);
        target.tvEventDetailLess = a_2.c(source, R.id.tvEventDetailLess, "field 'tvEventDetailLess'", TextView.class);
        target.tvSendMessage = a_2.c(source, R.id.tvSendMessage, "field 'tvSendMessage'", TextView.class);
        target.ivEventImage = a_2.c(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
        target.rvPeopleEvent = a_2.c(source, R.id.rvPeopleEvent, "field 'rvPeopleEvent'", RecyclerView.class);
        target.toolbar = a_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbarLayout = a_2.c(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.seeAll = a_2.c(source, R.id.tvSeeAll, "field 'seeAll'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
