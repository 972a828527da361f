package com.talmeria.xlib.ble.device

import com.zenlator.blecomm.parser.AidexXParser

/** Brief records read over the connection (the reply to getHistories). */
internal suspend fun saveBriefHistoryFromConnectTask(data: ByteArray, model: TransmitterModel) {
    SaveBriefHistoryFromConnect(data, model)()
}

/**
 * Raw records read over the connection (the reply to getRawHistories); like brief records they are
 * saved only when the batch starts at the next expected raw index.
 */
internal suspend fun saveRawHistoryFromConnectTask(data: ByteArray, model: TransmitterModel) {
    val histories = AidexXParser.getRawHistories(data)
    if (histories.isNotEmpty() && histories.first().timeOffset == model.nextFullEventIndex) {
        model.saveRawHistory(histories)
    }
}
