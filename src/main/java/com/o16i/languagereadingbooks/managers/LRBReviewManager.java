package com.o16i.languagereadingbooks.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.o16i.languagereadingbooks.LRBApp;

public class LRBReviewManager {
	
	public int numberOfAppOpens;
	
	ReviewManager manager;
	
	/**
	 * Each construction counts as one app open and saves the count at once with commit, so build
	 * this only once per launch.
	 */
	public LRBReviewManager(){
		manager = ReviewManagerFactory.create(LRBApp.getInstance());
		
		SharedPreferences mPrefs = LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed;
		numberOfAppOpens = mPrefs.getInt("AppOpen", 0);
		numberOfAppOpens+=1;
		ed = mPrefs.edit();
		ed.putInt("AppOpen", numberOfAppOpens);
		ed.commit();
	}
	
	public void checkIfReadyForReview(){
		// Asks for a review only on every third open (3, 6, 9, ...).
		if (numberOfAppOpens % 3 == 0){
			
			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
				@Override
				public void onComplete(Task<ReviewInfo> task) {
					if (task.isSuccessful()) {
						// We can get the ReviewInfo object
						ReviewInfo reviewInfo = task.getResult();
						// With no current activity the review info is dropped and nothing is
						// tracked.
						if (LRBApp.getInstance().currentActivity != null){
							Task<Void> flow = manager.launchReviewFlow(LRBApp.getInstance().currentActivity, reviewInfo);
							flow.addOnCompleteListener(new OnCompleteListener<Void>() {
								@Override
								public void onComplete(Task<Void> task) {
									// The flow has finished. The API does not indicate whether the user
									// reviewed or not, or even whether the review dialog was shown. Thus, no
				                    // matter the result, we continue our app flow.
									LRBApp.getInstance().analyticsManager.trackAutoReviewPrompted();
								}
							});
						}

					}
				}
			});
		}
	}
}
