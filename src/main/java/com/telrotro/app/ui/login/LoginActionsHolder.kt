/*
 * Gathers the login screen's submit button and its three text links into one holder. Each view is
 * looked up by id from the binding's root, so callers reach them by name instead of through
 * binding fields.
 */
package com.telrotro.app.ui.login

import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLoginBinding

internal class LoginActionsHolder(
    val submit: AppCompatButton,
    val customerServiceTv: TextView,
    val forgotPasswordTv: TextView,
    val diagnosticLogsTv: TextView
) {
    companion object {
        /**
         * Each call builds a new holder by running findViewById on binding.root for all four ids,
         * so callers such as setupCustomerServiceEntry can call it whenever they need a view.
         */
        fun from(binding: ActivityLoginBinding): LoginActionsHolder {
            val root = binding.root
            return LoginActionsHolder(
                submit = root.findViewById(R.id.submit),
                customerServiceTv = root.findViewById(R.id.customerServiceTv),
                forgotPasswordTv = root.findViewById(R.id.forgotPasswordTv),
                diagnosticLogsTv = root.findViewById(R.id.diagnosticLogsTv)
            )
        }
    }
}
