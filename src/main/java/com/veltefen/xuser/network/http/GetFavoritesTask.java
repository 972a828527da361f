/*
 * Downloads the user's favorites page by page from "/collection/get_collection" and syncs them
 * into the local favorite table, while also collecting them in favoriteList. The constructor fixes
 * the page size at 50 and sends type as "issystem"; callers choose the page with setPage before
 * running. In parseOk the local favorites are first indexed by server id, and the table is cleared
 * for the first page. Each server entry is then built, merged with any matching local copy through
 * FavoriteCollectionContentMerger, and saved.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FavoriteDaoImpl;
import com.veltefen.xuser.message.forward.FavoriteCollectionContentMerger;
import com.veltefen.xuser.message.forward.FavoriteTimMetadata;
import com.veltefen.xuser.model.Favorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFavoritesTask extends PlatformTask {
    public static final int PAGE_SIZE = 50;

    public ArrayList<Favorite> favoriteList = new ArrayList<>();

    /**
     * Stays -1 until setPage runs, and no "page" is sent until then. Because -1 is not above 1,
     * parseOk treats an unset page like the first page and clears the table.
     */
    public int page = -1;

    private int type;

    public GetFavoritesTask(int type) {
        bodyKv.put("size", PAGE_SIZE);
        bodyKv.put("issystem", type);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void parseOk() throws JSONException {
        FavoriteDaoImpl favoriteDAOImpl = DAOFactory.getInstance()
                .getFavoriteDao();
        // The local rows are read before any clearing, so the merge below still sees them after
        // the table is wiped for page 1.
        ArrayList<Favorite> favoriteList = favoriteDAOImpl.getFavorites();

        Map<Long, Favorite> localFavMap = new HashMap<Long, Favorite>();
        for (Favorite localFav : favoriteList) {
            // Rows without a positive server id are kept out of the lookup, so they never merge
            // with server data.
            if (localFav.favoriteId > 0) {
                localFavMap.put(localFav.favoriteId, localFav);
            }
        }

        if (page <= 1) {
            // clear favorite
            favoriteDAOImpl.clear(true, true);
        }
        JSONArray favoriteAry = rspJo.getJSONArray("obj");
        JSONObject favorite;
        Favorite favoriteInfo;
        JSONObject userFav;

        for (int i = 0; i < favoriteAry.length(); i++) {
            favorite = favoriteAry.getJSONObject(i);

            // save to DB
            favoriteInfo = new Favorite();
            favoriteInfo.favoriteId = favorite.getInt("id");
            // Server times are in seconds and are stored in milliseconds, so 1600 becomes 1600000.
            // A missing or zero update time falls back to the creation time.
            favoriteInfo.createtime = favorite.optLong("create_time", 0) * 1000;
            favoriteInfo.updatetime = favorite.optLong("update_time", 0) * 1000;
            if (favoriteInfo.updatetime == 0) {
                favoriteInfo.updatetime = favoriteInfo.createtime;
            }
            favoriteInfo.msgtype = favorite.getInt("type");
            favoriteInfo.content = favorite.getString("content");
            favoriteInfo.keywords = favorite.optString("keyword");
            favoriteInfo.sys = favorite.optInt("issystem", 0) != 0;

            userFav = favorite.optJSONObject("user");
            if (null != userFav) {
                favoriteInfo.user = userFav.toString();
            }

            FavoriteTimMetadata
                    .applyFromServer(favoriteInfo, favorite);
            Favorite local = localFavMap.get(favoriteInfo.favoriteId);

            if (null != local) {
                FavoriteCollectionContentMerger.mergeFromLocal(favoriteInfo,
                        local);
            }
            this.favoriteList.add(favoriteInfo);

            // Later pages skip the clear, so any stored row for this favorite is deleted before
            // the fresh copy is saved.
            if (page > 1) {
                favoriteDAOImpl.delete(favoriteInfo);
            }
            favoriteDAOImpl.save(favoriteInfo);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/collection/get_collection");
    }

    public void setPage(int page) {
        // Drops the results of a previous run, so reusing the task for the next page yields only
        // that page's items.
        favoriteList.clear();
        this.page = page;
        bodyKv.put("page", page);
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (!TextUtils.isEmpty(msg)) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }

}
