/*
 * Wires the map screen's views into MapActivity's fields and clears them again. The constructor
 * looks up each view by resource id in source and assigns it to a field on target, keeping target
 * so that unbind can null the same fields later. unbind runs at most once per binding, and the
 * fields it clears are null afterwards.
 */
package fr.elnobex.swing.place;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.elnobex.swing.R;
import fr.elnobex.swing.home.HomeActivity_ViewBinding;

/**
 * Runs the parent binding first (the bottom bar), then binds the map screen's views by id. Note
 * that ivEvents is bound from R.id.ivChatNotification and ivBack from R.id.ivPlaceBack.
 */
public class MapActivity_ViewBinding extends HomeActivity_ViewBinding {
    /**
     * Non-null between construction and unbind; unbind sets it to null, which is how a repeated
     * call is detected.
     */
    private MapActivity target;

    public MapActivity_ViewBinding(MapActivity target, View source) {
        // super runs first, so the parent's own fields are bound before this class adds the map
        // screen's views; unbind reverses that order.
        super(target, source);
        this.target = target;

        // findRequiredView throws if source has no view with that id, putting the quoted field
        // description in the message. A layout missing one of these ids therefore fails here
        // rather than later with a null.
        target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
        target.fragmentMap = Utils.findRequiredView(source, R.id.fragmentMap, "field 'fragmentMap'");
        // findRequiredViewAsType also casts the view, so a view of another class under the id
        // fails here as well.
        target.lytMarkerDetails = Utils.findRequiredViewAsType(source, R.id.lytMarkerDetails, "field 'lytMarkerDetails'", RelativeLayout.class);
        target.ivPlaceMoveNext = Utils.findRequiredViewAsType(source, R.id.ivPlaceMoveNext, "field 'ivPlaceMoveNext'", ImageView.class);
        target.ivEvents = Utils.findRequiredViewAsType(source, R.id.ivChatNotification, "field 'ivEvents'", ImageView.class);
        target.tvEventCount = Utils.findRequiredViewAsType(source, R.id.tvEventCount, "field 'tvEventCount'", TextView.class);
        target.ivPlaceImage = Utils.findRequiredViewAsType(source, R.id.ivPlaceImage, "field 'ivPlaceImage'", ImageView.class);
        target.tvPlaceShopName = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopName, "field 'tvPlaceShopName'", TextView.class);
        target.tvPlaceShopType = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopType, "field 'tvPlaceShopType'", TextView.class);
        target.placeRatingBar = Utils.findRequiredViewAsType(source, R.id.placeRatingBar, "field 'placeRatingBar'", RatingBar.class);
        target.tvPlaceAddress = Utils.findRequiredViewAsType(source, R.id.tvPlaceAddress, "field 'tvPlaceAddress'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivPlaceBack, "field 'ivBack'", ImageView.class);
        target.buttonCreatePlace = Utils.findRequiredViewAsType(source, R.id.buttonCreatePlace, "field 'buttonCreatePlace'", TextView.class);
        target.placeSearchview = Utils.findRequiredViewAsType(source, R.id.placeSearchview, "field 'placeSearchview'", SearchView.class);
        target.rvPlaces = Utils.findRequiredViewAsType(source, R.id.rvPlaces, "field 'rvPlaces'", RecyclerView.class);
        target.ivMapType = Utils.findRequiredViewAsType(source, R.id.ivMapType, "field 'ivMapType'", ImageView.class);
    }

    /**
     * Nulls the map screen's views, then the parent's bar. A second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        MapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above catches any second call.
        this.target = null;

        target.bottomSheet = null;
        target.fragmentMap = null;
        target.lytMarkerDetails = null;
        target.ivPlaceMoveNext = null;
        target.ivEvents = null;
        target.tvEventCount = null;
        target.ivPlaceImage = null;
        target.tvPlaceShopName = null;
        target.tvPlaceShopType = null;
        target.placeRatingBar = null;
        target.tvPlaceAddress = null;
        target.ivBack = null;
        target.buttonCreatePlace = null;
        target.placeSearchview = null;
        target.rvPlaces = null;
        target.ivMapType = null;

        // Called last, after this class's fields, reversing the constructor's order.
        super.unbind();
    }
}
