/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function, so
 * two wrappers of the same function count as equal.
 */
package com.telrotro.app.ui.contact

import androidx.lifecycle.Observer

class PersonDetailSamObserver(private val function: (Any?) -> Unit): Observer<Any?>{

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is PersonDetailSamObserver) {
            return function == other.function
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(t: Any?) {
        function(t)
    }

}
