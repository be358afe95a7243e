/*
 * Robolectric tests launch the splash, main and update activities and check their effects through
 * static counters and fields in the classes under stubs. Because those values are static, each
 * test records a count first and asserts the difference. Ad and database answers are posted to the
 * main looper, so tests call idle() before asserting on them.
 */
package com.quadelio.hextris

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManager
import com.quadelio.fakedrum.helper.App
import com.quadelio.ui.suggest.FloatButtonLayout
import com.quadelio.ui.update.MyAppUpdate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * setup() takes the activity through create, start and resume, so its views exist before a
     * test touches them.
     */
    private fun launch(intent: Intent? = null) = buildActivity(MainActivity::class.java, intent).setup().get()
    /**
     * Runs every task posted to the main looper, where the ads and database classes deliver their
     * answers.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun launcherShowsTheAdReadsTheConfigAndOpensTheGame() {
        // Must match the host in the JSON file the database class reads unless the
        // firebase.database property names another file.
        val host = "http://localhost:8000" // stubs/database.json
        val launcher = getApplication().packageManager.getLaunchIntentForPackage(getApplication().packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component?.className)
        val shown = InterstitialAd.shown
        val splash = buildActivity(SplashActivity::class.java, launcher).setup().get()
        // Polls up to 100 times, sleeping 20 ms and idling each time, which gives the splash about
        // two seconds to set App.HOST.
        for (i in 1..100) if (App.HOST != host) Thread.sleep(20).also { idle() }
        assertEquals(host, App.HOST)
        assertEquals(shown + 1, InterstitialAd.shown)
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = launch(next)
        val webview = main.findViewById<WebView>(R.id.webview)
        assertEquals("file:///android_asset/hextris/index.html", shadowOf(webview).lastLoadedUrl)
        main.assets.open("hextris/index.html").close()
        main.findViewById<FloatButtonLayout>(R.id.my_layout).button.performClick()
        assertEquals(host, shadowOf(main).nextStartedActivity.dataString)
        App.HOST = "" // a second splash in this process reads it again
        buildActivity(SplashActivity::class.java, launcher).setup()
        for (i in 1..100) if (App.HOST != host) Thread.sleep(20).also { idle() }
        assertEquals(host, App.HOST)
    }

    @Test
    @Config(qualifiers = "fr")
    fun loadedPageIsToldTheLanguage() {
        val webview = launch().findViewById<WebView>(R.id.webview)
        // The page never runs here, so the test calls onPageFinished itself. The language call
        // goes through loadUrl, which is why lastLoadedUrl contains it.
        shadowOf(webview).webViewClient.onPageFinished(webview, shadowOf(webview).lastLoadedUrl)
        assertTrue(shadowOf(webview).lastLoadedUrl.contains("setLang(\"fr\")"))
    }

    @Test
    fun secondBackPressWithinASecondExits() {
        val main = launch()
        main.onBackPressed()
        assertEquals("Please press again to exit.", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun pageCallsAdsAndEachShownAdIsReplaced() {
        val webview = launch().findViewById<WebView>(R.id.webview)
        val android = shadowOf(webview).getJavascriptInterface("Android")
        // The page reaches this method through the interface name Android. The next line checks
        // the annotation, without which a WebView does not expose it to the page.
        val callAds = android.javaClass.getMethod("callAds", Int::class.java)
        assertTrue(callAds.isAnnotationPresent(JavascriptInterface::class.java))
        val shown = InterstitialAd.shown
        // Idling before each call lets the activity's posted ad loads answer, as the count of two
        // shown ads requires.
        idle()
        callAds.invoke(android, 1)
        idle()
        callAds.invoke(android, 1)
        assertEquals(shown + 2, InterstitialAd.shown)
    }

    @Test
    fun flexibleUpdateIsDownloadedThenCompletedAndEachLaunchLaunchesAReview() {
        val launched = ReviewManager.launched
        AppUpdateManager.availability = UpdateAvailability.UPDATE_AVAILABLE
        // The first launch finds the flexible update, which the update manager marks downloaded at
        // once, and starts no activity.
        assertNull(shadowOf(launch()).nextStartedActivity)
        assertEquals(InstallStatus.DOWNLOADED, AppUpdateManager.status)
        val next = shadowOf(launch()).nextStartedActivity
        assertEquals(MyAppUpdate::class.java.name, next.component?.className)
        buildActivity(MyAppUpdate::class.java, next).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Restart calls completeUpdate, which resets the availability checked next.
        idle()
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, AppUpdateManager.availability)
        assertEquals(launched + 2, ReviewManager.launched)
    }

    @Test
    fun floatingButtonShowsANativeAdAndSuggestsGamesAfterAnAd() {
        val main = launch()
        // Lets the native ad load post its headline into the label.
        idle()
        val layout = main.findViewById<FloatButtonLayout>(R.id.my_layout)
        assertEquals("Stand-in ad", layout.adLabel.text.toString())
        val shown = InterstitialAd.shown
        layout.button.performClick()
        // Lets the interstitial load answer. The activity started next was started directly by the
        // click.
        idle()
        assertEquals(shown + 1, InterstitialAd.shown)
        val suggestions = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, suggestions.action)
        assertEquals(App.HOST, suggestions.dataString)
    }
}
