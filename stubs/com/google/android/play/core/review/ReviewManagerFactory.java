package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Core's review factory (not served here): the store is not reached; each
 * launched review flow is recorded with its activity and completes at once.
 */
public class ReviewManagerFactory {

    public static final List<Activity> launchedFlows = new ArrayList<>();

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // Succeeds at once without reaching Play, unlike the real request.
                return new Task<>(new ReviewInfo(), true);
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                launchedFlows.add(activity);
                return new Task<>(null, true);
            }
        };
    }
}
