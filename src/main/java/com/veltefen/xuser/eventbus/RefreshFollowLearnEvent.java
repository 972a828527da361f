/*
 * Carries a final int learnId that cannot be changed after construction; the no-argument
 * constructor sets it to 0.
 */
package com.veltefen.xuser.eventbus;

public class RefreshFollowLearnEvent {

    public final int learnId;

    public RefreshFollowLearnEvent() {
        this(0);
    }

    public RefreshFollowLearnEvent(int learnId) {
        this.learnId = learnId;
    }
}
