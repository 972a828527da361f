/*
 * Two modes with no behaviour attached here.
 */
package com.common.core.im.model

enum class TimSendMode { SEND, FILL_INPUT }
