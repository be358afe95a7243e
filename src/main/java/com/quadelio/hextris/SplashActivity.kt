/*
 * Shows a start-up interstitial and then moves on to MainActivity. In parallel, a background
 * thread reads remote config from Firebase Realtime Database to set App.HOST. openMainActivity
 * does nothing until adInit is true. adInit is set only when the ad fails to load, is dismissed or
 * fails to show, so navigation waits for the ad flow to end. The config listener stays registered,
 * so each change under configs/all rewrites App.HOST.
 */
package com.quadelio.hextris

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quadelio.fakedrum.helper.App
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import org.json.JSONObject

class SplashActivity : AppCompatActivity() {
    var mInterstitialAd: InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The empty callback means the ad load below starts without waiting for initialization to
        // finish.
        MobileAds.initialize(
            this
        ) {}
        // Runs on a separate thread so setting up the database does not block onCreate.
        Thread {
            this.getFireBaseData()
        }.start()
        loadAds()

    }

    /**
     * The gate for openMainActivity; while it is false, calls there have no effect.
     */
    var adInit = false
    private fun loadAds(){
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,getString(R.string.admob_inter_1), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                println("Ad onAdFailedToLoad.")
                mInterstitialAd = null
                adInit = true
                openMainActivity()
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        println("Ad was dismissed")
                        adInit = true
                        openMainActivity()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        println("Ad failed to show.")
                        adInit = true
                        openMainActivity()
                    }

                    override fun onAdShowedFullScreenContent() {
                        println("Ad showed fullscreen content.")
                        mInterstitialAd = null
                    }
                }
                // Shows the ad as soon as it loads. MainActivity opens only from the dismiss or
                // failure callbacks above.
                if(mInterstitialAd != null){
                    mInterstitialAd?.show(this@SplashActivity)
                }
            }
        })
    }
    fun openMainActivity(){
        if(adInit) {
            startActivity(Intent(this@SplashActivity,MainActivity::class.java))
            // Finishing the splash keeps the back button from returning to it.
            finish()
        }
    }
    private fun getFireBaseData(){
        val database = Firebase.database
        // Must precede any other use of this database instance, or the call throws; a later splash finds it already on.
        try { database.setPersistenceEnabled(true) } catch (e: DatabaseException) {}
        val myRef = database.getReference("configs/all")
        val valueEventListener: ValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val json = JSONObject()
                // Each child of configs/all becomes one key in the JSON object. A null key or
                // value makes !! throw.
                for (postSnapshot in dataSnapshot.children) {
                    json.put(postSnapshot.key!!, postSnapshot.getValue<Any>(
                        object : GenericTypeIndicator<Any>() {}
                    )!!)
                }
                // If no "host" child exists, getString throws JSONException and App.HOST keeps its
                // earlier value.
                App.HOST = json.getString("host")
            }

            // Read errors are ignored, and App.HOST stays at its default.
            override fun onCancelled(databaseError: DatabaseError) {}
        }
        // With persistence on, the listener can fire first with cached data and again when the
        // server's data arrives.
        myRef.addValueEventListener(valueEventListener)
    }
}
