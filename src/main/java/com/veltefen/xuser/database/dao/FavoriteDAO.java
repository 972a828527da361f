package com.veltefen.xuser.database.dao;

import com.veltefen.xuser.model.Favorite;

import java.util.ArrayList;

public interface FavoriteDAO {
    long save(Favorite item);

    int delete(Favorite item);

    int update(Favorite item);

    ArrayList<Favorite> query(Favorite condition);
}
