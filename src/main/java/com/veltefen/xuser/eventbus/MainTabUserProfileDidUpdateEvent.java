/*
 * Holds no fields, so receivers can react only to the fact that the event arrived.
 */
package com.veltefen.xuser.eventbus;

// 个人主页更新了一些数据
public class MainTabUserProfileDidUpdateEvent {

    public MainTabUserProfileDidUpdateEvent() {
    }
}
