/*
 * Base class for bytes received from a wristband. It logs each packet, hands it to the subclass's
 * processData, and then decides whether the packet is the reply that lets WristSendManager move to
 * the next queued command. It reads and drives the send manager's shared state directly: its
 * currentCmd, handler and timeout runnables. When a reply matches, the reply timeout is cancelled
 * and the next command is sent 500 ms later on the send manager's handler.
 */
package com.dravanex.wrist.command;

import android.content.Context;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.utils.ConvertUtils;

public abstract class WristReceiveManager {


    protected Context context;
    protected WristSendManager sendManager;
    protected WristCmd currentCmd;

    public WristReceiveManager(Context context, WristSendManager wristSendManager) {
        this.context=context;
        this.sendManager=wristSendManager;
    }
    public void receiveData(byte[] data){
        if(data==null||data.length==0){
            return ;
        }
        // When the send manager has no current command, the previously copied command is kept.
        if(sendManager.currentCmd!=null){
            currentCmd=sendManager.currentCmd;
        }
        QNLogUtils.logAndWrite("IReceiveManager", "接收的手环数据："+ConvertUtils.bytesToHexStr(data));
        // The 3000 ms reply timeout is cancelled only when the expected reply arrives or the queue ends.
        if(currentCmd==null){
            QNLogUtils.error("IReceiveManager", "收到回复，且当前命令为null");
            return;
        }
        // For group types 1004 and 1005, any received packet cancels the 10000 ms group timeout,
        // whether or not it matches.
        if(currentCmd.getCmdGroupType()==1004 ||currentCmd.getCmdGroupType()==1005){
            sendManager.handler.removeCallbacks(sendManager.groupTimeoutRunnable);
        }
        processData(data);
        // If the send manager has become idle, only the reply timeout is cancelled and no matching
        // is done.
        if(sendManager.currentCmd==null){
            sendManager.handler.removeCallbacks(sendManager.timeoutRunnable);
            return ;
        }
        String receiveString=ConvertUtils.bytesToHexStr(data);
        String responseString=ConvertUtils.bytesToHexStr(currentCmd.getResponse());
        String lastResponseString=ConvertUtils.bytesToHexStr(currentCmd.getLastResponse());
        // Single-reply rule: when the command has no last-response pattern and expects a reply,
        // the packet matches if its hex text contains the hex text of getResponse.
        if(TextUtils.isEmpty(lastResponseString)&&currentCmd.isNoResponse()==false){
            QNLogUtils.log("IReceiveManager", "收到回复，且当前命令需要回复,校验方式为第一条命令");
            if(receiveString.contains(responseString)) {
                //收到正确回复
                sendManager.handler.removeCallbacks(sendManager.timeoutRunnable);
                sendManager.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendManager.sendNextCmd();

                    }
                }, 500);

            }

        }else{
            // Multi-packet rule: only a packet containing the last-response hex advances the
            // queue. Intermediate packets, or packets for commands that expect no reply, leave the
            // timeout running.
            if(!TextUtils.isEmpty(lastResponseString)&&receiveString.contains(lastResponseString)) {
                QNLogUtils.log("IReceiveManager", "收到回复，且当前命令需要回复,校验方式为最后一条命令");
                sendManager.handler.removeCallbacks(sendManager.timeoutRunnable);
                sendManager.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendManager.sendNextCmd();

                    }
                }, 500);
            }else{
                QNLogUtils.log("IReceiveManager", "收到回复，且当前命令不需要回复或为手环回复的多条命令中的一条");
            }
        }

    }
    /**
     * Implemented by subclasses and called for each non-empty packet while a command is known.
     */
    protected abstract void processData(byte[] data);

}
