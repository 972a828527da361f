/*
 * Holds an audio url and its duration and can be passed as a Parcelable or Serializable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: the string
 * first, then the long.
 */
package com.veltefen.xuser.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioEntity implements Parcelable, Serializable {
    private String url;
    private long duration;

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

    public AudioEntity() {
    }

    /**
     * Reads back in the exact order writeToParcel wrote. Swapping these lines would read the
     * long's bytes as the string.
     */
    protected AudioEntity(Parcel in) {
        this.url = in.readString();
        this.duration = in.readLong();

    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to make typed arrays of
     * them.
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

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeLong(this.duration);
    }
}
