/*
 * Gives MainActivity its ad behavior through overridden hooks: an interstitial ad is shown on
 * throw counts divisible by 14, and a rewarded video grants 50 through
 * updateAcceleratedSharedPrefs. The rewarded video instance and the interstitial are lateinit.
 * getRewardedVideoInstanse has to run before any rewarded-video method, and
 * initializeInterstitialAd before showInterstitialAd, or the access throws. Both ads load a new ad
 * after one is closed, so the next request finds one ready. The rest of the listener callbacks
 * only log.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.util.Log

import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class MainActivityChild : MainActivity() , RewardedVideoAdListener {

    private lateinit var mConsentStatus: ConsentStatus
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    private val TAG = "MainActivity"
    private val YOUR_ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000"
    private val BETWEENPAGE_AD_ID = "ca-app-pub-0000000000000000/0000000000"
    private val Rewarded_AD_ID = "ca-app-pub-0000000000000000/1111111111"

    override fun onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed")
        // Starts loading the next video once one is closed, so showAccelerateCoinAd can find a
        // loaded ad next time.
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "onRewardedVideoAdLeftApplication")
    }

    override fun onRewardedVideoAdLoaded() {
        Log.d(TAG, "onRewardedVideoAdLoaded")

    }

    override fun onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened")
    }

    override fun onRewardedVideoCompleted() {
        Log.d(TAG, "onRewardedVideoCompleted")
    }

    override fun onRewarded(rewardItem: RewardItem?) {
        Log.d(TAG, "onRewarded")
        // The amount in rewardItem is ignored; the fixed value 50 is always passed.
        updateAcceleratedSharedPrefs(50)
    }

    override fun onRewardedVideoStarted() {
        Log.d(TAG, "onRewardedVideoStarted")
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.d(TAG, "onRewardedVideoAdFailedToLoad")
    }

    override fun setrewardedVideoAdListener() {
        // This activity receives the video's callbacks, which includes onRewarded.
        mRewardedVideoAd.setRewardedVideoAdListener(this)
    }

    override fun initialMobileAds() {
        MobileAds.initialize(getApplicationContext(), YOUR_ADMOB_APP_ID);
    }

    override fun rewardedVideoResume() {
        // Passes the activity's lifecycle on to the rewarded video ad; the pause and destroy
        // methods below do the same.
        mRewardedVideoAd.resume(this)
    }

    override fun rewardedVideoPouse() {
        mRewardedVideoAd.pause(this)
    }

    override fun rewardedVideoDestroy() {
        mRewardedVideoAd.destroy(this)
    }

    override fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(Rewarded_AD_ID,
                AdRequest.Builder().build())
    }

    override fun showInterstitialAd() {
        //show the interstitial ad on every 14th throw
        if (getThrewCoinSharedPrefs(sharedPref)%14 == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            } else {
                // If the ad is not ready, this throw shows nothing and nothing retries it.
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }
        }
    }

    override fun getRewardedVideoInstanse() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
    }

    override fun initializeInterstitialAd() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(BETWEENPAGE_AD_ID)
        // Loading starts before the listener is set.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mInterstitialAd.setAdListener(object : AdListener(){
            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
                // Loads a new interstitial once one is closed, so one can be ready for the next
                // throw that passes the 14 check.
                mInterstitialAd.loadAd(AdRequest.Builder().build()) }
            override fun onAdFailedToLoad(errorCode: Int) { }
            override fun onAdLoaded() { }
            override fun onAdOpened() { }
        })

    }
    override fun showAccelerateCoinAd() {
        // If no video has loaded, the tap does nothing and no reward is given.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show()
        }
    }

}
