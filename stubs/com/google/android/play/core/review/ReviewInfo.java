package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's review token (not served here).
 */
public class ReviewInfo {
}
