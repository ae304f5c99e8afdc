/*
 * Robolectric tests of the collection screen, which lists the coins opened so far and lets a tap
 * choose the coin the main screen shows. openCollection reaches it as a user does: it clicks the
 * main screen's collection button, takes the started intent and builds the activity from it. Each
 * test first seeds the stored count and choice with saveCoins, because both screens read them from
 * the default preferences that prefs also reads. Rows are judged by their background colour.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v7.app.ActionBar
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollectionActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The two row backgrounds. colour() reads a bound row's ColorDrawable, so tests can tell the
     * chosen row from the rest.
     */
    private val plain = app.resources.getColor(R.color.colorRecyclerAdapterItemBackground)
    private val chosenColor = app.resources.getColor(R.color.colorChoosedRecyclerAdapterItemBackground)

    /** Opens the collection from the main screen's button, as the user does. */
    private fun openCollection(main: MainActivityChild = launchApp().get() as MainActivityChild): CollectionActivity {
        main.goToCollectionImageView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, intent.component!!.className)
        val collection = Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get()
        // Lets the RecyclerView lay out its rows. row() casts the holder found at a position, and
        // a position with no holder yet gives null there.
        shadowOf(Looper.getMainLooper()).idle()
        return collection
    }

    private fun recycler(activity: CollectionActivity) =
            activity.findViewById<RecyclerView>(R.id.recyclerView_CollectionActivity)

    private fun row(activity: CollectionActivity, position: Int) =
            recycler(activity).findViewHolderForAdapterPosition(position) as CollectionRecyclerAdapter.ViewHolder

    private fun colour(holder: CollectionRecyclerAdapter.ViewHolder) =
            (holder.backgroundLayout!!.background as ColorDrawable).color

    @Test
    fun theCollectionButtonOpensTheCollectionWithItsUpArrow() {
        val collection = openCollection()
        val actionBar = collection.supportActionBar!!
        assertTrue(actionBar.isShowing)
        assertTrue(actionBar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    @Test
    fun theCollectionListsTheOpenedCoinsAndTheirShare() {
        // Each triple is a stored count, the rows expected and the share shown. The bar counts
        // rows out of 42, and the texts fit rows over 42 cut to a whole percent, so 4 of 42, which
        // is 9.5%, shows as 9%.
        for ((count, rows, percents) in listOf(Triple(0, 1, "2%"), Triple(16, 4, "9%"), Triple(365, 21, "50%"))) {
            saveCoins(count)
            val collection = openCollection()
            assertEquals(rows, recycler(collection).adapter.itemCount)
            val progressBar = collection.findViewById<ProgressBar>(R.id.toolbar_progress_bar)
            assertEquals(42, progressBar.max)
            assertEquals(rows, progressBar.progress)
            assertEquals(percents, collection.findViewById<TextView>(R.id.percentsTextView).text.toString())
        }
        val collection = openCollection()
        assertEquals(listOf(R.drawable.a1_heads, R.drawable.a1_tails),
                listOf(face(row(collection, 0).imageHeads), face(row(collection, 0).imageTails)))
        assertEquals(listOf(R.drawable.a4_216_heads, R.drawable.a4_216_tails),
                listOf(face(row(collection, 3).imageHeads), face(row(collection, 3).imageTails)))
    }

    @Test
    fun aTapOnARowChoosesThatCoinForTheMainScreen() {
        saveCoins(16)
        val main = launchApp()
        val collection = openCollection(main.get() as MainActivityChild)
        // Pausing now lets main.resume() below run the resume step, where the last check expects
        // the chosen coin to appear.
        main.pause()
        assertEquals(List(4) { plain }, (0 until 4).map { colour(row(collection, it)) })

        row(collection, 2).backgroundLayout!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The stored choice is the row's threshold, not its position: row 2 stores 7.
        assertEquals(7, getsSettedCoinImageSharedPrefs(prefs))
        assertEquals(listOf(plain, plain, chosenColor, plain), (0 until 4).map { colour(row(collection, it)) })

        collection.onBackPressed()
        main.resume()
        assertEquals(R.drawable.a3_199_tails, face((main.get() as MainActivityChild).image))
    }

    @Test
    fun thePrivacyPolicyItemOpensThePrivacyUrl() {
        val collection = openCollection()
        shadowOf(collection).clickMenuItem(R.id.action_priv_policy)
        val intent = shadowOf(collection).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(collection.getString(R.string.privacy_url)), intent.data)
    }

    @Test
    fun theUpArrowFinishesTheCollection() {
        val collection = openCollection()
        shadowOf(collection).clickMenuItem(android.R.id.home)
        assertTrue(collection.isFinishing)
    }

    @Test
    fun theAdapterMapsTheChosenThresholdToItsRowAndBack() {
        // This is only a parent to inflate into. Holders are created and bound straight through
        // the adapter, so all 42 positions get one with no RecyclerView.
        val parent = FrameLayout(app)
        // Each pair is a stored choice and the rows expected lit: 3 lights row 1, 10042 lights the
        // last row, 41, and 5, which is no threshold, lights none.
        for ((chosen, highlighted) in listOf(0 to listOf(0), 3 to listOf(1), 10042 to listOf(41), 5 to listOf())) {
            saveCoins(10042, chosen)
            val adapter = CollectionRecyclerAdapter(app, prefs, 10042)
            val holders = (0 until adapter.itemCount).map { adapter.createViewHolder(parent, 0).apply { adapter.bindViewHolder(this, it) } }
            assertEquals(highlighted, holders.indices.filter { colour(holders[it]) == chosenColor })
        }
        val adapter = CollectionRecyclerAdapter(app, prefs, 10042)
        for ((position, threshold) in listOf(0 to 0, 1 to 3, 41 to 10042)) {
            val holder = adapter.createViewHolder(parent, 0)
            adapter.bindViewHolder(holder, position)
            // Binding sets the click listener, so a holder outside any RecyclerView still stores
            // its threshold: row 1 gives 3 and row 41 gives 10042.
            holder.backgroundLayout!!.performClick()
            assertEquals(threshold, getsSettedCoinImageSharedPrefs(prefs))
        }
    }
}
