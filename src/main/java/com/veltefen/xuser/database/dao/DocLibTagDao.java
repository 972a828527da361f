package com.veltefen.xuser.database.dao;

import com.veltefen.xuser.model.DocLibTag;

import java.util.ArrayList;

public interface DocLibTagDao {
    long save(DocLibTag item);

    int delete(DocLibTag item);

    int update(DocLibTag item);

    ArrayList<DocLibTag> query(DocLibTag condition);
}
