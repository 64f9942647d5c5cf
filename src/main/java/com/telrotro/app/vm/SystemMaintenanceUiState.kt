/*
 * Holds the maintenance page's load status and its fetched app configuration.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.AppConfig

data class SystemMaintenanceUiState(
    val pageStatus: Int = 0,
    val config: AppConfig? = null
)
