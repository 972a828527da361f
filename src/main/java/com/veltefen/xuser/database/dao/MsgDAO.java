package com.veltefen.xuser.database.dao;

import com.veltefen.xuser.model.MsgBase;

import java.util.ArrayList;

public interface MsgDAO {
    long save(MsgBase item);

    int delete(MsgBase item);

    int update(MsgBase item);

    ArrayList<MsgBase> query(MsgBase condition);
}
