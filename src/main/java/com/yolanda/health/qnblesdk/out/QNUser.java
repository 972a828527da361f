/*
 * Holds a scale user's profile, restores it from an Android Parcel and turns it into the BleUser
 * that the scale model uses. populate sets all fields in one call, and its shorter overload
 * defaults weight to 0.0. writeToParcel and the Parcel constructor must keep the same field order
 * and the same -1 markers for a null birthday, shape or goal.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.util.AthleteJudge;
import com.yolanda.health.qnblesdk.util.DateUtils2;

import java.util.Date;

public class QNUser implements Parcelable {

    private String userId;
    private int height;
    private String gender;
    private Date birthDay;
    private int athleteType;
    /**
     * Shape and goal default to the NONE constants, but a parcel that recorded -1 restores them as
     * null.
     */
    private UserShape userShape = UserShape.SHAPE_NONE;
    private UserGoal userGoal = UserGoal.GOAL_NONE;
    private double weight;

    /**
     * Package-private, so instances are created only within this package or by CREATOR.
     */
    QNUser() {
    }

    protected QNUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readString();
        long tmpBirthDay = in.readLong();
        birthDay = tmpBirthDay == -1 ? null : new Date(tmpBirthDay);
        athleteType = in.readInt();
        int tmpUserShape = in.readInt();
        // The stored value is an index into values(), so reordering the enum constants changes
        // which shape an existing parcel restores.
        userShape = tmpUserShape == -1 ? null : UserShape.values()[tmpUserShape];
        int tmpUserGoal = in.readInt();
        userGoal = tmpUserGoal == -1 ? null : UserGoal.values()[tmpUserGoal];
        weight = in.readDouble();
    }

    /**
     * Works on the argument, not on this object. Gender must be exactly "male" (1) or "female"
     * (0); anything else logs an error and returns null.
     */
    BleUser toBleUser(QNUser qnUser) {
        if (qnUser == null) {
            QNLogUtils.logAndWrite("QNUser", "getBleUser--传递的用户为null");
            return null;
        }
        BleUser bleUser = new BleUser();
        bleUser.setBirthday(qnUser.getBirthDay());
        int gender = -1;
        if (qnUser.getGender().equals("male")) {
            gender = 1;
        } else if (qnUser.getGender().equals("female")) {
            gender = 0;
        }
        if (gender == -1) {
            QNLogUtils.error("QNUser", "设置的性别异常");
            return null;
        }
        bleUser.setGender(gender);
        bleUser.setHeight(qnUser.getHeight());
        bleUser.setUserId(qnUser.getUserId());
        // Athlete type 1 needs an age above 17 plus either a shape and goal pair that AthleteJudge
        // accepts or athleteType 1. For example, age 25 with athleteType 1 gives 1, and age 17
        // always gives 0.
        if (DateUtils2.getValidAge(qnUser.getBirthDay()) > 17 &&
                (AthleteJudge.isAthlete(qnUser.getUserShape(), qnUser.getUserGoal()) || qnUser.getAthleteType() == 1)) {
            bleUser.setAthleteType(1);
        } else {
            bleUser.setAthleteType(0);
        }
        return bleUser;
    }

    QNUser populate(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal) {
        return populate(userId, height, gender, birthDay, athleteType, userShape, userGoal, 0.0);
    }

    /**
     * Overwrites every field and returns this, so it can be chained after the constructor.
     */
    QNUser populate(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double weight) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.weight = weight;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public int getHeight() {
        return height;
    }


    public String getGender() {
        return gender;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public int getAthleteType() {
        return athleteType;
    }

    /**
     * 获取用户身材
     *
     * @return 用户身材
     */
    public UserShape getUserShape() {
        return userShape;
    }

    /**
     * 获取用户健身目标
     * @return 用户健身目标
     */
    public UserGoal getUserGoal() {
        return userGoal;
    }

    public double getWeight() {
        return weight;
    }


    @Override
    public String toString() {
        return "QNUser{" +
                "userId='" + userId + '\'' +
                ", height=" + height +
                ", gender='" + gender + '\'' +
                ", birthDay=" + birthDay +
                ", athleteType=" + athleteType +
                ", userShape=" + userShape +
                ", userGoal=" + userGoal +
                ", weight=" + weight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeString(gender);
        // -1 stands for null, and the Parcel constructor reads the values back in this exact
        // order.
        dest.writeLong(birthDay != null ? birthDay.getTime() : -1);
        dest.writeInt(athleteType);
        dest.writeInt(userShape == null ? -1 : userShape.ordinal());
        dest.writeInt(userGoal == null ? -1 : userGoal.ordinal());
        dest.writeDouble(weight);
    }

    public static final Creator<QNUser> CREATOR = new Creator<QNUser>() {
        @Override
        public QNUser createFromParcel(Parcel source) {
            return new QNUser(source);
        }

        @Override
        public QNUser[] newArray(int size) {
            return new QNUser[size];
        }
    };


}
