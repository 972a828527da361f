package com.calrovia.android.ble.core.serializer;

import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.serializer.action.Action;
import com.calrovia.android.ble.core.serializer.frame.Packet;

import java.util.List;

/**
 * Descriptions: 协议命令。A command's action runs when its packet arrives (or when it is started by
 * the app); nextCommand names the step that follows, either after the received packet has been
 * handled or after the command's own frame has been written.
 */
public interface Command<D extends BleDevice, P extends Packet> {

    int getCommandValue();

    int getCommandId();

    Action<D> getAction();

    Command getWaitCommand(D device);

    Command nextCommand(D device);

    List<AbstractMeasureData> decode(P packet, D device);
}
