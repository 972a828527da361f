package com.talmeria.xlib.ble.device

/**
 * A reading against the thresholds (ThresholdManager): at or below hypo LOW, at or above hyper HIGH.
 */
enum class GlucoseLevel { LOW, NORMAL, HIGH }
