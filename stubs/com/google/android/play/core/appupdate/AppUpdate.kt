// Stand-in for Play Core's in-app updates (an app store's service): no update unless a test sets one.
package com.google.android.play.core.appupdate

import android.app.Activity
import android.content.Context
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

class AppUpdateInfo(private val availability: Int, private val status: Int) {
    fun updateAvailability() = availability
    fun isUpdateTypeAllowed(type: Int) = type == AppUpdateType.FLEXIBLE && availability == UpdateAvailability.UPDATE_AVAILABLE
    fun installStatus() = status
}

class AppUpdateManager {
    val appUpdateInfo get() = Task(AppUpdateInfo(availability, status))

    fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int) =
        info.isUpdateTypeAllowed(type).also { if (it) status = InstallStatus.DOWNLOADED }

    /**
     * Play Core restarts the app here; this only resets the shared state.
     */
    fun completeUpdate() = Task<Void>(null).also {
        availability = UpdateAvailability.UPDATE_NOT_AVAILABLE
        status = InstallStatus.UNKNOWN
    }

    companion object {
        var availability = UpdateAvailability.UPDATE_NOT_AVAILABLE
        var status = InstallStatus.UNKNOWN
    }
}

object AppUpdateManagerFactory {
    fun create(context: Context) = AppUpdateManager()
}
