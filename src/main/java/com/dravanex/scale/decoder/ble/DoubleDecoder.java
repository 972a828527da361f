/*
 * Stand-in for the QN dual-mode scale decoder (category 110); like ConfigDecoder, its protocol is
 * not in the tree.
 */
package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class DoubleDecoder extends ConfigDecoder {

    public DoubleDecoder(BleScale scale, BleUser user, ScaleEventCallback callback) {
        super(scale, user, callback);
    }
}
