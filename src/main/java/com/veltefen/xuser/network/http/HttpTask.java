/*
 * Base for queued HTTP requests. A subclass fills nameValuePair and supplies getUrl. After the
 * response arrives, parseRspBody sends the body by resultDataType to parseJson or parseUnknow,
 * which record the outcome in resultCode and errorMsg. sendTask and add2PendTask hand tasks to the
 * HttpTaskQueue singleton, and isNotifyUI decides whether the outcome is later delivered to
 * observers. The defaults are a POST request, a JSON result and an OK code.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;

public abstract class HttpTask {
	public static enum ResultCode {
		OK(200), ERROR(400), NET_EXCEPTION(300), NO_NET(301);

		private int code;

		private ResultCode(int cd) {
			code = cd;
		}

		/**
		 * Enum constants are single shared instances, so this changes the code that every holder
		 * of the constant sees, and it returns that same constant.
		 */
		public ResultCode setCode(int cd) {
			code = cd;
			return this;
		}

		public int getCode() {
			return code;
		}
	}

	public static enum HttpMethod {
		GET, POST
	}

	protected enum ResultDataType {
		XML, JSON, UNKNOW, RC4R
	}

	protected static final String TAG = "HttpTask";

	public void setCaller(Object caller) {
		this.caller = caller;
	}

	public Object getCaller() {
		return this.caller;
	}

	/**
	 * Get http method
	 * 
	 * @return HttpMethod
	 */
	public HttpMethod getMethod() {
		return method;
	}

	public abstract String getUrl();

	/**
	 * The LinkedHashMap keeps insertion order, so getParams emits the pairs in the order they were
	 * put.
	 */
	protected HashMap<String, Object> nameValuePair = new LinkedHashMap<String, Object>();
	protected HttpMethod method = HttpMethod.POST;
	private ResultCode resultCode = ResultCode.OK;
	private String errorMsg = "";
	protected ResultDataType resultDataType = ResultDataType.JSON;
    protected int taskId = CommonUtils.getTaskId();
	protected volatile boolean isNotifyUI = true;

	private Object caller = null;

	/**
	 * Only the result code is restored; errorMsg keeps its last value.
	 */
	protected void reset() {
		resultCode = ResultCode.OK;
	}

	protected void sendTask(HttpTask task) {
		HttpTaskQueue.getInstance().addTask(task);
	}

	protected void add2PendTask(HttpTask task) {
		HttpTaskQueue.getInstance().addTask2Pend(task);
	}

	/**
	 * Joins the pairs as key=value with & between them, using each value's string form. For keys a
	 * then b with values 1 and x the result is "a=1&b=x". An empty key adds no pair, but its
	 * separator is still written.
	 */
	public String getParams() {
		String key;
		Iterator<String> iterator = nameValuePair.keySet().iterator();
		StringBuilder urlBuilder = new StringBuilder();
		while (iterator.hasNext()) {
			key = iterator.next();
			// use key but not key.toString()
			if (!TextUtils.isEmpty(key)) {
				urlBuilder.append(key).append("=").append(nameValuePair.get(key));
			}
			if (iterator.hasNext()) {
				urlBuilder.append("&");
			}
		}
		return urlBuilder.toString();
	}

	protected byte[] getPostBody() {
		return null;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCode resultCode) {
		this.resultCode = resultCode;

	}

	public int getTaskId() {
		return taskId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void onServerError() {
		// Pairs a fixed user-facing message with the ERROR code; onNetException does the same for
		// NET_EXCEPTION.
		resultCode = ResultCode.ERROR;
		errorMsg = "服务器错误";
	}

	public void onNetException() {
		resultCode = ResultCode.NET_EXCEPTION;
		errorMsg = "网络异常";
	}

	protected abstract void parseJson(String body) throws JSONException;

	protected void parseUnknow(final String body){
		return;
	};

	/**
	 * XML and RC4R bodies are not handed to any parser.
	 */
	public final void parseRspBody(String body) throws JSONException {
		if (resultDataType == ResultDataType.JSON) {
			parseJson(body);
		} else if (resultDataType == ResultDataType.UNKNOW) {
			parseUnknow(body);
		}
	}
	
}
