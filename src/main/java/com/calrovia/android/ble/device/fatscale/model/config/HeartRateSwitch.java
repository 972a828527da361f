/*
 * Builds the three-byte heart-rate switch command, with an on/off byte after the command value.
 * defaultValue turns the switch on, and equality keys only on the command.
 */
package com.calrovia.android.ble.device.fatscale.model.config;

import com.calrovia.android.ble.core.serializer.AbstractConfig;
import com.calrovia.android.ble.core.serializer.Command;
import com.calrovia.android.ble.core.util.ListUtils;
import com.calrovia.android.ble.device.fatscale.command.FatScaleCommand;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * @hide
 */
public class HeartRateSwitch extends AbstractConfig {
    private boolean enable;


    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public ByteBuffer createBuffer() {
        // The command value goes in as a big-endian short, followed by 1 for on or 2 for off. The
        // buffer comes back with its position at 3, not flipped.
        return ByteBuffer.allocate(3).order(ByteOrder.BIG_ENDIAN)
                .putShort((short) FatScaleCommand.PUSH_HEART_RATE_SWITCH_FOR_A6.getCommandValue())
                .put((byte) (this.isEnable() ? 1 : 2));
    }

    @Override
    public Command getCommand() {
        return FatScaleCommand.PUSH_HEART_RATE_SWITCH_FOR_A6;
    }

    @Override
    public List<? extends AbstractConfig> defaultValue() {
        // Mutates this instance instead of creating a new one, so any holder of it sees enable
        // become true.
        this.setEnable(true);
        return ListUtils.newArrayList(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HeartRateSwitch that = (HeartRateSwitch) o;
        // getCommand returns one constant, so two switches compare equal even when enable differs.
        return getCommand() != null ? getCommand().equals(that.getCommand()) : that.getCommand() == null;
    }

    @Override
    public int hashCode() {
        return getCommand() != null ? getCommand().hashCode() : 0;
    }
}
