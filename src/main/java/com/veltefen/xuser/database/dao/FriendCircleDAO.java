package com.veltefen.xuser.database.dao;

import java.util.ArrayList;

public interface FriendCircleDAO {
    long save(Object item);

    int delete(Object item);

    int update(Object item);

    ArrayList<Object> query(Object condition);
}
