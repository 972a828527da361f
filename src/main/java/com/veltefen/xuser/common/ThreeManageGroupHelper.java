/*
 * Fetches the user's three-specialist chat group from the server, normalizes its group ID and
 * title, and keeps them in preferences under "co.management.group" and "tab_group_name".
 * fetchAndUpdate first checks FollowMePostLoginHelper.canRequestCgm and then calls
 * CgmJsonTransport.getThreeManageGroup. The response goes through applyResponse, which writes both
 * keys and reports whether either one changed. On skip, success and failure alike, fetchAndUpdate
 * reports to ThreeManageGroupApiTaskTrace and ThreeManageGroupReadiness and then runs the
 * completion on the main thread. All reads go through readStoredGroupId, which migrates an older
 * int value and strips a "test_" prefix, writing the cleaned value back so that
 * hasThreeManageGroup, getLegacyGroupIdInt and the tab title refresh all see the same ID.
 */
package com.veltefen.xuser.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.core.L;
import com.common.core.application.LifeActCallBack;
import com.common.core.im.model.ImIdentifier;
import com.google.gson.Gson;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.utils.EmptyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 「我的三师」群组：getThreeManageGroup 成功后写入偏好并刷新 Tab 展示。 */
public final class ThreeManageGroupHelper {

    /**
     * Bound to the main looper, so runOnMain can post completions here when a callback arrives on
     * another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreeManageGroupHelper() {}

    /**
     * 解析 getThreeManageGroup 响应并写偏好（与 {@link #fetchAndUpdate(Runnable)} 成功路径一致）。
     *
     * @return 群 ID 或群名称相对解析前是否有变化
     */
    public static boolean applyResponse(Object object) throws JSONException {
        // This snapshot goes through the same migration and stripping as a normal read. A stored
        // "test_123" is therefore seen as "123", and a server reply of 123 is not counted as a
        // change.
        String beforeGroup = readStoredGroupId();
        String beforeName = PreferenceHelper.getString("tab_group_name");
        String gid = "";
        String name = "";
        JSONObject resJson = parseResponseObject(object);
        if (resJson != null) {
            // The isNull check turns a JSON null into a Java null, so JSONObject.NULL is never
            // passed to normalizedTargetId.
            Object groupIdObj = resJson.isNull("groupId") ? null : resJson.opt("groupId");
            String normalizedGroupId = ImIdentifier.normalizedTargetId(groupIdObj);
            // Falls back to "id" when groupId is missing, invalid or "0". The fallback value is
            // not checked here; the test further down decides whether it is stored.
            if (!ImIdentifier.isValidTargetId(normalizedGroupId) || "0".equals(normalizedGroupId)) {
                Object alt = resJson.isNull("id") ? null : resJson.opt("id");
                normalizedGroupId = ImIdentifier.normalizedTargetId(alt);
            }
            name = EmptyUtils.optStringSafely(resJson, "title", "");
            if (TextUtils.isEmpty(name)) {
                name = EmptyUtils.optStringSafely(resJson, "groupName", "");
            }

            // An invalid or "0" result clears the stored group, so a reply without a group removes
            // one saved earlier. Example: groupId "test_456" is stored as "456".
            if (ImIdentifier.isValidTargetId(normalizedGroupId) && !"0".equals(normalizedGroupId)) {
                gid = stripLegacyTestPrefix(normalizedGroupId);
                PreferenceHelper.putString("co.management.group", gid);
            } else {
                PreferenceHelper.putString("co.management.group", "");
            }

            if (!TextUtils.isEmpty(name)) {
                PreferenceHelper.putString("tab_group_name", name);
            } else {
                // An empty title is stored as "" so that an older title does not remain after the
                // group loses its name.
                PreferenceHelper.putString("tab_group_name", "");
                name = "";
            }
        } else {
            // With no usable object, both keys are cleared and gid and name stay "". The call then
            // reports a change only if something was stored before.
            PreferenceHelper.putString("co.management.group", "");
            PreferenceHelper.putString("tab_group_name", "");
        }
        // A null earlier title counts as "". Example: before ("", null) and after ("", "") gives
        // changed = false.
        boolean changed = !TextUtils.equals(beforeGroup, gid)
                || !TextUtils.equals(beforeName != null ? beforeName : "", name != null ? name : "");
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement 三师 group updated changed=" + changed
                + " groupId=" + gid + " title=" + (name != null ? name : ""));
        return changed;
    }

    /** 本地偏好中「三师群」TIM targetId（服务端 groupId）。 */
    public static String getGroupIdString() {
        return readStoredGroupId();
    }

    /** 读偏好并做 test_ 剥离/旧 int 迁移（幂等）。 */
    private static String readStoredGroupId() {
        // An invalid or "0" string here sends the read to the int migration, which reads the same
        // key.
        String raw = ImIdentifier.normalizedTimGroupId(PreferenceHelper.getString("co.management.group"));
        if (!ImIdentifier.isValidTargetId(raw) || "0".equals(raw)) {
            raw = migrateLegacyIntGroupIdIfNeeded();
        }
        if (ImIdentifier.isValidTargetId(raw) && !"0".equals(raw)) {
            String stripped = stripLegacyTestPrefix(raw);
            // Writes back only when stripping changed the value, so repeated reads cause no
            // further writes.
            if (!TextUtils.equals(raw, stripped)) {
                PreferenceHelper.putString("co.management.group", stripped);
            }
            return stripped;
        }
        return "";
    }

    /** 若群 ID 写成 test_xxx 且后缀为数字，剥离为数字群 ID。 */
    private static String stripLegacyTestPrefix(String groupId) {
        // Only "test_" followed by a numeric suffix is stripped: "test_789" becomes "789", while
        // "test_abc" is returned as it is. substring(5) skips the five-character prefix.
        if (TextUtils.isEmpty(groupId) || !groupId.startsWith("test_")) {
            return groupId;
        }
        String suffix = groupId.substring(5);
        return ImIdentifier.isNumericTargetId(suffix) ? suffix : groupId;
    }

    /**
     * Converts an older int value under the same key into string form. A value of 0 or less means
     * no group and returns "" without writing. Example: int 42 is written back as "42".
     */
    private static String migrateLegacyIntGroupIdIfNeeded() {
        int legacy = PreferenceHelper.getInt("co.management.group");
        if (legacy <= 0) {
            return "";
        }
        String migrated = String.valueOf(legacy);
        PreferenceHelper.putString("co.management.group", migrated);
        return migrated;
    }

    /** 只要 co.management.group 已建群，即视为有三师群。 */
    public static boolean hasThreeManageGroup() {
        return !TextUtils.isEmpty(getGroupIdString());
    }

    /** 聊天首页消息列表是否展示三师，与是否有三师群一致。 */
    public static boolean shouldShowThreeDoctorsOnHomeMessage() {
        return hasThreeManageGroup();
    }

    /** 偏好中保存的医生用户 ID；无效时为 0。 */
    public static int parseDoctorUserId() {
        return parsePositiveUserId(PreferenceHelper.getString("my.doctor.userid"));
    }

    public static int parseDietitianUserId() {
        return parsePositiveUserId(PreferenceHelper.getString("my.dietitian.userid"));
    }

    /**
     * Returns 0 for empty text, "0", non-numeric text, text too large for int, and negative
     * numbers. Examples: "12" gives 12, "-5" gives 0, and "99999999999" throws
     * NumberFormatException and gives 0.
     */
    private static int parsePositiveUserId(String raw) {
        if (TextUtils.isEmpty(raw) || "0".equals(raw)) {
            return 0;
        }
        try {
            int id = Integer.parseInt(raw);
            return id > 0 ? id : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 群 ID 按整型返回；无三师群时为 0。 */
    public static int getLegacyGroupIdInt() {
        // Reads through readStoredGroupId, so migration and prefix stripping happen before the int
        // conversion.
        return ImIdentifier.legacyIntFromNumericTargetId(readStoredGroupId());
    }

    /**
     * 把响应转为 {@link org.json.JSONObject}；数组取第一个元素，空对象返回 null。
     */
    private static JSONObject parseResponseObject(Object object) throws JSONException {
        // Both null and empty objects map to null, and applyResponse treats null as a request to
        // clear both keys.
        if (object == null) {
            return null;
        }
        if (object instanceof JSONObject) {
            JSONObject jo = (JSONObject) object;
            return EmptyUtils.isNotEmptyJsonObject(jo) ? jo : null;
        }
        // Any other input is serialized with Gson and parsed again with org.json. For a top-level
        // array, only the first element is used, and only when it is a non-empty object.
        String raw = new Gson().toJson(object);
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String trimmed = raw.trim();
        if (trimmed.startsWith("[")) {
            JSONArray arr = new JSONArray(raw);
            if (arr.length() > 0) {
                JSONObject j = arr.optJSONObject(0);
                if (EmptyUtils.isNotEmptyJsonObject(j)) {
                    return j;
                }
            }
            return null;
        }
        // Malformed text throws JSONException to the caller. fetchAndUpdate catches it and clears
        // the stored values.
        JSONObject obj = new JSONObject(raw);
        return EmptyUtils.isNotEmptyJsonObject(obj) ? obj : null;
    }

    public static void fetchAndUpdate(Runnable completion) {
        fetchAndUpdate("fetchAndUpdate", completion);
    }

    public static void fetchAndUpdate(String scene, Runnable completion) {
        // When the request is not allowed, no network call is made, but waiters still get the
        // currently stored ID and the completion still runs.
        if (!FollowMePostLoginHelper.canRequestCgm()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow ThreeDoctors.fetch skip canRequestCgm=false → completion");
            ThreeManageGroupApiTaskTrace.recordSkip("canRequestCgm=false scene=" + scene);
            // 跳过请求时也发出“已完成”信号
            ThreeManageGroupReadiness.notifyFetchCompleted(getGroupIdString());
            runOnMain(completion);
            return;
        }
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow ThreeDoctors.fetch start api=getThreeManageGroup");
        ThreeManageGroupApiTaskTrace.recordStart(scene);
        CgmJsonTransport.getThreeManageGroup(new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject response) {
                if (response != null) {
                    L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow ThreeDoctors.fetch rawLen="
                            + response.toJSONString().length() + " raw=" + response.toJSONString());
                } else {
                    L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow ThreeDoctors.fetch raw=null");
                }
                boolean changed;
                // If conversion or parsing throws, applyResponse(null) clears both keys, so a
                // broken reply acts like an empty one. changed keeps false only if that second
                // call throws as well.
                try {
                    JSONObject resJson = CgmJsonHelper.toOrgJson(response);
                    changed = applyResponse(resJson);
                } catch (JSONException ignored) {
                    changed = false;
                    try {
                        changed = applyResponse(null);
                    } catch (JSONException ignored2) {
                    }
                }
                // Reads the stored value again instead of reusing applyResponse's local result, so
                // trace, tab and readiness all get the same normalized ID.
                String groupId = getGroupIdString();
                L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow ThreeDoctors.fetch ok groupId=" + groupId + " → completion");
                ThreeManageGroupApiTaskTrace.recordSuccess(response, groupId, changed);
                // The tab is refreshed before readiness is signalled and before the completion
                // runs.
                notifyAfterSuccessfulFetch(groupId, changed);
                ThreeManageGroupReadiness.notifyFetchCompleted(groupId);
                runOnMain(completion);
            }

            @Override
            public void onToast(String msg) {}

            @Override
            public void onFail(Throwable throwable) {
                // Failure leaves the stored values untouched, so waiters receive whatever group ID
                // was saved before.
                L.w(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement 三师 group fetch failed msg="
                        + (throwable != null ? throwable.getMessage() : null));
                String groupId = getGroupIdString();
                L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow ThreeDoctors.fetch fail groupId=" + groupId + " → completion");
                ThreeManageGroupApiTaskTrace.recordFail(throwable != null ? throwable.getMessage() : null, groupId);
                ThreeManageGroupReadiness.notifyFetchCompleted(groupId);
                runOnMain(completion);
            }
        });
    }

    /** 进入 {@link com.veltefen.xuser.MainTabActivity} 前拉一次。 */
    public static void fetchAndUpdateBeforeMainTab(Runnable completion) {
        fetchAndUpdate("beforeMainTab", completion);
    }

    /** {@code isOpenFollowMe != 1} 时跳过，不发请求，直接回调。 */
    public static void fetchAndUpdateBeforeFollowMeMainTab(Runnable completion) {
        int isOpenFollowMe = PreferenceHelper.getInt("isOpenFollowMe");
        // Unlike the skip inside fetchAndUpdate, this path does not call
        // ThreeManageGroupReadiness; it only records the skip and runs the completion.
        if (isOpenFollowMe != 1) {
            L.i(LifeActCallBack.IM_LOG_TAG,
                    "loginFlow ThreeDoctors.beforeMainTab skipFetch isOpenFollowMe=" + isOpenFollowMe);
            ThreeManageGroupApiTaskTrace.recordSkip("beforeFollowMeMainTab isOpenFollowMe=" + isOpenFollowMe);
            runOnMain(completion);
            return;
        }
        L.i(LifeActCallBack.IM_LOG_TAG,
                "loginFlow ThreeDoctors.beforeMainTab fetchThenLaunch isOpenFollowMe=1");
        fetchAndUpdate("beforeFollowMeMainTab", completion);
    }

    private static void notifyAfterSuccessfulFetch(String groupId, boolean changed) {
        // The refresh is skipped only when nothing changed and there is no group; an unchanged
        // group that exists still refreshes the title. The refresh happens only if
        // MainTabActivity.gInstance is set.
        if (!changed && TextUtils.isEmpty(groupId)) {
            return;
        }
        MainTabActivity tab = MainTabActivity.gInstance;
        if (tab != null) {
            tab.refreshThreeManageGroupTabTitle();
        }
    }

    private static void runOnMain(Runnable runnable) {
        // A null completion is ignored. On the main thread the completion runs inline; otherwise
        // it is posted to MAIN.
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
