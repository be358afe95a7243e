/*
 * Runs a local HTML game in a WebView and lets the page request interstitial ads through a
 * JavaScript bridge named "Android". After each page load, it passes the device language into the
 * page. On creation it also sets up the float-button layout, checks for app updates and asks for
 * an in-app review. Only one interstitial is held, in mInterstitialAd: loadAds fills it, showing
 * clears it, and dismissal or a failed show starts the next load. Leaving the screen takes two
 * back presses within one second.
 */
package com.quadelio.hextris

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.quadelio.fakedrum.helper.App
import com.quadelio.ui.suggest.FloatButtonLayout
import com.quadelio.ui.update.MyAppUpdate
import com.quadelio.ui.update.UpdateHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import java.util.Locale

class MainActivity : AppCompatActivity() {

    private var backPressed: Long = 0
    var mInterstitialAd: InterstitialAd? = null
    private var webview: WebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val layout = findViewById<FloatButtonLayout>(R.id.my_layout)
        // Takes App.HOST as it stands now; SplashActivity's config listener may overwrite it, and
        // a later overwrite does not reach this layout.
        layout.setHost(App.HOST)
        layout.setAdsNativeId(getString(R.string.admob_native))
        layout.setAdsInterId(getString(R.string.admob_inter_1))

        val updateHelper = UpdateHelper(this)

        // The two checks are independent. An available flexible update is started, and an update
        // that has already downloaded opens MyAppUpdate.
        updateHelper.appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (updateHelper.isFlexibleUpdate()(appUpdateInfo)) {
                updateHelper.startUpdateFlexible(appUpdateInfo)
            }

            if (updateHelper.isDownloaded()(appUpdateInfo)) {
                startActivity(Intent(this, MyAppUpdate::class.java))
            }
        }

        val manager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // If the review request fails, nothing happens; the user sees no error.
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo: ReviewInfo = task.getResult()
                manager.launchReviewFlow(this, reviewInfo).addOnCompleteListener { }
            }
        }

        webview = findViewById(R.id.webview)

        // Exposed to the page as "Android"
        val jsInterface: Any = object {
            // Without this annotation the method cannot be called from the page. Calls arrive on a
            // WebView background thread, which is why showInterstitialAd switches to the UI thread.
            @JavascriptInterface
            fun callAds(restart: Int) {
                showInterstitialAd()
            }
        }

        // onPageFinished runs after every completed load, so a reload also sets the language
        // again. The page must define a global setLang function.
        webview?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                println("setLang")
                // locale.language is the language code alone, for example "en" for an English-US
                // device, with no region.
                val locale = Locale.getDefault()
                webview?.loadUrl(
                    """javascript:(function f(){
                    setLang("${locale.language}");
                    })()""".trimMargin()
                )
            }
        }
        // These settings are applied before loadUrl below, so the first page already runs with
        // JavaScript and DOM storage on.
        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.domStorageEnabled = true
        webview?.settings?.databaseEnabled = true
        // Lets the game play audio without the user tapping first.
        webview?.settings?.mediaPlaybackRequiresUserGesture = false
        webview?.loadUrl("file:///android_asset/hextris/index.html")
        webview?.requestFocus()
        webview?.addJavascriptInterface(jsInterface, "Android")
        println(Locale.getDefault().isO3Language)
        println(Locale.getDefault().language)
        loadAds()
    }
    /**
     * A failed load is only logged and is not retried, so a later ad comes only after another
     * successful load.
     */
    fun loadAds(){
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,getString(R.string.admob_inter_1), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                println("Ad onAdFailedToLoad.")
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        println("Ad was dismissed")
                        // Starts loading a fresh ad right after one is closed, so the page's next
                        // callAds can show it.
                        loadAds()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        println("Ad failed to show.")
                        loadAds()
                    }

                    override fun onAdShowedFullScreenContent() {
                        println("Ad showed fullscreen content.")
                        // Cleared once shown so the same ad is never shown twice. Until the next
                        // load completes, showInterstitialAd does nothing.
                        mInterstitialAd = null
                    }
                }
            }
        })
    }
    /**
     * The null check runs on the caller's thread, and the show runs later on the UI thread. The
     * inner ?. covers the field being cleared in the meantime.
     */
    fun showInterstitialAd(){
        if(mInterstitialAd != null){
            runOnUiThread {
                mInterstitialAd?.show(this)
            }
        }
    }
    /**
     * Example: a press at 5000 ms shows the toast and records 5000. A press at 5600 exits because
     * 6000 > 5600. A press at 6200 would show the toast again and record 6200. The first press
     * never exits, because backPressed starts at 0.
     */
    override fun onBackPressed() {
        if (backPressed + 1000 > System.currentTimeMillis()) {
            super.onBackPressed()
        } else {
            Toast.makeText(
                this,
                "Please press again to exit.",
                Toast.LENGTH_SHORT
            ).show()
        }
        backPressed = System.currentTimeMillis()
    }
}
