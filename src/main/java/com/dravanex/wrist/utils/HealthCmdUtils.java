/*
 * Builds WristCmd objects for syncing health data: a start command, an end command, and for sport,
 * heart and sleep a pair of commands chosen by isDay. Every payload is three bytes beginning with
 * 0x08. Each payload is assembled in a Byte list, converted with ConvertUtils.listToBytes and
 * logged as hex. In each pair, the first command uses group index 21, final payload byte 0x01 and
 * an expected response equal to its own payload. The second uses group index 23, final byte 0x02
 * and an empty response. isDay chooses group type 1005 over 1004 and sets the middle payload byte.
 */
package com.dravanex.wrist.utils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.model.WristCmd;

import java.util.ArrayList;
import java.util.List;

public class HealthCmdUtils {

    private static final String TAG = "HealthCmdUtils";

    /**
     * The caller's type is used as both group type and command type; the group index is 13 and the
     * payload is 0x08 0x02 0x00.
     */
    public static WristCmd buildHealthEndCmd(int type) {
        WristCmd ret = new WristCmd();
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        ret.setCmdGroupType(type);
        ret.setCmdType(type);
        ret.setGroupIndex(13);
        ret.setUuid("");
        ret.setResponse(new byte[]{});

        // Calling add(index, ...) on an empty list in increasing index order simply appends, so
        // the bytes come out in the order written.
        cmdInfo.add(0, (byte) 0x08);
        cmdInfo.add(1, (byte) 0x02);
        cmdInfo.add(2, (byte) 0x00);
        byte[] cmd = ConvertUtils.listToBytes(cmdInfo);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd));
        ret.setCmd(cmd);

        return ret;
    }

    /**
     * Uses fixed group and command type 1005, group index 11 and payload 0x08 0x01 0x01.
     */
    public static WristCmd buildHealthStartCmd() {
        WristCmd ret = new WristCmd();
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        ret.setCmdGroupType(1005);
        ret.setCmdType(1005);
        ret.setGroupIndex(11);
        ret.setResponse(new byte[]{});
        ret.setUuid("");

        cmdInfo.add(0, (byte) 0x08);
        cmdInfo.add(1, (byte) 0x01);
        cmdInfo.add(2, (byte) 0x01);
        byte[] cmd = ConvertUtils.listToBytes(cmdInfo);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd));
        ret.setCmd(cmd);

        return ret;
    }

    /**
     * Sport requests use command type 101, with middle byte 0x05 when isDay is true and 0x03
     * otherwise; isDay true gives payloads 08 05 01 and 08 05 02.
     */
    public static List<WristCmd> buildSportCmd(boolean isDay) {
        List<WristCmd> ret = new ArrayList<>();
        WristCmd today = new WristCmd();
        today.setUuid("");
        ArrayList<Byte> todayCmdInfo = new ArrayList<>();
        today.setCmdGroupType(isDay ? 1005 : 1004);
        today.setCmdType(101);
        today.setGroupIndex(21);

        // The branches differ only in the middle byte, which keeps the expected response identical
        // to the first payload built below.
        if (isDay) {
            byte[] response = new byte[3];
            response[0] = 0x08;
            response[1] = 0x05;
            response[2] = 0x01;
            today.setResponse(response);
            today.setLastResponse(new byte[]{});
        } else {
            byte[] response = new byte[3];
            response[0] = 0x08;
            response[1] = 0x03;
            response[2] = 0x01;
            today.setResponse(response);
            today.setLastResponse(new byte[]{});
        }
        todayCmdInfo.add(0, (byte) 0x08);
        todayCmdInfo.add(1, (byte) (isDay ? 0x05 : 0x03));
        todayCmdInfo.add(2, (byte) 0x01);

        byte[] cmd = ConvertUtils.listToBytes(todayCmdInfo);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd));
        today.setCmd(cmd);
        ret.add(today);

        WristCmd lastCmd2 = new WristCmd();
        lastCmd2.setUuid("");
        ArrayList<Byte> lastCmdInfo2 = new ArrayList<>();
        // This is the same choice as the first command written negated: isDay false gives 1004 and
        // true gives 1005.
        lastCmd2.setCmdGroupType(!isDay ? 1004 : 1005);
        lastCmd2.setCmdType(101);
        lastCmd2.setGroupIndex(23);
        // Unlike the first command, no last response is set on this one.
        lastCmd2.setResponse(new byte[]{});

        lastCmdInfo2.add(0, (byte) 0x08);
        lastCmdInfo2.add(1, (byte) (isDay ? 0x05 : 0x03));
        lastCmdInfo2.add(2, (byte) 0x02);

        byte[] cmd2 = ConvertUtils.listToBytes(lastCmdInfo2);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd2));
        lastCmd2.setCmd(cmd2);

        ret.add(lastCmd2);
        return ret;
    }


    /**
     * Heart requests use command type 103, with middle byte 0x08 when isDay is true and 0x07
     * otherwise, in the response and in both payloads.
     */
    public static List<WristCmd> buildHeartCmd(boolean isDay) {
        List<WristCmd> ret = new ArrayList<>();
        WristCmd today = new WristCmd();
        today.setUuid("");
        ArrayList<Byte> todayCmdInfo = new ArrayList<>();
        today.setCmdGroupType(isDay ? 1005 : 1004);
        today.setCmdType(103);
        today.setGroupIndex(21);

        byte[] response = new byte[3];
        response[0] = 0x08;
        response[1] = (byte) (isDay ? 0x08 : 0x07);
        response[2] = 0x01;
        today.setResponse(response);
        today.setLastResponse(new byte[]{});

        todayCmdInfo.add(0, (byte) 0x08);
        todayCmdInfo.add(1, (byte) (isDay ? 0x08 : 0x07));
        todayCmdInfo.add(2, (byte) 0x01);

        byte[] cmd = ConvertUtils.listToBytes(todayCmdInfo);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd));
        today.setCmd(cmd);
        ret.add(today);

        WristCmd lastCmd2 = new WristCmd();
        lastCmd2.setUuid("");
        ArrayList<Byte> lastCmdInfo2 = new ArrayList<>();
        lastCmd2.setCmdGroupType(!isDay ? 1004 : 1005);
        lastCmd2.setCmdType(103);
        lastCmd2.setGroupIndex(23);
        lastCmd2.setResponse(new byte[]{});

        lastCmdInfo2.add(0, (byte) 0x08);
        lastCmdInfo2.add(1, (byte) (isDay ? 0x08 : 0x07));
        lastCmdInfo2.add(2, (byte) 0x02);

        byte[] cmd2 = ConvertUtils.listToBytes(lastCmdInfo2);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd2));
        lastCmd2.setCmd(cmd2);

        ret.add(lastCmd2);
        return ret;
    }


    /**
     * Sleep requests use command type 102, with middle byte 0x06 when isDay is true and 0x04
     * otherwise.
     */
    public static List<WristCmd> buildSleepCmd(boolean isDay) {
        List<WristCmd> ret = new ArrayList<>();
        WristCmd today = new WristCmd();
        today.setUuid("");
        ArrayList<Byte> todayCmdInfo = new ArrayList<>();
        today.setCmdGroupType(isDay ? 1005 : 1004);
        today.setCmdType(102);
        today.setGroupIndex(21);


        byte[] response = new byte[3];
        response[0] = 0x08;
        response[1] = (byte) (isDay ? 0x06 : 0x04);
        response[2] = 0x01;
        today.setResponse(response);
        today.setLastResponse(new byte[]{});


        todayCmdInfo.add(0, (byte) 0x08);
        todayCmdInfo.add(1, (byte) (isDay ? 0x06 : 0x04));
        todayCmdInfo.add(2, (byte) 0x01);

        byte[] cmd = ConvertUtils.listToBytes(todayCmdInfo);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd));
        today.setCmd(cmd);
        ret.add(today);

        WristCmd lastCmd2 = new WristCmd();
        lastCmd2.setUuid("");
        ArrayList<Byte> lastCmdInfo2 = new ArrayList<>();
        lastCmd2.setCmdGroupType(isDay ? 1005 : 1004);
        lastCmd2.setCmdType(102);
        lastCmd2.setGroupIndex(23);
        lastCmd2.setResponse(new byte[]{});

        lastCmdInfo2.add(0, (byte) 0x08);
        lastCmdInfo2.add(1, (byte) (isDay ? 0x06 : 0x04));
        lastCmdInfo2.add(2, (byte) 0x02);

        byte[] cmd2 = ConvertUtils.listToBytes(lastCmdInfo2);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmd2));
        lastCmd2.setCmd(cmd2);

        ret.add(lastCmd2);
        return ret;
    }
}
