/*
 * Holds live totals (steps, calories, distance, active minutes) and the current heart rate, and
 * can be passed between Android components as a Parcelable. writeToParcel writes the five ints in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR calls that
 * constructor when Android rebuilds the object. The public no-argument constructor is for building
 * the object in code and leaves every field at 0.
 */
package com.yolanda.health.qnblesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实时数据
 */
public class QNRealTimeData implements Parcelable {
    private int sumStep;//步数
    private int sumCalories;//卡路里
    private int sumDistance;//距离
    private int sumActiveMinute;//运动时间：分钟
    private int heartRate;//心率

    public QNRealTimeData() {
        super();
    }

    /**
     * Reads must follow the order used in writeToParcel exactly. The ints carry no names, so
     * swapping two lines would silently move, for example, calories into distance.
     */
    protected QNRealTimeData(Parcel in) {
        sumStep = in.readInt();
        sumCalories = in.readInt();
        sumDistance = in.readInt();
        sumActiveMinute = in.readInt();
        heartRate = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Creator<QNRealTimeData> CREATOR = new Creator<QNRealTimeData>() {
        @Override
        public QNRealTimeData createFromParcel(Parcel in) {
            return new QNRealTimeData(in);
        }

        @Override
        public QNRealTimeData[] newArray(int size) {
            return new QNRealTimeData[size];
        }
    };

    public int getHeartRate() {
        return heartRate;
    }

    public int getSumActiveMinute() {
        return sumActiveMinute;
    }

    public int getSumCalories() {
        return sumCalories;
    }

    public int getSumDistance() {
        return sumDistance;
    }

    public int getSumStep() {
        return sumStep;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSumActiveMinute(int sumActiveMinute) {
        this.sumActiveMinute = sumActiveMinute;
    }

    public void setSumCalories(int sumCalories) {
        this.sumCalories = sumCalories;
    }

    public void setSumDistance(int sumDistance) {
        this.sumDistance = sumDistance;
    }

    public void setSumStep(int sumStep) {
        this.sumStep = sumStep;
    }

    @Override
    public String toString() {
        return "QNRealTimeData{" +
                "sumStep=" + sumStep +
                ", sumCalories=" + sumCalories +
                ", sumDistance=" + sumDistance +
                ", sumActiveMinute=" + sumActiveMinute +
                ", heartRate=" + heartRate +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sumStep);
        dest.writeInt(sumCalories);
        dest.writeInt(sumDistance);
        dest.writeInt(sumActiveMinute);
        dest.writeInt(heartRate);
    }
}
