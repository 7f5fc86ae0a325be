// Stand-in for Google Maps SDK's Marker: a pin kept by the stand-in GoogleMap, with its position,
// title, icon and tag.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    /**
     * Position and z-index are fixed once the marker is made here; the real Marker also has
     * setPosition and setZIndex.
     */
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float zIndex;
    private Object tag;
    private boolean removed;

    /** Made by GoogleMap.addMarker; owner is the map's marker list, which remove() leaves. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.zIndex = options.getZIndex();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Stand-in only: the icon last set. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (removed) return;
        removed = true;
        owner.remove(this);
    }
}
