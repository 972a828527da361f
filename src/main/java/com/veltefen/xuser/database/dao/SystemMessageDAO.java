package com.veltefen.xuser.database.dao;

import com.veltefen.xuser.model.SystemMessage;

import java.util.ArrayList;

public interface SystemMessageDAO {
    long save(SystemMessage item);

    int delete(SystemMessage item);

    int update(SystemMessage item);

    ArrayList<SystemMessage> query(SystemMessage condition);
}
