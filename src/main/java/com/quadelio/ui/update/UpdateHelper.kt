/*
 * Wraps a Play Core update manager for one activity. The two predicate methods return lambdas that
 * test an AppUpdateInfo for an allowed flexible update or for a finished download.
 * startUpdateFlexible begins the flexible flow against that same activity.
 */
package com.quadelio.ui.update

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateHelper(private val activity: Activity) {
    val appUpdateManager = AppUpdateManagerFactory.create(activity)

    fun isFlexibleUpdate(): (AppUpdateInfo) -> Boolean = {
        it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
    }

    fun isDownloaded(): (AppUpdateInfo) -> Boolean = { it.installStatus() == InstallStatus.DOWNLOADED }

    fun startUpdateFlexible(appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 1001)
    }
}
