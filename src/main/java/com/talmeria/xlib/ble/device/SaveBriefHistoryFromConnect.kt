/*
 * Parses history records from connect-time data and saves them only when the first record
 * continues from the transmitter model's next expected event index.
 */
package com.talmeria.xlib.ble.device

import com.zenlator.blecomm.parser.AidexXParser

/**
 * Save brief history from connect
 *
 * @property data ByteArray
 * @property transmitterModel TransmitterModel
 */
internal class SaveBriefHistoryFromConnect(private val data: ByteArray, private val transmitterModel: TransmitterModel) {

    suspend operator fun invoke() {
        val histories = AidexXParser.getHistories(data)
        if (histories.isNullOrEmpty()) {
            return
        }
        val first = histories.first()
        // Records are saved only if they start exactly at nextEventIndex; a gap or overlap drops
        // the whole batch without saving.
        if (first.timeOffset == transmitterModel.nextEventIndex) {
            transmitterModel.saveBriefHistory(histories)
        }
    }
}
