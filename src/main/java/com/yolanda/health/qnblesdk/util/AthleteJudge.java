package com.yolanda.health.qnblesdk.util;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

/**
 * 体型与目标对应的体脂算法
 */
public class AthleteJudge {

    /**
     * Returns 0 when neither shape nor goal is given (the scale's own algorithm is used), the
     * shape's algorithm (shape code + 10) when only the shape is given, the goal's (goal code + 20)
     * when only the goal is given, and -1 when both are given or either is null.
     */
    public static int resolveAlgorithm(UserShape shape, UserGoal goal) {
        if (shape == null || goal == null) {
            return -1;
        }
        if (shape == UserShape.SHAPE_NONE && goal == UserGoal.GOAL_NONE) {
            return 0;
        }
        if (goal == UserGoal.GOAL_NONE) {
            return 10 + shape.getCode();
        }
        if (shape == UserShape.SHAPE_NONE) {
            return 20 + goal.getCode();
        }
        return -1;
    }

    /**
     * 运动员体型：强壮体型，或以增肌、经常锻炼为目标
     */
    public static boolean isAthlete(UserShape shape, UserGoal goal) {
        return shape == UserShape.SHAPE_STRONG || goal == UserGoal.GOAL_GAIN_MUSCLE
                || goal == UserGoal.POWER_OFTEN_EXERCISE || goal == UserGoal.POWER_OFTEN_RUN;
    }
}
