package com.veltefen.xuser.database.dao;

import com.veltefen.xuser.model.User;

import java.util.ArrayList;

public interface UserDAO {
    long save(User item);

    int delete(User item);

    int update(User item);

    ArrayList<User> query(User condition);
}
