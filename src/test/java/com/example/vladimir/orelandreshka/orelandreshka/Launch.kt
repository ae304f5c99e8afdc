/*
 * Shared helpers for the Robolectric tests: they launch the app from its manifest launcher intent,
 * seed the two preference values the screens read, and read back which drawable resource an
 * ImageView shows. Tests call saveCoins before launchApp, because the activity reads the stored
 * count and choice as it is created.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.ImageView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the activity that the manifest names as the launcher, as the home screen would. */
@Suppress("UNCHECKED_CAST")
fun launchApp(): ActivityController<Activity> {
    val app = RuntimeEnvironment.getApplication()
    // This fails at once if the manifest declares no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
}

/** Stores the throw count and the chosen coin (-1: none) where the app keeps them. */
fun saveCoins(count: Int, chosen: Int = -1) {
    // commit writes synchronously, so an activity launched right after sees both values.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putInt(threwCoinTextKey, count).putInt(settedCoinTextKey, chosen).commit()
}

/** The drawable resource that the image shows. */
fun face(image: ImageView?) = shadowOf(image!!.drawable).createdFromResId
