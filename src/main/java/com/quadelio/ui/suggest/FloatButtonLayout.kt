/*
 * Overlays a vertical column of a text label and a button on the bottom end corner, on top of the
 * inflated children. setAdsNativeId starts a native ad load at once and puts the ad's headline in
 * the label. A click loads an interstitial with the id from setAdsInterId and opens the address
 * from setHost. The host and interstitial id are empty until those setters run.
 */
package com.quadelio.ui.suggest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Lays a floating "More games" button, with a native ad's label above it, over its children. */
class FloatButtonLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var host = ""
    private var adsInterId = ""
    val adLabel = TextView(context)
    val button = Button(context).apply {
        text = "More games"
        setOnClickListener { suggestGames() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // After the inflated children, so drawn over them
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(adLabel)
        column.addView(button)
        // The column is added after the inflated children, so it is drawn over them. The bottom
        // and end gravity keep it in the lower trailing corner whatever size the children are.
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    fun setHost(host: String) {
        this.host = host
    }

    fun setAdsInterId(id: String) {
        adsInterId = id
    }

    fun setAdsNativeId(id: String) {
        AdLoader.Builder(context, id).forNativeAd { nativeAd -> adLabel.text = nativeAd.headline }.build()
            .loadAd(AdRequest.Builder().build())
    }

    private fun suggestGames() {
        // The load answers later through the callback, so the view intent on the last line starts
        // before any ad is shown. The cast to Activity throws if this view was inflated with any
        // other context.
        InterstitialAd.load(context, adsInterId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                interstitialAd.show(context as Activity)
            }
        })
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(host)))
    }
}
