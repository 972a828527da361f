/*
 * Holds one record of health values and passes it between components through Parcel. By field
 * name, it covers an id string, a day timestamp, activity counts, sleep start and end times with
 * sleep durations, heart-rate readings, three exercise figures and three free-form record strings.
 * Values are stored exactly as the setters receive them, and nothing here computes or checks them.
 * The Parcel constructor and writeToParcel share one order of 21 fields, so any change to one must
 * be made in the other.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristHealthData implements Parcelable {
    private String b_user_id;
    /**
     * dayTimeStamp and the two sleep times are longs, and the rest are ints. The class keeps no
     * unit for any of them.
     */
    private long dayTimeStamp;
    private int distance;
    private int burn_calories;
    private int walk_step;
    private int total_active_time;
    /**
     * sport_record, sleep_record and heart_rate_record are stored and parcelled as-is, with no
     * parsing here.
     */
    private String sport_record;

    /**
     * Sleep start and end are kept independently, and nothing checks that the end follows the
     * start.
     */
    private long sleep_start_time;
    private long sleep_end_time;

    /**
     * The four sleep durations are separate ints, with no rule tying their sum to the start and
     * end times.
     */
    private int deep_sleep_time;
    private int light_sleep_time;
    private int active_sleep_time;
    private int conscious_sleep_time;
    private String sleep_record;

    /**
     * The three heart-rate ints and the record string are independent values; no average is
     * computed here from the record.
     */
    private int current_heart_rate;
    private int average_heart_rate;
    private int rest_heart_rate;
    private String heart_rate_record;

    /**
     * The three exercise figures are plain ints and are written last in the Parcel.
     */
    private int peak_exercise;
    private int cardiopul_monary_exercise;
    private int fat_exercise;

    public WristHealthData() {
    }

    /**
     * Reads the 21 fields in the exact order writeToParcel writes them: a string, a long, four
     * ints, a string, two longs, four ints, a string, three ints, a string and three ints. A
     * single mismatch would shift every later read.
     */
    protected WristHealthData(Parcel in) {
        b_user_id = in.readString();
        dayTimeStamp = in.readLong();
        distance = in.readInt();
        burn_calories = in.readInt();
        walk_step = in.readInt();
        total_active_time = in.readInt();
        sport_record = in.readString();
        sleep_start_time = in.readLong();
        sleep_end_time = in.readLong();
        deep_sleep_time = in.readInt();
        light_sleep_time = in.readInt();
        active_sleep_time = in.readInt();
        conscious_sleep_time = in.readInt();
        sleep_record = in.readString();
        current_heart_rate = in.readInt();
        average_heart_rate = in.readInt();
        rest_heart_rate = in.readInt();
        heart_rate_record = in.readString();
        peak_exercise = in.readInt();
        cardiopul_monary_exercise = in.readInt();
        fat_exercise = in.readInt();
    }

    /**
     * Lets the framework rebuild single records, and arrays of them, from a Parcel.
     */
    public static final Creator<WristHealthData> CREATOR = new Creator<WristHealthData>() {
        @Override
        public WristHealthData createFromParcel(Parcel in) {
            return new WristHealthData(in);
        }

        @Override
        public WristHealthData[] newArray(int size) {
            return new WristHealthData[size];
        }
    };

    /**
     * Returns 0, since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters return the stored values directly. A string field that was never set returns
     * null.
     */
    public int getActive_sleep_time() {
        return active_sleep_time;
    }

    public int getAverage_heart_rate() {
        return average_heart_rate;
    }

    public String getB_user_id() {
        return b_user_id;
    }

    public int getBurn_calories() {
        return burn_calories;
    }

    public int getCardiopul_monary_exercise() {
        return cardiopul_monary_exercise;
    }

    public int getConscious_sleep_time() {
        return conscious_sleep_time;
    }

    public int getCurrent_heart_rate() {
        return current_heart_rate;
    }

    public long getDayTimeStamp() {
        return dayTimeStamp;
    }

    public int getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public int getDistance() {
        return distance;
    }

    public int getFat_exercise() {
        return fat_exercise;
    }

    public String getHeart_rate_record() {
        return heart_rate_record;
    }

    public int getLight_sleep_time() {
        return light_sleep_time;
    }

    public int getPeak_exercise() {
        return peak_exercise;
    }

    public int getRest_heart_rate() {
        return rest_heart_rate;
    }

    public long getSleep_end_time() {
        return sleep_end_time;
    }

    public String getSleep_record() {
        return sleep_record;
    }

    public long getSleep_start_time() {
        return sleep_start_time;
    }

    public String getSport_record() {
        return sport_record;
    }

    public int getTotal_active_time() {
        return total_active_time;
    }

    public int getWalk_step() {
        return walk_step;
    }

    /**
     * The setters store values without checks, so negative counts or out-of-order sleep times are
     * kept and parcelled as given.
     */
    public void setActive_sleep_time(int active_sleep_time) {
        this.active_sleep_time = active_sleep_time;
    }

    public void setAverage_heart_rate(int average_heart_rate) {
        this.average_heart_rate = average_heart_rate;
    }

    public void setB_user_id(String b_user_id) {
        this.b_user_id = b_user_id;
    }

    public void setBurn_calories(int burn_calories) {
        this.burn_calories = burn_calories;
    }

    public void setCardiopul_monary_exercise(int cardiopul_monary_exercise) {
        this.cardiopul_monary_exercise = cardiopul_monary_exercise;
    }

    public void setConscious_sleep_time(int conscious_sleep_time) {
        this.conscious_sleep_time = conscious_sleep_time;
    }

    public void setCurrent_heart_rate(int current_heart_rate) {
        this.current_heart_rate = current_heart_rate;
    }

    public void setDayTimeStamp(long dayTimeStamp) {
        this.dayTimeStamp = dayTimeStamp;
    }

    public void setDeep_sleep_time(int deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFat_exercise(int fat_exercise) {
        this.fat_exercise = fat_exercise;
    }

    public void setHeart_rate_record(String heart_rate_record) {
        this.heart_rate_record = heart_rate_record;
    }

    public void setLight_sleep_time(int light_sleep_time) {
        this.light_sleep_time = light_sleep_time;
    }

    public void setPeak_exercise(int peak_exercise) {
        this.peak_exercise = peak_exercise;
    }

    public void setRest_heart_rate(int rest_heart_rate) {
        this.rest_heart_rate = rest_heart_rate;
    }

    public void setSleep_end_time(long sleep_end_time) {
        this.sleep_end_time = sleep_end_time;
    }

    public void setSleep_record(String sleep_record) {
        this.sleep_record = sleep_record;
    }

    public void setSleep_start_time(long sleep_start_time) {
        this.sleep_start_time = sleep_start_time;
    }

    public void setSport_record(String sport_record) {
        this.sport_record = sport_record;
    }

    public void setTotal_active_time(int total_active_time) {
        this.total_active_time = total_active_time;
    }

    public void setWalk_step(int walk_step) {
        this.walk_step = walk_step;
    }

    /**
     * Builds a one-line dump of all 21 fields. String fields are wrapped in single quotes, and an
     * unset one prints as 'null'.
     */
    @Override
    public String toString() {
        return "WristHealthData{" +
                "b_user_id='" + b_user_id + '\'' +
                ", dayTimeStamp=" + dayTimeStamp +
                ", distance=" + distance +
                ", burn_calories=" + burn_calories +
                ", walk_step=" + walk_step +
                ", total_active_time=" + total_active_time +
                ", sport_record='" + sport_record + '\'' +
                ", sleep_start_time=" + sleep_start_time +
                ", sleep_end_time=" + sleep_end_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", light_sleep_time=" + light_sleep_time +
                ", active_sleep_time=" + active_sleep_time +
                ", conscious_sleep_time=" + conscious_sleep_time +
                ", sleep_record='" + sleep_record + '\'' +
                ", current_heart_rate=" + current_heart_rate +
                ", average_heart_rate=" + average_heart_rate +
                ", rest_heart_rate=" + rest_heart_rate +
                ", heart_rate_record='" + heart_rate_record + '\'' +
                ", peak_exercise=" + peak_exercise +
                ", cardiopul_monary_exercise=" + cardiopul_monary_exercise +
                ", fat_exercise=" + fat_exercise +
                '}';
    }

    /**
     * Writes the 21 fields in declaration order. Any of the four strings may be null, which
     * Parcel.writeString allows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b_user_id);
        dest.writeLong(dayTimeStamp);
        dest.writeInt(distance);
        dest.writeInt(burn_calories);
        dest.writeInt(walk_step);
        dest.writeInt(total_active_time);
        dest.writeString(sport_record);
        dest.writeLong(sleep_start_time);
        dest.writeLong(sleep_end_time);
        dest.writeInt(deep_sleep_time);
        dest.writeInt(light_sleep_time);
        dest.writeInt(active_sleep_time);
        dest.writeInt(conscious_sleep_time);
        dest.writeString(sleep_record);
        dest.writeInt(current_heart_rate);
        dest.writeInt(average_heart_rate);
        dest.writeInt(rest_heart_rate);
        dest.writeString(heart_rate_record);
        dest.writeInt(peak_exercise);
        dest.writeInt(cardiopul_monary_exercise);
        dest.writeInt(fat_exercise);
    }
}
