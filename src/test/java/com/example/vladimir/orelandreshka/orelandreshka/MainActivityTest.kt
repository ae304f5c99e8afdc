/*
 * Robolectric tests of the main screen, where a touch throws the coin. A throw shows the blur face
 * at once. When its animation has run, the stored count grows, the phone vibrates and heads or
 * tails shows. A count that reaches a threshold makes the coin explode and opens the next one.
 * start seeds the preferences and launches, and throwCoin sends a tap. The looper helpers decide
 * how far animations run: idle runs them to the end, while runFor runs only up to a time.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * The preferences are seeded before launching, because the counter and the face are set from
     * them when the activity is created.
     */
    private fun start(count: Int = 0, chosen: Int = -1): MainActivityChild {
        saveCoins(count, chosen)
        return launchApp().get() as MainActivityChild
    }

    /** A finger down and up on the screen, away from the buttons. */
    private fun throwCoin(activity: MainActivityChild) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one down time, so together they read as a single tap. Dispatching
            // to the decor view sends them through the whole view tree.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 160f, 200f, 0))
        }
    }

    /** Runs what the main looper holds, animations to their end included. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper's tasks one by one for the given time, so animations take their time. */
    private fun runFor(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + millis
        // runOneTask moves the clock to each task's time. The loop stops once the next task lies
        // beyond end or its time is below 1.
        while (looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
    }

    private fun count() = getThrewCoinSharedPrefs(prefs)

    @Test
    fun startShowsTheCounterAndTheTailsOfTheCurrentCoin() {
        val activity = start()
        assertEquals("0/3", activity.threw_a_coin_TextView.text.toString())
        assertEquals(R.drawable.a1_tails, face(activity.image))
    }

    @Test
    fun aThrowShowsTheBlurThenCountsVibratesAndShowsAFace() {
        val activity = start(1)
        throwCoin(activity)
        // Before the looper runs, only the blur is expected. The count, counter and face are
        // checked after idle has played the animation out.
        assertEquals(R.drawable.a1_blur, face(activity.image))
        idle()
        assertEquals(2, count())
        assertEquals("2/3", activity.threw_a_coin_TextView.text.toString())
        assertTrue(face(activity.image) in listOf(R.drawable.a1_heads, R.drawable.a1_tails))
        assertEquals(150L, shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
    }

    @Test
    fun theThrowThatReachesAThresholdExplodesTheCoinAndOpensTheNext() {
        val activity = start(2)
        throwCoin(activity)
        // runFor is used rather than idle, so the explosion's shrink and fade can be caught: the
        // image is still below full size and opacity at the check.
        runFor(1000)
        assertEquals(3, count())
        // Reaching a threshold also stores it as the chosen coin, and the counter moves on to the
        // next threshold, 7.
        assertEquals(3, getsSettedCoinImageSharedPrefs(prefs))
        assertEquals("3/7", activity.threw_a_coin_TextView.text.toString())
        assertTrue(activity.image.scaleX < 1f && activity.image.alpha < 1f)

        // The next throw shows the new coin's blur. Within a second it brings the image back to
        // full size with the second coin's face, while the count stays 3.
        throwCoin(activity)
        assertEquals(R.drawable.a1_blur, face(activity.image))
        runFor(1000)
        assertEquals(3, count())
        assertEquals(listOf(1f, 1f, 1f), listOf(activity.image.scaleX, activity.image.scaleY, activity.image.alpha))
        assertTrue(face(activity.image) in listOf(R.drawable.a2_108_heads, R.drawable.a2_108_tails))

        val last = start(10041)
        throwCoin(last)
        runFor(1000)
        assertEquals(10042, getsSettedCoinImageSharedPrefs(prefs))
        assertTrue(last.image.scaleX < 1f)
        runFor(1000)
        assertTrue(face(last.image) in listOf(R.drawable.a42_1042_heads, R.drawable.a42_1042_tails))
    }

    @Test
    fun acceleratingAsksForTheRewardedAdAndItsRewardSpeedsUpThrows() {
        val activity = start()
        activity.accelerateImageView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.accelerate_coin_message_alert_dialog),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)

        activity.accelerateImageView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)

        val rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        // The test relies on this returning the instance whose listener the activity set, and it
        // calls onRewarded itself.
        rewardedVideoAd.rewardedVideoAdListener.onRewarded(null)
        // The reward stores 50 accelerated throws. Each throw uses one and plays the faster move
        // animation, as 49 and the matching duration show.
        assertEquals(50, prefs.getInt(activity.acceleratedCoinTextKey, 0))
        throwCoin(activity)
        assertEquals(AnimationUtils.loadAnimation(activity, R.anim.move_anim_accelerated).duration,
                activity.image.animation.duration)
        assertEquals(49, prefs.getInt(activity.acceleratedCoinTextKey, 0))
        idle()
        assertEquals(1, count())
    }

    @Test
    fun everyFourteenthThrowAsksForTheInterstitial() {
        val activity = start(12)
        // The interstitial never loads here, so this log line under tag TAG is the sign that a
        // throw asked for it: there is none at 13 and one at 14.
        val skipped = "The interstitial wasn't loaded yet."
        throwCoin(activity)
        idle()
        assertTrue(ShadowLog.getLogsForTag("TAG").none { it.msg == skipped })
        throwCoin(activity)
        idle()
        assertEquals(14, count())
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == skipped })
    }

    @Test
    fun theRewardedAdFollowsPauseResumeAndDestroy() {
        launchApp().pause().resume().pause().stop().destroy()
    }

    @Test
    fun howMuchOpenedCoinsGivesOneCoinPerRangeAndTheLastBeyondIt() {
        // The counts fall into 42 ranges. Below 3 is coin 1, 3 starts coin 2, 10041 is still coin
        // 41, and 10042 or more gives 42. A negative count also gives 42.
        assertEquals(1, howMuchOpenedCoins(0))
        assertEquals(1, howMuchOpenedCoins(2))
        assertEquals(2, howMuchOpenedCoins(3))
        assertEquals(41, howMuchOpenedCoins(10041))
        assertEquals(42, howMuchOpenedCoins(10042))
        assertEquals(42, howMuchOpenedCoins(-1))
    }

    @Test
    fun theCounterShowsTheNextThresholdAndBeyondTheLastOne() {
        assertEquals("2/3", start(2).threw_a_coin_TextView.text.toString())
        assertEquals("3/7", start(3).threw_a_coin_TextView.text.toString())
        assertEquals("10041/10045", start(10041).threw_a_coin_TextView.text.toString())
        // From 10042 on, with no threshold left, only '>' and the bound remain.
        assertEquals(">10045", start(10042).threw_a_coin_TextView.text.toString())
    }

    @Test
    fun theFacesFollowTheCountUnlessACoinIsChosen() {
        // One activity serves every case, so these faces hold only because the setImage methods
        // read the stored values on each call. A chosen coin, 7, outranks the count, 500.
        val activity = start()
        val cases = listOf(
                Triple(2, -1, listOf(R.drawable.a1_tails, R.drawable.a1_heads, R.drawable.a1_blur)),
                Triple(3, -1, listOf(R.drawable.a2_108_tails, R.drawable.a2_108_heads, R.drawable.a2_108_blur)),
                Triple(10041, -1, listOf(R.drawable.a41_1022_tails, R.drawable.a41_1022_heads, R.drawable.a41_1022_blur)),
                Triple(10042, -1, listOf(R.drawable.a42_1042_tails, R.drawable.a42_1042_heads, R.drawable.a42_1042_blur)),
                Triple(500, 7, listOf(R.drawable.a3_199_tails, R.drawable.a3_199_heads, R.drawable.a3_199_blur)))
        for ((count, chosen, faces) in cases) {
            saveCoins(count, chosen)
            assertEquals(faces, listOf(activity.setImageTails(), activity.setImageHeads(), activity.setImageBlur()))
        }
    }
}
