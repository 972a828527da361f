/*
 * Carries the weight unit for the scale as a single code byte, with the unit-to-code table in
 * UnitType. createBuffer writes only that byte, without the command prefix HeartRateSwitch adds,
 * while getCommand names the command separately. defaultValue sets kilograms on this instance, and
 * equality depends only on the command.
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
public class WeightUnitConfig extends AbstractConfig {

    private UnitType unitType;

    public void setUnitType(UnitType unitType) {
        this.unitType = unitType;
    }

    public UnitType getUnitType() {
        return unitType;
    }

    @Override
    public List<? extends AbstractConfig> defaultValue() {
        this.setUnitType(UnitType.UNIT_KG);
        return ListUtils.newArrayList(this);
    }

    @Override
    public ByteBuffer createBuffer() {
        // Throws NullPointerException if unitType was never set by setUnitType or defaultValue;
        // UNIT_ST, for example, writes byte 2.
        return ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) unitType.getCommand());
    }

    @Override
    public Command getCommand() {
        return FatScaleCommand.PUSH_UNIT_TO_WEIGHT_FOR_A6;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WeightUnitConfig that = (WeightUnitConfig) o;
        // Since the command is constant, any two unit configs are equal whatever their unitType.
        return getCommand() != null ? getCommand().equals(that.getCommand()) : that.getCommand() == null;
    }

    @Override
    public int hashCode() {
        return getCommand() != null ? getCommand().hashCode() : 0;
    }

    public enum UnitType {
        /**
         * kg，千克
         */
        UNIT_KG(0),
        /**
         * lb，磅
         */
        UNIT_LB(1),
        /**
         * st(英石)
         */
        UNIT_ST(2),
        /**
         * jin，斤
         */
        UNIT_JIN(3),
        /**
         * gong jin，公斤
         */
        UNIT_GONG_JIN(4);

        private int command;

        UnitType(int command) {
            this.command = command;
        }

        public int getCommand() {
            return command;
        }

        /**
         * Searches the five codes in order, and an unknown code such as 7 falls back to UNIT_KG
         * instead of failing.
         */
        public static UnitType fromCommand(int command) {
            for (UnitType item : UnitType.values()) {
                if (item.getCommand() == command) {
                    return item;
                }
            }
            return UNIT_KG;
        }
    }
}
