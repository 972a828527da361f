/*
 * Single-method callback that is handed a LeXinData object.
 */
package com.veltefen.xuser.ble;

import com.veltefen.xuser.ble.activity.LeXinData;

public interface GetWeightListener {
    void getWeightDown(LeXinData leXinData);
}
