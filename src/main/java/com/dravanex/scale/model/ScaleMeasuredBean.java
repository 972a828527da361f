package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 测量结果与测量用户
 */
public class ScaleMeasuredBean implements Parcelable {

    private BleScaleData data;
    private BleUser user;

    public ScaleMeasuredBean() {
    }

    protected ScaleMeasuredBean(Parcel in) {
        data = in.readParcelable(BleScaleData.class.getClassLoader());
        user = in.readParcelable(BleUser.class.getClassLoader());
    }

    public BleScaleData getData() {
        return data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public BleUser getUser() {
        return user;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    /**
     * A copy whose BMI is worked out from the weight and the user's height (kg / m², one decimal).
     * Null when there is no data.
     */
    public ScaleMeasuredBean generate() {
        if (data == null) {
            return null;
        }
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        BleScaleData copy = new BleScaleData();
        copy.setWeight(data.getWeight());
        copy.setResistance(data.getResistance());
        copy.setBodyfat(data.getBodyfat());
        copy.setMeasureTime(data.getMeasureTime());
        copy.setBmi(data.getBmi());
        if (user != null && user.getHeight() > 0) {
            double meters = user.getHeight() / 100.0;
            copy.setBmi(new BigDecimal(data.getWeight() / (meters * meters)).setScale(1, RoundingMode.HALF_UP).doubleValue());
        }
        bean.setData(copy);
        bean.setUser(user);
        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
