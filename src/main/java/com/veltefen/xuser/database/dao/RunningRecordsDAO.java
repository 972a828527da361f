package com.veltefen.xuser.database.dao;

import com.veltefen.xuser.model.RunningRecord;

import java.util.ArrayList;

public interface RunningRecordsDAO {
    long save(RunningRecord item);

    int delete(RunningRecord item);

    int update(RunningRecord item);

    ArrayList<RunningRecord> query(RunningRecord condition);
}
