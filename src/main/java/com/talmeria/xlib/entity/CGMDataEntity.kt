package com.talmeria.xlib.entity

/**
 * Records of a time range: historyList holds those whose smoothing is final, bufferList the most
 * recent ones that smoothing may still refresh.
 */
class CGMDataEntity {
    var historyList: MutableList<CGMHistoryEntity>? = null
    var bufferList: MutableList<CGMHistoryEntity>? = null
}
