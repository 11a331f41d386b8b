/*
 * Builds a context whose configuration copy has font scale fixed at 1.0 and density at the
 * device's stable value, so sizes ignore user font and display-size settings, and wraps the
 * result.
 */
package com.ralroren.audioApp.FontSizeScale

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.DisplayMetrics

class FontScaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrap(context: Context): ContextWrapper {
            val config = Configuration(context.resources.configuration)
            config.fontScale = 1.0f // Set font scale to default
            config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE // Set device density
            val newContext = context.createConfigurationContext(config)
            return FontScaleContextWrapper(newContext)
        }
    }
}
