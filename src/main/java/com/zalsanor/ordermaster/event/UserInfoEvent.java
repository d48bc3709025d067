/*
 * Carries the changed profile in a public field, so any holder of the event can replace it.
 */
package com.zalsanor.ordermaster.event;

import com.zalsanor.ordermaster.entity.UserInfoEntity;

/**
 * The user's profile changed.
 */
public class UserInfoEvent {
    public UserInfoEntity userInfoEntity;

    public UserInfoEvent(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }
}
