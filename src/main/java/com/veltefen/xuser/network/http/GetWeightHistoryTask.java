/*
 * Loads a customer's history of one body measure and prepares bounds for charting it. type picks
 * the endpoint: 2 waist, 3 hip, 4 muscle mass, 5 fat mass, and any other value weight. The three
 * constructors send "userid" and "day" plus either a record count "size" or a day count "daycnt".
 * parseOk drops zero readings and writes the rest into customer.weightRecord. It copies the goal
 * and warning values and derives customer.topValue and downValue from the minimum and maximum
 * reading.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.utils.StringParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeightHistoryTask extends PlatformTask {

    /**
     * Boxed Floats filled by parseOk, so the max-equals-min test there compares values with equals
     * rather than references.
     */
    private Float totalWeight = 0.0f, maxWeight = 0.0f, minWeight = 0.0f;
    public int type;
    public Customer customer;
    /**
     * Ends true only after the four-argument constructor, marking a query by "daycnt" instead of
     * "size".
     */
    public boolean isSureDays;// 是否根据具体days筛选数据

    /** 对应网络请求body中的参数 */
    public String day = "";
    public Integer querySize; // size
    public Integer dayCount; // daycnt

    /**
     * Builds a fresh Customer carrying only userId. Parse results land on that object, which
     * callers reach through the public customer field.
     */
    public GetWeightHistoryTask(int cusId, String day, int queryCount, int type) {
        isSureDays = false;
        this.type = type;
        this.day = day;
        this.querySize = queryCount;
        this.customer = new Customer();
        customer.userId = cusId;
        bodyKv.put("userid", cusId);
        bodyKv.put("size", queryCount);
        bodyKv.put("day", day);
    }

    public GetWeightHistoryTask(Customer customer, String day, int type) {
        isSureDays = false;
        this.customer = customer;
        this.type = type;
        this.day = day;
        bodyKv.put("userid", customer.userId);
        // The assignment inside the put sets querySize to 30 and sends the same 30 as "size".
        bodyKv.put("size", querySize = 30);
        bodyKv.put("day", day);
    }

    /** 按 daycnt 指定的天数查询 */
    public GetWeightHistoryTask(Customer customer, String day, int type, int days) {
        isSureDays = false;
        this.customer = customer;
        this.type = type;
        this.day = day;
        this.dayCount = days;
        bodyKv.put("userid", customer.userId);
        bodyKv.put("daycnt", days);
        // The flag is reset to true after the first assignment, so this constructor ends with
        // isSureDays true. No "size" is sent and querySize stays null.
        isSureDays = true;
        bodyKv.put("day", day);
    }

    /** body为json的解析 */
    protected void parseOk() throws JSONException {
        JSONObject objJson = rspJo.getJSONObject("obj");
        JSONArray jsa = objJson.getJSONArray("detail_weight");
        JSONArray jsaArray = new JSONArray();
        for (int i = 0; i < jsa.length(); i++) {
            JSONObject obj = jsa.getJSONObject(i);
            // A reading is dropped only when its text is exactly "0.0" or "0". Text such as "0.00"
            // is kept, and so is a missing weight, which optString returns as "".
            if (!(obj.optString("weight").equals("0.0")) && !(obj.optString("weight").equals("0"))) {
                jsaArray.put(jsa.getJSONObject(i));
            }
        }
        // weightRecord is 2 by n: row 0 holds weight strings, row 1 holds day strings, in server
        // order, where n is the count of kept readings.
        customer.weightRecord = new String[2][jsaArray.length()];
        customer.goalWeight = objJson.optString("goal_weight");
        // 上线警告
        customer.upWorning = objJson.optString("weight_top");
        // 下线警告
        customer.downWorning = objJson.optString("weight_lower");
        // jsaArray already excludes zero readings, so j advances together with i and every slot is
        // filled. The maxWeight found here is recomputed from the first record below.
        for (int i = 0, j = -1; i < customer.weightRecord[0].length; i++) {
            if (!(jsaArray.getJSONObject(i).optString("weight").equals("0.0"))
                    && !(jsaArray.getJSONObject(i).optString("weight").equals("0"))) {
                j++;
                if (StringParser.toFloat(jsaArray.getJSONObject(i).optString("weight")) > maxWeight) {
                    maxWeight = StringParser.toFloat(jsaArray.getJSONObject(i).optString("weight"));
                }
                customer.weightRecord[0][j] = jsaArray.getJSONObject(i).optString("weight");
                customer.weightRecord[1][j] = jsaArray.getJSONObject(i).optString("day");
            }
        }
        if (customer.weightRecord[0].length > 0) {
            if (customer.weightRecord[0][0] != null) {
                // 如果第一组数据不为空
                maxWeight = StringParser.toFloat(customer.weightRecord[0][0]);
                minWeight = StringParser.toFloat(customer.weightRecord[0][0]);
                for (int i = 0; i < customer.weightRecord[0].length; i++) {
                    if (customer.weightRecord[0][i] != null) {
                        if (StringParser.toFloat(customer.weightRecord[0][i]) > maxWeight) {
                            maxWeight = StringParser.toFloat(customer.weightRecord[0][i]);
                        }
                        if (StringParser.toFloat(customer.weightRecord[0][i]) < minWeight) {
                            minWeight = StringParser.toFloat(customer.weightRecord[0][i]);
                        }
                        totalWeight += StringParser.toFloat(customer.weightRecord[0][i]);
                    }

                }
                // Equal bounds get a margin of 3: all readings at 65 give top 68 and down 62.
                // Otherwise a fifth of the range pads each side: min 60 and max 70 give top 72 and
                // down 58. With no readings, the fixed 80 and 60 below are used.
                if (maxWeight.equals(minWeight)) {
                    customer.topValue = maxWeight + 3;
                    customer.downValue = minWeight - 3;
                } else {
                    customer.topValue = (float) (maxWeight + (maxWeight - minWeight) / 5.0);
                    customer.downValue = (float) (minWeight - (maxWeight - minWeight) / 5.0);
                }
            } else {
                customer.topValue = 80f;
                customer.downValue = 60f;
            }
        } else {
            customer.topValue = 80f;
            customer.downValue = 60f;
        }
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        // The paths are matched exactly as written, spelling included. Any type other than 2 to 5
        // falls to the weight history path.
        return type == 2 ? platformServer.concat("/friend/waist_histroy") : //
                (type == 3 ? platformServer.concat("/friend/hip_histroy") : //
                        (type == 4 ? platformServer.concat("/friend/muscle_mass_history")://
                                (type == 5 ? platformServer.concat("/friend/fat_mass_history")
                                        : platformServer.concat("/friend/weight_histroy_new"))));
    }

    /** 请求成功时的操作 */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /** 请求结果错误时的操作 */
    public void applyTransportFailure(int responseCode, String detailCode, ResultCode result) {
        rspCode = responseCode;
        if (!TextUtils.isEmpty(detailCode)) {
            setErrorMsg(detailCode);
        }
        isNotifyUI = true;
        if (result == ResultCode.ERROR && responseCode > 0) {
            setResultCode(result.setCode(responseCode));
        } else {
            setResultCode(result);
        }
    }

}
