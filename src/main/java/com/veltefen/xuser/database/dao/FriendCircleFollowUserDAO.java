package com.veltefen.xuser.database.dao;

import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask.FriendCircleFollowUser;

import java.util.ArrayList;

public interface FriendCircleFollowUserDAO {
    long save(FriendCircleFollowUser item);

    int delete(FriendCircleFollowUser item);

    int update(FriendCircleFollowUser item);

    ArrayList<FriendCircleFollowUser> query(FriendCircleFollowUser condition);
}
