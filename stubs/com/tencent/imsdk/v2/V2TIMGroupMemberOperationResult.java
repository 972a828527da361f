// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): per-user result of invite/kick.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    public static final int OPERATE_RESULT_FAIL = 0;
    public static final int OPERATE_RESULT_SUCC = 1;
    public static final int OPERATE_RESULT_INVALID = 2;

    private final String memberID;
    private final int result;

    V2TIMGroupMemberOperationResult(String memberID, int result) {
        this.memberID = memberID;
        this.result = result;
    }

    public String getMemberID() {
        return memberID;
    }

    public int getResult() {
        return result;
    }
}
