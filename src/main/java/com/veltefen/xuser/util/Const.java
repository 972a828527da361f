package com.veltefen.xuser.util;

/**
 * Values the chat screen's camera paths use: the chat category (1 one-to-one, 2 group, as
 * MsgBase.msgCategory), the message type (2 image, 4 video, as MsgBase.msgType), the status a
 * message is stored with before it is sent, and the request code of the crop screen.
 */
public class Const {
    public static final int USER = 1;
    public static final int GROUP = 2;

    public static final int MESSAGE_IMAGE = 2;
    public static final int MESSAGE_VIDEO = 4;

    public static final int MSG_UNSENT = 0;

    public static final int REQUESTCODE_CROP_AVATAR = 69;
}
