// Stand-in for Play Core's ReviewManagerFactory. Without the Play Store no review dialog can show: a
// requested flow completes with a ReviewInfo, and launching it completes without showing anything, as
// Play Core does when the quota is used up.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.CompletedTask;
import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return CompletedTask.success(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (reviewInfo == null) return CompletedTask.failure(new IllegalArgumentException("reviewInfo"));
                return CompletedTask.success(null);
            }
        };
    }
}
