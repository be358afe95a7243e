// Stand-in for Play Core's in-app review (an app store's flow): a request succeeds and its launch completes.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.tasks.Task

class ReviewInfo

class ReviewManager {
    fun requestReviewFlow() = Task(ReviewInfo())

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Task<Void>(null).also { launched++ }

    companion object {
        var launched = 0 // for tests to read
    }
}

object ReviewManagerFactory {
    fun create(context: Context) = ReviewManager()
}
