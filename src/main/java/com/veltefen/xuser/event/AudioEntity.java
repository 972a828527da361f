/*
 * Holds an audio clip's URL and duration, and can move between Android components as a Parcel or
 * through Java serialization. Instances are built with the no-argument constructor and setters;
 * writeToParcel flattens them, and CREATOR rebuilds them through the Parcel constructor.
 */
package com.veltefen.xuser.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioEntity implements Parcelable, Serializable {
    private String url;
    private long duration;

    public AudioEntity() {
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URL is written before the duration, and the Parcel constructor reads them back in
        // that order, so both sides must change together.
        dest.writeString(this.url);
        dest.writeLong(this.duration);
    }

    protected AudioEntity(Parcel in) {
        this.url = in.readString();
        this.duration = in.readLong();
    }

    /**
     * Android looks up this static field to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<AudioEntity> CREATOR = new Parcelable.Creator<AudioEntity>() {
        @Override
        public AudioEntity createFromParcel(Parcel source) {
            return new AudioEntity(source);
        }

        @Override
        public AudioEntity[] newArray(int size) {
            return new AudioEntity[size];
        }
    };
}
