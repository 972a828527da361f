/*
 * Keeps a queue of wristband commands and sends them one at a time through WristPacketHandler on a
 * main-looper handler, broadcasting each command's progress locally as action_cmd_state.
 * enqueueCmd adds a command, optionally clearing the queue first, and starts sending if no command
 * is current. sendNextCmd ends the current command, polls the next one and arms timers: a 3000 ms
 * reply timeout for commands expecting a reply, a 500 ms advance for those that don't, and a 10000
 * ms group timeout for groups 1004 and 1005. WristReceiveManager uses currentCmd, the handler and
 * these runnables to cancel the timers and advance when a matching reply arrives.
 */
package com.dravanex.wrist.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.ble.WristPacketHandler;
import com.dravanex.wrist.callback.WristStateCallback;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.constant.WristStateConst;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.utils.SyncHealthListenerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class WristSendManager {
    protected Context context;
    protected WristPacketHandler bleManager;
    protected Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Pending commands in send order. Index 0 is sent next.
     */
    private List<WristCmd> cmdQueue = new ArrayList<>();

    /**
     * Result of the last handlePacket call. It is reported as the success flag of CMD_END_STATE
     * and cleared by the reply timeout.
     */
    protected boolean isSending;

    /**
     * Null means idle. enqueueCmd only starts sending in that case.
     */
    protected WristCmd currentCmd;

    /**
     * Reply timeout: marks the send as failed, notifies the sync listener for groups 1004 and
     * 1005, drops the rest of the leading group, broadcasts the receive-out state and moves on.
     */
    protected Runnable timeoutRunnable=new Runnable() {
        @Override
        public void run() {
            isSending=false;
            if(currentCmd.getCmdGroupType()==1004 || currentCmd.getCmdGroupType()==1005){
                handler.removeCallbacks(groupTimeoutRunnable);
                WristStateCallback listener= SyncHealthListenerUtils.getInstance().getSyncListener();
                if(listener!=null){
                    listener.onState(currentCmd.getCmdGroupType());
                }
            }
            removeCmdsOfGroup(currentCmd.getCmdGroupType());
            broadcastCmdState(WristStateConst.CMD_RECEIVE_OUT_STATE, currentCmd.getCmdGroupType(), currentCmd.getCmdType(), currentCmd.getGroupIndex(), false);
            QNLogUtils.log("ISendManager", "timeOutRunnable--type:"+currentCmd.getCmdGroupType());
            sendNextCmd();
        }
    };
    /**
     * Group timeout: fires 10000 ms after the latest send of a 1004 or 1005 command unless a
     * received packet cancels it, then drops the rest of that group.
     */
    protected Runnable groupTimeoutRunnable=new Runnable() {
        @Override
        public void run() {
            removeCmdsOfGroup(currentCmd.getCmdGroupType());
            WristStateCallback listener= SyncHealthListenerUtils.getInstance().getSyncListener();
            if(listener!=null){
                listener.onState(currentCmd.getCmdGroupType());
            }
            sendNextCmd();
        }
    };
    protected Runnable nextCmdRunnable=new Runnable() {
        @Override
        public void run() {
            sendNextCmd();
        }
    };


    public WristSendManager(Context context, WristPacketHandler bleManager){
        this.context=context;
        this.bleManager=bleManager;
    }
    // Removes the queued commands at the head of the queue that belong to the given group
    private void removeCmdsOfGroup(int group){
        int size = cmdQueue.size();
        if (size < 1) {
            return;
        }
        // Iterates over a copy so that removing from cmdQueue does not break the loop. Example: a
        // queue of groups [1004, 1004, 1005, 1004] cleared for 1004 loses only the first two
        // entries.
        List<WristCmd> list = new ArrayList<>(size);
        list.addAll(cmdQueue);
        for (WristCmd cmd : list) {
            if (cmd.getCmdGroupType()==group) {
                cmdQueue.remove(cmd);
            } else {
                return;
            }
        }
    }
    private void sendIfIdle() {
        if (currentCmd == null) {
            sendNextCmd();
        }
    }
    private WristCmd pollCmd() {
        // Returns null on an empty queue, which sendNextCmd treats as the queue being finished.
        if (cmdQueue.isEmpty() || cmdQueue.size() == 0)
            return null;
        return cmdQueue.remove(0);
    }
    protected void sendNextCmd(){
        int state;
        int groupType,cmdType,groupIndex;
        boolean isSuccess=false;
        // The previous command is closed with CMD_END_STATE before the next one is polled, using
        // isSending as its success flag.
        if(currentCmd!=null){
            QNLogUtils.log("ISendManager", "nextCmd--ACTION_CMD_END_STATE");
            broadcastCmdState(WristStateConst.CMD_END_STATE, currentCmd.getCmdGroupType(), currentCmd.getCmdType(), currentCmd.getGroupIndex(), isSending);
        }
        currentCmd= pollCmd();
        // Empty queue: broadcasts the completed state with the NONE group and command types, index
        // 10 and success true. currentCmd stays null, so the next enqueue restarts sending.
        if(currentCmd==null){
            QNLogUtils.log("ISendManager", "nextCmd--ACTION_CMD_COMPLETED");
            state=WristStateConst.CMD_COMPLETED_STATE;
            groupType=WristCmdConst.GROUP_TYPE_NONE_CMD;
            cmdType=WristCmdConst.GROUP_TYPE_NONE_CMD;
            groupIndex=10;
            isSuccess=true;
        }else {
            isSending=bleManager.handlePacket(currentCmd.getCmd(),currentCmd.getUuid());
            if(isSending){
                // The group timer is restarted on every send in the group, so it measures 10000 ms
                // from the latest send.
                if(currentCmd.getCmdGroupType()==1004 || currentCmd.getCmdGroupType()==1005){
                    handler.removeCallbacks(groupTimeoutRunnable);
                    handler.postDelayed(groupTimeoutRunnable, 10000L);
                }
                if(currentCmd.isNoResponse()==false){
                    handler.postDelayed(timeoutRunnable, 3000L);
                }else{
                    handler.postDelayed(nextCmdRunnable, 500L);

                }
            }else{
                if(currentCmd.getCmdGroupType()==1004 || currentCmd.getCmdGroupType()==1005){
                    handler.removeCallbacks(groupTimeoutRunnable);
                    WristStateCallback listener= SyncHealthListenerUtils.getInstance().getSyncListener();
                    if(listener!=null){
                        listener.onStateChanged(currentCmd.getCmdGroupType(), currentCmd.getGroupIndex());
                    }
                }
                removeCmdsOfGroup(currentCmd.getCmdGroupType());
                handler.postDelayed(nextCmdRunnable, 500L);
            }
            QNLogUtils.log("ISendManager", "nextCmd--wristCmd："+isSending);
            state=WristStateConst.CMD_START_STATE;
            groupType=currentCmd.getCmdGroupType();
            cmdType=currentCmd.getCmdType();
            groupIndex=currentCmd.getGroupIndex();
            isSuccess=isSending;
        }
        broadcastCmdState(state, groupType, cmdType, groupIndex, isSuccess);
    }

    protected void broadcastCmdState(int state, int groupType, int cmdType, int index, boolean isSuccess){
        Intent intent=new Intent();
        intent.setAction("action_cmd_state");
        intent.putExtra("extra_cmd_state_type", state);
        intent.putExtra("extra_wrist_group_type", groupType);
        intent.putExtra("extra_wrist_cmd_type", cmdType);
        intent.putExtra("extra_cmd_group_index", index);
        intent.putExtra("extra_cmd_state_issuc", isSuccess);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected boolean enqueueCmd(WristCmd cmd){
        // Clearing empties only the pending queue. A command already in flight keeps its timers.
        if (cmd.isNeedClear()) {
            clearCmds();
        }
        boolean result=cmdQueue.add(cmd);
        sendIfIdle();
        return result;
    }

    /**
     * Only pending commands are removed. currentCmd and any posted timers are left untouched.
     */
    public void clearCmds() {
        cmdQueue.clear();
    }

}
