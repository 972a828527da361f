/*
 * Builds a paged history query for one kind of band data. The constructor puts page, size and a
 * numeric type code into bodyKv, and getUrl appends the path to the platform server address.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class GetBandDataHistoryTask extends PlatformTask {
	
	public static enum DataType {
		STEP(1), HEARTRATE(2), SLEEP(3);
		
		private int dataType;
		
		private DataType(int type) {
			this.dataType = type;
		}
		
		/**
		 * Returns the code sent as "type"; for example, HEARTRATE gives 2.
		 */
		public int type(){
			return dataType;
		}
	}

	public GetBandDataHistoryTask(int page, int size, DataType type) {
		bodyKv.put("page", page);
		bodyKv.put("size", size);
		// type must not be null, since type() is called on it.
		bodyKv.put("type", type.type());
	}

	@Override
	protected void parseOk() throws JSONException {

	}

	@Override
	public String getUrl() {
		return PlatformTask.getPlatformServer()
				.concat("/SignsExpand/get_banddata_history");
	}

}
