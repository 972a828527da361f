/*
 * Loads a nested area tree of provinces, cities and districts from the bundled asset area1.json
 * into the static areaList, then turns numeric codes back into display names. The load runs on the
 * CommonUtils.es executor. Each JSON object supplies area_code and area_name and may nest a
 * children array, which ja2AreaList and jo2Area parse by calling each other. init must be called
 * first, and until the background parse finishes, lookups see an empty list.
 */
package com.veltefen.xuser.common;

import android.content.Context;

import com.veltefen.xuser.model.Area;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataContainer {

    /**
     * Starts empty and is replaced by a freshly built list only after the whole file parses; a
     * failed read or parse leaves the previous list in place.
     */
    public static ArrayList<Area> areaList=new ArrayList<>();

    public static void init(Context context){
        initArea(context);
    }
    
    private static void initArea(final Context context) {
        // Reading and parsing run off the calling thread, so init returns before areaList is
        // filled.
        CommonUtils.es.execute(() -> {
            try (InputStream is=context.getAssets().open("area1.json")) {
                String jsonData=is2String(is);
                JSONArray ja=new JSONArray(jsonData);
                areaList=ja2AreaList(ja);
            } catch (Exception e) {
            }
        });
    }

    private static ArrayList<Area> ja2AreaList(JSONArray ja)throws JSONException {
        ArrayList<Area> l=new ArrayList<>();
        for(int i=0;i<ja.length();i++) {
            JSONObject jo=ja.getJSONObject(i);
            // Areas are added in array order; an element missing area_code or area_name throws
            // JSONException, which aborts the whole load.
            l.add(jo2Area(jo));
        }
        return l;
    }
    
    private static Area jo2Area(JSONObject jo)throws JSONException {
        Area a=new Area();
        a.setId(jo.getInt("area_code"));
        a.setName(jo.getString("area_name"));
        if(jo.has("children")) {
            ArrayList<Area> l=ja2AreaList(jo.getJSONArray("children"));
            a.setAreaList(l);
        }
        return a;
    }

    /**
     * Each level is searched only among the children of the level above, stopping at the first
     * miss; for example, a known province and city with an unknown district yield "Province City",
     * and an unknown province yields "".
     */
    public static String getAreaName(int provinceId, int cityId, int districtId) {
        StringBuilder sb=new StringBuilder();
        Area a=getAreaByCode(areaList,provinceId);
        if(a!=null) {
            sb.append(a.getName());
            a=getAreaByCode(a.getAreaList(),cityId);
            if(a!=null) {
                sb.append(" ").append(a.getName());
                a=getAreaByCode(a.getAreaList(),districtId);
                if(a!=null) {
                    sb.append(" ").append(a.getName());
                }
            }
        }
        return sb.toString();
    }

    private static String getAreaNameByCode(ArrayList<Area> list,int code) {
        String name="";
        for(Area a:list) {
            if(code==a.getId()) {
                name=a.getName()+" ";
                break;
            }
        }
        return name;
    }

    /**
     * Linear scan returning the first area whose id equals code, or null when none does.
     */
    private static Area getAreaByCode(ArrayList<Area> list,int code) {
        Area result=null;
        for(Area a:list) {
            if(code==a.getId()) {
                result=a;
                break;
            }
        }
        return result;
    }

    private static void handleArea(Area area, ArrayList<Area> list, int pid) {
        boolean bl=false;
        for(int i=0;i<list.size();i++) {
            Area a=list.get(i);
            if(a.getId()==pid) {
                a.getAreaList().add(area);
                bl=true;
                break;
            }
            if(a.getAreaList().size()>0) {
                handleArea(area,list,pid);
            }
        }
        if(!bl) {
            list.add(area);
        }
    }

    private static String is2String(InputStream is) throws IOException {
        // Collect all bytes first so multi-byte characters split across reads decode correctly
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        byte[] b=new byte[81920];
        int len=-1;
        while((len=is.read(b))!=-1) {
            out.write(b,0,len);
        }
        return out.toString();
    }
}
