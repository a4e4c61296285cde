/*
 * Process-wide list of activities. Callers add and remove their own entries, and finishAllActivity
 * closes every activity still listed.
 */
package com.mc.clean.files.util

import android.app.Activity

/** The live activities, so all of them can be closed at once. */
class ActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun appendActivity(activity: Activity) {
        // Duplicates are skipped, so a single removeActivity call always takes an activity out
        // completely.
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // The loop runs over a copy, and the list is cleared first, so removeActivity calls made
        // while activities finish can't disturb the loop.
        val list = ArrayList(activities)
        activities.clear()
        for (activity in list) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil {
            return instance
        }
    }
}
