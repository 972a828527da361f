package com.talmeria.xlib.state

/**
 * What the sensor is doing, as StatesManager reports it.
 */
enum class SensorStatus {
    /** No transmitter is paired. */
    SENSOR_STATUS_NOT_EXIST,
    /** A new sensor was detected and has to be started. */
    SENSOR_STATUS_NEW_SENSOR,
    /** Warming up; no readings yet. */
    SENSOR_STATUS_WARMUP,
    /** Readings are valid. */
    SENSOR_STATUS_NORMAL,
    /** The sensor is settling; readings are held back. */
    SENSOR_STATUS_STABLING,
    /** The latest record is not valid. */
    SENSOR_STATUS_DATA_NOT_VALID,
    /** The sensor reported a fault. */
    SENSOR_MALFUNCTION,
    /** The sensor must be replaced (hardware fault). */
    SENSOR_STATUS_REPLACE_0,
    /** The sensor must be replaced (repeated errors). */
    SENSOR_STATUS_REPLACE_1,
    /** The sensor's life is over. */
    SENSOR_STATUS_EXPIRATION
}
