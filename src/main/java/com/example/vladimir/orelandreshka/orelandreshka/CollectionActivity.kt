/*
 * Shows the coin collection screen: a list of opened coins from the default shared preferences,
 * and a toolbar progress bar with a percentage out of 42 coins. onCreate assigns sharedPref before
 * it builds the adapter and calls setToolbar, because both read it. The options menu has a privacy
 * policy item that opens a URL through an ACTION_VIEW intent.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : AppCompatActivity() {

    // Assigned in onCreate; reading it before that throws, because it is lateinit.
    private lateinit var sharedPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)

        val context = this
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context)

        recyclerView_CollectionActivity.layoutManager = LinearLayoutManager(context)
        // The adapter gets the throw count once, at creation, so it does not see later changes to
        // that count.
        recyclerView_CollectionActivity.adapter = CollectionRecyclerAdapter(context, sharedPref, getThrewCoinSharedPrefs(sharedPref))

        setToolbar()
    }

    fun setToolbar() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The opened-coin count is computed again here from the same throw count; the bar's
        // maximum is 42 coins.
        toolbar_progress_bar.setProgress(howMuchOpenedCoins(getThrewCoinSharedPrefs(sharedPref)))
        toolbar_progress_bar.setMax(42)

        // Integer truncation after scaling: 10 opened gives 10/42*100 = 23.8, shown as "23%", and
        // 21 opened gives "50%".
        val someStringOfPercents = (((howMuchOpenedCoins(getThrewCoinSharedPrefs(sharedPref)).toDouble() /42) * 100)
                .toInt().toString()) + "%"
        percentsTextView.setText(someStringOfPercents)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts the same as the back button.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.collections_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_priv_policy -> {
                // Returning true marks the item as handled, so the superclass does not process it.
                openPrivacyPolicy()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openPrivacyPolicy() {
        val webpage = Uri.parse(getString(R.string.privacy_url))
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        startActivity(intent)
    }
}
