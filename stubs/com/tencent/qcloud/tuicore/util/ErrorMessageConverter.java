// Stand-in for TUICore (com.tencent.qcloud.tuicore.util): turns Chat SDK error codes into readable text.
package com.tencent.qcloud.tuicore.util;

public class ErrorMessageConverter {
    public static String convertIMError(int code, String msg) {
        switch (code) {
            case 6014:
                return "未登录";
            case 6017:
                return "参数无效";
            case 10004:
                return "没有权限";
            case 10007:
                return "不是群成员";
            case 10010:
                return "群组不存在";
            case 20007:
                return "对方已将你拉黑";
            case 30001:
                return "对方不是你的好友";
            case 30515:
                return "你们已经是好友";
            case 30516:
                return "对方拒绝任何人加好友";
            case 30525:
                return "你在对方的黑名单中";
            default:
                return msg == null ? "" : msg;
        }
    }
}
