package com.quadelio.ui.update

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/** Opened when an update has been downloaded: the user restarts into it or declines. */
class MyAppUpdate : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setMessage("An update has been downloaded.")
            .setPositiveButton("Restart") { _, _ -> UpdateHelper(this).appUpdateManager.completeUpdate() }
            .setNegativeButton("Later") { _, _ -> finish() }
            .show()
    }
}
