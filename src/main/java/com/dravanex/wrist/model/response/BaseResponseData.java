package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手环回复数据，type 为对应的命令组
 */
public class BaseResponseData implements Parcelable {

    private int type;

    public BaseResponseData() {
    }

    protected BaseResponseData(Parcel in) {
        type = in.readInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseResponseData> CREATOR = new Creator<BaseResponseData>() {
        @Override
        public BaseResponseData createFromParcel(Parcel in) {
            return new BaseResponseData(in);
        }

        @Override
        public BaseResponseData[] newArray(int size) {
            return new BaseResponseData[size];
        }
    };
}
