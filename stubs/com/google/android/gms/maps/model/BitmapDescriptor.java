// Stand-in for Google Maps SDK's BitmapDescriptor: the image a marker shows, kept as either a
// bitmap or a drawable resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Stand-in only: the bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in only: the resource id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
