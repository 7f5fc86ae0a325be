// Stand-in for Play Core's ReviewInfo: the token of one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    private final long requestedAt;

    public ReviewInfo(long requestedAt) {
        this.requestedAt = requestedAt;
    }

    public long getRequestedAt() {
        return requestedAt;
    }
}
