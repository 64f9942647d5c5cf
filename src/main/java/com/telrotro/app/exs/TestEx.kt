/*
 * Declares an empty Activity extension function.
 */
package com.telrotro.app.exs

import android.app.Activity

fun Activity.testCrash() {
}
