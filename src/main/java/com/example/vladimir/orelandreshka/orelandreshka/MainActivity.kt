/*
 * Runs a coin-flip screen: releasing a touch anywhere on the activity shows a blurred coin and
 * plays a move animation, which is the accelerated one while a stored boost count is positive.
 * When that animation ends, animationEnded increments the stored throw count and runs the
 * follow-up effects in a fixed order. The throw count picks both the progress label and the coin
 * drawables, unless a chosen coin value is stored, in which case that value is used instead.
 * Reaching a value in the milestone list stores it as the chosen coin, logs an analytics event and
 * plays an explosion that blocks throws for one second. The ad methods are empty open hooks.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Random
import tyrantgit.explosionfield.ExplosionField

/**
 * Open so a subclass can override the empty ad hooks; all state is kept in views, loaded
 * animations, a few fields and the default SharedPreferences.
 */
open class MainActivity : AppCompatActivity() {


    /**
     * Assigned first in onCreate, before initilize and before anything reads or writes a count,
     * because getThrewCoinText inside initilize already needs it.
     */
    lateinit var sharedPref: SharedPreferences
    /**
     * Attached to the window in onCreate after the views are found; showDust explodes the coin
     * through it and reset clears it.
     */
    private lateinit var mExplosionField: ExplosionField
    lateinit var image: ImageView
    lateinit var bacgroundImageView: ImageView
    lateinit var accelerateImageView: ImageView
    lateinit var goToCollectionImageView: ImageView
    lateinit var threw_a_coin_TextView: TextView
    /**
     * Loaded once in downloadAnim at the end of onCreate; a new end listener is set on the coin
     * animations at every throw.
     */
    private lateinit var moveBackAnim: Animation
    private lateinit var acceleratedMoveBackAnim: Animation
    private lateinit var bacgroundAnim: Animation
    private lateinit var acceleratedBacgroundAnim: Animation
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private val TAG = "MainActivity"
    /**
     * Key under which updateSharedPrefs stores the incremented throw count.
     */
    val threwCoinTextKey: String = "threwCoinTextKey"
    /**
     * Key for the number of remaining accelerated throws; it is read with a default of 0, so a
     * fresh install starts with regular throws.
     */
    val acceleratedCoinTextKey: String = "acceleratedCoinTextKey"
    private var y1: Float = 0f
    private var y2: Float = 0f
    /**
     * Cleared by showDust and set again by reset after one second; while it is false, a touch
     * release neither shows the blur nor starts an animation.
     */
    private var clickableBackground = true

    /**
     * The order matters: preferences first, then the ad hook, then views and listeners, then the
     * explosion field, and the animations last, so every lateinit is set before the first touch
     * can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        initialMobileAds()
        initilize()
        mExplosionField = ExplosionField.attach2Window(this)

        downloadAnim()
    }

    /**
     * Loads the regular and the accelerated versions of the coin and background animations;
     * setAnim, setAcceleratedAnim and the background methods reuse these same instances.
     */
    private fun downloadAnim() {
        acceleratedBacgroundAnim = AnimationUtils.loadAnimation(this, R.anim.bacground_anim_accelerated)
        acceleratedMoveBackAnim = AnimationUtils.loadAnimation(this, R.anim.move_anim_accelerated)
        bacgroundAnim = AnimationUtils.loadAnimation(this, R.anim.bacground_anim)
        moveBackAnim = AnimationUtils.loadAnimation(this, R.anim.move_anim)
    }

    //задаем рекламу
    open fun initialMobileAds(){

    }

    /**
     * Resolves the tails drawable again each time the screen returns, so the coin matches the
     * current stored count or chosen coin; image was already set in onCreate.
     */
    override fun onResume() {
        super.onResume()
        rewardedVideoResume()
        image.setImageResource(setImageTails())
    }

    override fun onPause() {
        super.onPause()
        rewardedVideoPouse()
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedVideoDestroy()
    }

    /**
     * The rewarded-video hooks run before the views are looked up; the label text needs
     * threw_a_coin_TextView and sharedPref to be assigned first.
     */
    private fun initilize() {
        getRewardedVideoInstanse()
        setrewardedVideoAdListener()
        loadRewardedVideoAd()


        image = findViewById(R.id.coinImageView)
        goToCollectionImageView = findViewById(R.id.goToCollectionImageView)
        bacgroundImageView = findViewById(R.id.backgroundTreeImageView)
        accelerateImageView = findViewById(R.id.accelerate_coin_ImageView)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        threw_a_coin_TextView = findViewById(R.id.threw_a_coin_TextView)

        initializeInterstitialAd()

        threw_a_coin_TextView.text = getThrewCoinText()
        accelerateImageView.setOnClickListener {
            showAcceleratingCoinAlertDialog()
        }
        goToCollectionImageView.setOnClickListener {
            addCollectionActivityOpenedEvent()
            startActivity(Intent(this, CollectionActivity::class.java))
        }
    }

    open fun initializeInterstitialAd(){}

    /**
     * The positive button calls showAccelerateCoinAd, which is empty here; the negative button has
     * a null listener, so it only closes the dialog.
     */
    open fun showAcceleratingCoinAlertDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.accelerate_coin_message_alert_dialog)
                .setPositiveButton(R.string.positive_button_accelerate_coin__alert_dialog, DialogInterface.OnClickListener { dialogInterface, i -> showAccelerateCoinAd() })
                .setNegativeButton(R.string.negative_button_accelerate_coin__alert_dialog, null)
                .create()
                .show()
    }

    open fun showAccelerateCoinAd() {

    }


    /**
     * Finds the range that holds the count and shows the count over the range's upper bound plus
     * one, which is the next milestone. For example, 5 falls in 3..6 and gives "5/7", and 2019
     * gives "2019/10045". Any value the ranges do not cover gives ">10045" without the count.
     */
    private fun getThrewCoinText(): String {
        val threwCoinSharedPrefs = getThrewCoinSharedPrefs(sharedPref)
        return when (threwCoinSharedPrefs) {
            in 0..2 -> "$threwCoinSharedPrefs/3"
            in 3..6 -> "$threwCoinSharedPrefs/7"
            in 7..15 -> "$threwCoinSharedPrefs/16"
            in 16..28 -> "$threwCoinSharedPrefs/29"
            in 29..43 -> "$threwCoinSharedPrefs/44"
            in 44..58 -> "$threwCoinSharedPrefs/59"
            in 59..71 -> "$threwCoinSharedPrefs/72"
            in 72..88 -> "$threwCoinSharedPrefs/89"
            in 89..98 -> "$threwCoinSharedPrefs/99"
            in 99..114 -> "$threwCoinSharedPrefs/115"
            in 115..131 -> "$threwCoinSharedPrefs/132"
            in 132..144 -> "$threwCoinSharedPrefs/145"
            in 145..169 -> "$threwCoinSharedPrefs/170"
            in 170..198 -> "$threwCoinSharedPrefs/199"
            in 199..224 -> "$threwCoinSharedPrefs/225"
            in 225..253 -> "$threwCoinSharedPrefs/254"
            in 254..284 -> "$threwCoinSharedPrefs/285"
            in 285..308 -> "$threwCoinSharedPrefs/309"
            in 309..337 -> "$threwCoinSharedPrefs/338"
            in 338..364 -> "$threwCoinSharedPrefs/365"
            in 365..397 -> "$threwCoinSharedPrefs/398"
            in 398..421 -> "$threwCoinSharedPrefs/422"
            in 422..448 -> "$threwCoinSharedPrefs/449"
            in 449..478 -> "$threwCoinSharedPrefs/479"
            in 479..507 -> "$threwCoinSharedPrefs/508"
            in 508..570 -> "$threwCoinSharedPrefs/571"
            in 571..621 -> "$threwCoinSharedPrefs/622"
            in 622..675 -> "$threwCoinSharedPrefs/676"
            in 676..728 -> "$threwCoinSharedPrefs/729"
            in 729..788 -> "$threwCoinSharedPrefs/789"
            in 789..843 -> "$threwCoinSharedPrefs/844"
            in 844..897 -> "$threwCoinSharedPrefs/898"
            in 898..954 -> "$threwCoinSharedPrefs/955"
            in 955..1011 -> "$threwCoinSharedPrefs/1012"
            in 1012..1064 -> "$threwCoinSharedPrefs/1065"
            in 1065..1179 -> "$threwCoinSharedPrefs/1180"
            in 1180..1235 -> "$threwCoinSharedPrefs/1236"
            in 1236..1515 -> "$threwCoinSharedPrefs/1516"
            in 1516..1797 -> "$threwCoinSharedPrefs/1798"
            in 1798..2018 -> "$threwCoinSharedPrefs/2019"
            in 2019..10041 -> "$threwCoinSharedPrefs/10045"
            else -> ">10045"
        }
    }

    /**
     * Pre-increment stores count + 1. The checks that run after this in animationEnded read the
     * count again, so they see the new value, and the label is refreshed right away.
     */
    private fun updateSharedPrefs() {
        var threwCoinSharedPrefs = getThrewCoinSharedPrefs(sharedPref)
        sharedPref.edit().putInt(threwCoinTextKey, ++threwCoinSharedPrefs).commit()
        threw_a_coin_TextView.text = getThrewCoinText()
    }

    /**
     * Remaining accelerated throws; decremented by setAcceleratedAnimation.
     */
    private fun getAcceleratedCoinSharedPrefs(): Int {
        return sharedPref.getInt(acceleratedCoinTextKey, 0)
    }

    /**
     * Overwrites the boost count with the given value; it is not private, so code outside this
     * class can set the balance.
     */
    fun updateAcceleratedSharedPrefs(acceleratedCoinInt: Int) {
        sharedPref.edit().putInt(acceleratedCoinTextKey, acceleratedCoinInt).commit()
    }

    /**
     * This hook and the five after it are empty here and are called from the lifecycle methods and
     * from initilize.
     */
    open fun rewardedVideoResume(){

    }

    open fun rewardedVideoPouse() {

    }

    open fun rewardedVideoDestroy() {

    }

    open fun getRewardedVideoInstanse() {

    }

    open fun loadRewardedVideoAd() {

    }
    
     open fun setrewardedVideoAdListener() {

    }

    /**
     * nextInt(2) + 1 yields 1 or 2 with equal chance, so tails and heads are equally likely.
     */
    private fun setRandomImage() {
        when (Random().nextInt(2) + 1) {
            1 -> image.setImageResource(setImageTails())
            2 -> image.setImageResource(setImageHeads())
            else -> {
                val randomNumber = Random().nextInt(2) + 1
                Toast.makeText(baseContext, randomNumber.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A stored chosen-coin value of -1 means none is chosen, and the throw count is used instead.
     * For example, a count of 100 with no chosen coin falls in 99..114 and gives a10_418_tails. A
     * chosen value of 3, set at that milestone, keeps giving a2 no matter how far the count has
     * grown.
     */
    fun setImageTails(): Int {
        var intToSet = getsSettedCoinImageSharedPrefs(sharedPref)
        if (intToSet == -1) intToSet = getThrewCoinSharedPrefs(sharedPref)
        return when (intToSet) {
            in 0..2 -> R.drawable.a1_tails
            in 3..6 -> R.drawable.a2_108_tails
            in 7..15 -> R.drawable.a3_199_tails
            in 16..28 -> R.drawable.a4_216_tails
            in 29..43 -> R.drawable.a5_288_tails
            in 44..58 -> R.drawable.a6_315_tails
            in 59..71 -> R.drawable.a7_318_tails
            in 72..88 -> R.drawable.a8_319_tails
            in 89..98 -> R.drawable.a9_342_tails
            in 99..114 -> R.drawable.a10_418_tails
            in 115..131 -> R.drawable.a11_420_tails
            in 132..144 -> R.drawable.a12_426_tails
            in 145..169 -> R.drawable.a13_432_tails
            in 170..198 -> R.drawable.a14_445_tails
            in 199..224 -> R.drawable.a15_556_tails
            in 225..253 -> R.drawable.a16_582_tails
            in 254..284 -> R.drawable.a17_590_tails
            in 285..308 -> R.drawable.a18_596_tails
            in 309..337 -> R.drawable.a19_601_tails
            in 338..364 -> R.drawable.a20_602_tails
            in 365..397 -> R.drawable.a21_619_tails
            in 398..421 -> R.drawable.a22_700_tails
            in 422..448 -> R.drawable.a23_707_tails
            in 449..478 -> R.drawable.a24_732_tails
            in 479..507 -> R.drawable.a25_780_tails
            in 508..570 -> R.drawable.a26_809_tails
            in 571..621 -> R.drawable.a27_810_tails
            in 622..675 -> R.drawable.a28_822_tails
            in 676..728 -> R.drawable.a29_823_tails
            in 729..788 -> R.drawable.a30_870_tails
            in 789..843 -> R.drawable.a31_891_tails
            in 844..897 -> R.drawable.a32_901_tails
            in 898..954 -> R.drawable.a33_913_tails
            in 955..1011 -> R.drawable.a34_950_tails
            in 1012..1064 -> R.drawable.a35_957_tails
            in 1065..1179 -> R.drawable.a36_997_tails
            in 1180..1235 -> R.drawable.a37_999_tails
            in 1236..1515 -> R.drawable.a38_1000_tails
            in 1516..1797 -> R.drawable.a39_1018_tails
            in 1798..2018 -> R.drawable.a40_1020_tails
            in 2019..10041 -> R.drawable.a41_1022_tails
            else -> R.drawable.a42_1042_tails
        }
    }

    /**
     * Same resolution and the same ranges as setImageTails, returning the heads face.
     */
    fun setImageHeads(): Int {
        var intToSet = getsSettedCoinImageSharedPrefs(sharedPref)
        if (intToSet == -1) intToSet = getThrewCoinSharedPrefs(sharedPref)
        return when (intToSet) {
            in 0..2 -> R.drawable.a1_heads
            in 3..6 -> R.drawable.a2_108_heads
            in 7..15 -> R.drawable.a3_199_heads
            in 16..28 -> R.drawable.a4_216_heads
            in 29..43 -> R.drawable.a5_288_heads
            in 44..58 -> R.drawable.a6_315_heads
            in 59..71 -> R.drawable.a7_318_heads
            in 72..88 -> R.drawable.a8_319_heads
            in 89..98 -> R.drawable.a9_342_heads
            in 99..114 -> R.drawable.a10_418_heads
            in 115..131 -> R.drawable.a11_420_heads
            in 132..144 -> R.drawable.a12_426_heads
            in 145..169 -> R.drawable.a13_432_heads
            in 170..198 -> R.drawable.a14_445_heads
            in 199..224 -> R.drawable.a15_556_heads
            in 225..253 -> R.drawable.a16_582_heads
            in 254..284 -> R.drawable.a17_590_heads
            in 285..308 -> R.drawable.a18_596_heads
            in 309..337 -> R.drawable.a19_601_heads
            in 338..364 -> R.drawable.a20_602_heads
            in 365..397 -> R.drawable.a21_619_heads
            in 398..421 -> R.drawable.a22_700_heads
            in 422..448 -> R.drawable.a23_707_heads
            in 449..478 -> R.drawable.a24_732_heads
            in 479..507 -> R.drawable.a25_780_heads
            in 508..570 -> R.drawable.a26_809_heads
            in 571..621 -> R.drawable.a27_810_heads
            in 622..675 -> R.drawable.a28_822_heads
            in 676..728 -> R.drawable.a29_823_heads
            in 729..788 -> R.drawable.a30_870_heads
            in 789..843 -> R.drawable.a31_891_heads
            in 844..897 -> R.drawable.a32_901_heads
            in 898..954 -> R.drawable.a33_913_heads
            in 955..1011 -> R.drawable.a34_950_heads
            in 1012..1064 -> R.drawable.a35_957_heads
            in 1065..1179 -> R.drawable.a36_997_heads
            in 1180..1235 -> R.drawable.a37_999_heads
            in 1236..1515 -> R.drawable.a38_1000_heads
            in 1516..1797 -> R.drawable.a39_1018_heads
            in 1798..2018 -> R.drawable.a40_1020_heads
            in 2019..10041 -> R.drawable.a41_1022_heads
            else -> R.drawable.a42_1042_heads
        }
    }

    /**
     * Same ranges again, returning the blurred drawable that is shown while the coin is in motion.
     */
    fun setImageBlur(): Int {
        var intToSet = getsSettedCoinImageSharedPrefs(sharedPref)
        if (intToSet == -1) intToSet = getThrewCoinSharedPrefs(sharedPref)
        return when (intToSet) {
            in 0..2 -> R.drawable.a1_blur
            in 3..6 -> R.drawable.a2_108_blur
            in 7..15 -> R.drawable.a3_199_blur
            in 16..28 -> R.drawable.a4_216_blur
            in 29..43 -> R.drawable.a5_288_blur
            in 44..58 -> R.drawable.a6_315_blur
            in 59..71 -> R.drawable.a7_318_blur
            in 72..88 -> R.drawable.a8_319_blur
            in 89..98 -> R.drawable.a9_342_blur
            in 99..114 -> R.drawable.a10_418_blur
            in 115..131 -> R.drawable.a11_420_blur
            in 132..144 -> R.drawable.a12_426_blur
            in 145..169 -> R.drawable.a13_432_blur
            in 170..198 -> R.drawable.a14_445_blur
            in 199..224 -> R.drawable.a15_556_blur
            in 225..253 -> R.drawable.a16_582_blur
            in 254..284 -> R.drawable.a17_590_blur
            in 285..308 -> R.drawable.a18_596_blur
            in 309..337 -> R.drawable.a19_601_blur
            in 338..364 -> R.drawable.a20_602_blur
            in 365..397 -> R.drawable.a21_619_blur
            in 398..421 -> R.drawable.a22_700_blur
            in 422..448 -> R.drawable.a23_707_blur
            in 449..478 -> R.drawable.a24_732_blur
            in 479..507 -> R.drawable.a25_780_blur
            in 508..570 -> R.drawable.a26_809_blur
            in 571..621 -> R.drawable.a27_810_blur
            in 622..675 -> R.drawable.a28_822_blur
            in 676..728 -> R.drawable.a29_823_blur
            in 729..788 -> R.drawable.a30_870_blur
            in 789..843 -> R.drawable.a31_891_blur
            in 844..897 -> R.drawable.a32_901_blur
            in 898..954 -> R.drawable.a33_913_blur
            in 955..1011 -> R.drawable.a34_950_blur
            in 1012..1064 -> R.drawable.a35_957_blur
            in 1065..1179 -> R.drawable.a36_997_blur
            in 1180..1235 -> R.drawable.a37_999_blur
            in 1236..1515 -> R.drawable.a38_1000_blur
            in 1516..1797 -> R.drawable.a39_1018_blur
            in 1798..2018 -> R.drawable.a40_1020_blur
            in 2019..10041 -> R.drawable.a41_1022_blur
            else -> R.drawable.a42_1042_blur
        }
    }


    /**
     * Each listed value is the lower bound of one range in the tables, so a match means the count
     * has just entered a new tier. For example, going from 2 to 3 plays the explosion instead of a
     * plain face. 10042 is the first value past 2019..10041.
     */
    private fun setExplosion() {
        when (getThrewCoinSharedPrefs(sharedPref)) {
            3, 7, 16, 29, 44, 59, 72, 89, 99, 115, 132, 145, 170, 199, 225, 254, 285, 309, 338, 365, 398, 422, 449, 479, 508, 571, 622, 676, 729, 789, 844, 898, 955, 1012, 1065, 1180, 1236, 1516, 1798, 2019, 10042 -> {
                showDust()
            }
            else -> setRandomImage()
        }
    }

    /**
     * Logs only at the milestone values, once per milestone reached.
     */
    private fun sendFirebaseEvent() {
        val clickedInt = getThrewCoinSharedPrefs(sharedPref)
        when (clickedInt) {
            3, 7, 16, 29, 44, 59, 72, 89, 99, 115, 132, 145, 170, 199, 225, 254, 285, 309, 338, 365, 398, 422, 449, 479, 508, 571, 622, 676, 729, 789, 844, 898, 955, 1012, 1065, 1180, 1236, 1516, 1798, 2019, 10042 -> {
                addEvent(clickedInt)
            }
        }

    }

    /**
     * Runs before setExplosion in animationEnded, so the face that reset later shows already uses
     * the new milestone coin.
     */
    private fun setChangedCoinToSharedPrefs() {

        val clickedInt = getThrewCoinSharedPrefs(sharedPref)
        when (clickedInt) {
            3, 7, 16, 29, 44, 59, 72, 89, 99, 115, 132, 145, 170, 199, 225, 254, 285, 309, 338, 365, 398, 422, 449, 479, 508, 571, 622, 676, 729, 789, 844, 898, 955, 1012, 1065, 1180, 1236, 1516, 1798, 2019, 10042 -> {
                setSettedCoinImageSharedPrefs(sharedPref, clickedInt)
            }
        }
    }

    /**
     * The event name has the count in it, for example "newHowMuchFlipped3", and the same number is
     * also sent as a parameter.
     */
    private fun addEvent(clickedInt: Int) {
        val bundle = Bundle()
        bundle.putInt("howMuchFlippedInt", clickedInt)
        mFirebaseAnalytics.logEvent("newHowMuchFlipped$clickedInt", bundle)
    }

    private fun addCollectionActivityOpenedEvent() {
        val bundle = Bundle()
        mFirebaseAnalytics.logEvent("CollectionActivityOpened", bundle)
    }

    /**
     * ACTION_DOWN records y1 and then falls through to return false. ACTION_UP returns true even
     * while clickableBackground is false. All other actions return false.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> y1 = event.y
                MotionEvent.ACTION_UP -> {
                    if (clickableBackground) {
                        y2 = event.y
                        // The blurred face stays until animationEnded replaces it, either through
                        // setRandomImage or through the explosion followed by reset.
                        image.setImageResource(setImageBlur())

                        // A positive boost balance makes this throw an accelerated one and uses up
                        // one unit of the balance.
                        if (getAcceleratedCoinSharedPrefs() > 0) {
                            setAcceleratedAnimation()
                        } else {
                            setRegularAnimation()
                        }
                    }
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    private fun setRegularAnimation() {
        setAnim()
        setBackgroundAnim()
    }

    /**
     * Decrements before animating. For example, a balance of 1 becomes 0 here, and the next throw
     * uses the regular animations.
     */
    private fun setAcceleratedAnimation() {
        updateAcceleratedSharedPrefs(getAcceleratedCoinSharedPrefs() - 1)
        setAcceleratedAnim()
        setAcceleratedBackgroundAnim()
    }

    private fun setAcceleratedBackgroundAnim() {
        bacgroundImageView.startAnimation(acceleratedBacgroundAnim)
    }

    /**
     * setAnimationListener replaces any earlier listener on this shared Animation, so each end
     * calls animationEnded once and does not pile up calls across throws.
     */
    private fun setAcceleratedAnim() {
        image.startAnimation(acceleratedMoveBackAnim)
        acceleratedMoveBackAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                animationEnded()
            }

            override fun onAnimationStart(p0: Animation?) {
            }

        })
    }

    /**
     * Animates only the background view; the coin's end listener is the one that drives the rest
     * of the throw.
     */
    private fun setBackgroundAnim() {
        bacgroundImageView.startAnimation(bacgroundAnim)
    }

    /**
     * Regular counterpart of setAcceleratedAnim; it uses the same listener replacement and the
     * same single animationEnded call.
     */
    private fun setAnim() {
        image.startAnimation(moveBackAnim)
        moveBackAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                animationEnded()
            }

            override fun onAnimationStart(p0: Animation?) {
            }

        })
    }

    /**
     * The order is needed: updateSharedPrefs must come first so that the three milestone checks
     * see the new count, and setChangedCoinToSharedPrefs must come before setExplosion so the face
     * chosen afterwards uses the newly stored coin.
     */
    fun animationEnded() {
        manageBlinkEffect()
        setVibration()
        updateSharedPrefs()
        setChangedCoinToSharedPrefs()
        showInterstitialAd()
        setExplosion()
        sendFirebaseEvent()
    }

    /**
     * API 26 and above take a VibrationEffect one-shot of 150 ms at the default amplitude; older
     * versions use the plain duration overload.
     */
    private fun setVibration() {

        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v.vibrate(150)
        }
    }

    open fun showInterstitialAd() {

    }

    /**
     * Blocks further throws until reset runs one second later, so a new animation cannot start
     * while the coin is exploding.
     */
    fun showDust() {
        clickableBackground = false
        mExplosionField.explode(image)
        reset()
    }

    /**
     * postDelayed on a Handler created on the main thread runs this block there after 1000 ms. It
     * sets scale and alpha back to 1 so the exploded coin is visible again, clears the explosion
     * layer, shows a random face and re-enables throws.
     */
    fun reset() {
        Handler().postDelayed({
            image.setScaleX(1.0f)
            image.setScaleY(1.0f)
            image.setAlpha(1.0f)
            mExplosionField.clear()
            setRandomImage()
            clickableBackground = true

        }, 1000)
    }

    /**
     * Animates the accelerate button's backgroundColor from transparent to red and back.
     * ArgbEvaluator blends each colour channel separately instead of treating the colours as plain
     * ints. A repeat count of 50 gives 51 runs in total.
     */
    private fun manageBlinkEffect() {
        val anim = ObjectAnimator.ofInt(accelerateImageView, "backgroundColor", Color.TRANSPARENT, Color.RED, Color.TRANSPARENT)

        anim.setDuration(3)
        anim.setEvaluator(ArgbEvaluator())
        anim.setRepeatCount(50)
        anim.start()
    }

}
