/*
 * Loads two menus, found and my, from /app/menu into discoverMenus and mineMenus, along with a tip
 * flag for each menu. parseOk walks obj.menu, clears both lists and hands each sub-object to
 * readMenu. readMenu fills a list item by item and returns the menu-level flag.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppMenuTask extends PlatformTask {

    /**
     * This is an inner, non-static class, so each instance needs an enclosing task; newAppMenuItem
     * gives outside code a way to create one.
     */
    public class AppMenuItem {
        public String title     = "";
        public String icon      = "";
        public String url       = "";
        public boolean tip      = false;
    }

    public ArrayList<AppMenuItem> discoverMenus = new ArrayList<AppMenuItem>();
    public ArrayList<AppMenuItem> mineMenus = new ArrayList<AppMenuItem>();
    public boolean disTip = false;
    public boolean mineTip = false;

    public AppMenuItem newAppMenuItem() {
        return new AppMenuItem();
    }

    @Override
    protected void parseOk() throws JSONException {

        JSONObject objJo = rspJo.optJSONObject("obj");
        // A reply without obj or menu returns before the lists are cleared, so lists and flags
        // from an earlier parse stay as they were.
        if (objJo == null) return;
        JSONObject menuJo = objJo.optJSONObject("menu");
        if (menuJo == null) return;
        JSONObject disMenuJo = menuJo.optJSONObject("found");
        JSONObject mineMenuJo = menuJo.optJSONObject("my");

        discoverMenus.clear();
        mineMenus.clear();

        disTip = readMenu(disMenuJo, discoverMenus);
        mineTip = readMenu(mineMenuJo, mineMenus);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/app/menu");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg,
                                      ResultCode resCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errMsg)) {
            setErrorMsg(errMsg);
        }
        isNotifyUI = true;

        if (resCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resCode.setCode(rspCode));
        } else {
            setResultCode(resCode);
        }
    }

    /**
     * A missing menu or menu_list yields false and adds nothing. Items lacking title, icon or url
     * are skipped by the catch, so a list holding {title,icon,url} and {title} adds one item. Only
     * a tip of 1 counts as true; 0, 2 or an absent tip give false.
     */
    private boolean readMenu(JSONObject menuJo, ArrayList<AppMenuItem> menuList) {
        if (menuJo == null) return false;

        JSONArray menuListArray = menuJo.optJSONArray("menu_list");
        if (menuListArray == null) return false;

        for (int i=0; i<menuListArray.length(); i++) {
            try {
                JSONObject menuItemJo = menuListArray.getJSONObject(i);
                AppMenuItem menuItem = new AppMenuItem();
                menuItem.title = menuItemJo.getString("title");
                menuItem.icon = menuItemJo.getString("icon");
                menuItem.url = menuItemJo.getString("url");
                menuItem.tip = menuItemJo.optInt("tip") == 1;
                menuList.add(menuItem);
            } catch (Exception e) {
            }
        }

        return menuJo.optInt("tip") == 1;
    }
}
