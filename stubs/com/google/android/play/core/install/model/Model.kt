// Stand-in for Play Core's install constants (see ../../appupdate/AppUpdate.kt).
package com.google.android.play.core.install.model

object UpdateAvailability {
    const val UPDATE_NOT_AVAILABLE = 1
    const val UPDATE_AVAILABLE = 2
}

object AppUpdateType {
    const val FLEXIBLE = 0
}

object InstallStatus {
    const val UNKNOWN = 0
    const val DOWNLOADED = 11
}
