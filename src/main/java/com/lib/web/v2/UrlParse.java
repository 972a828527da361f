/*
 * Rewrites a URL so selected parameters travel inside one URL-encoded query value. parse rebuilds
 * scheme, host and path and copies every other parameter re-encoded. It then folds order_id,
 * phone, tenantId, appConfigId and query into a single query value that is encoded as a whole.
 * parseV1 only encodes everything after the first &query= as it stands. On any exception both
 * return an empty string; parseV1 returns the input unchanged when no &query= is found.
 */
package com.lib.web.v2;

import android.net.Uri;

import com.common.core.L;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParse {

    public static String parse(String initialUrl) {
        String business="";
        try {
            StringBuilder stringBuilder=new StringBuilder();
            Uri uri= Uri.parse(initialUrl);
            String scheme=uri.getScheme();
            L.d("weixin ----  scheme "+scheme);
            stringBuilder.append(scheme).append("://");
            String host= uri.getHost();
            L.d("weixin ----  host "+host);
            stringBuilder.append(host);
            String path=uri.getPath();
            L.d("weixin ----  path "+path);
            stringBuilder.append(path);
            stringBuilder.append("?");
            // Places & only between copied parameters, not before the first.
            boolean firstIn=false;
            // HashMap order is unspecified, so the folded parameters can come out in any order.
            Map<String,String> mapList=new HashMap();
            for (String qKey:uri.getQueryParameterNames()) {
                String qval=uri.getQueryParameter(qKey);
                if("order_id".equals(qKey)||"phone".equals(qKey)||"tenantId".equals(qKey)||"appConfigId".equals(qKey)
                ||"query".equals(qKey)){
                    mapList.put(qKey,qval);
                }else{
                    if (!firstIn){
                        firstIn=true;
                    }else{
                        stringBuilder.append("&");

                    }
                    // getQueryParameter returns decoded values, so they are re-encoded here.
                    stringBuilder.append(qKey).append("=").append(Uri.encode(qval));
                }
            }
            L.d("weixin ----  map "+mapList);
            stringBuilder.append("&").append("query").append("=");
            String newVal="";
            for(Map.Entry<String,String> entry:mapList.entrySet()){
                String key=entry.getKey();
                L.d("weixin ----  key "+key);
                // The query value goes in bare while others become key=value, e.g. phone=1 with
                // query x=y can fold to x=y&phone=1.
                if (newVal.length()==0){
                    if (key.contains("query")){
                        newVal=entry.getValue();
                    }else {
                        newVal=key+"="+entry.getValue();
                    }
                }else {
                    if (key.contains("query")){
                        newVal=newVal+"&"+entry.getValue();
                    }else{
                        newVal=newVal+"&"+key+"="+entry.getValue();
                    }
                }
            }
            L.d("weixin ----  param "+newVal);
            // Encoding the whole folded string turns = into %3D and & into %26, e.g.
            // x%3Dy%26phone%3D1.
            stringBuilder.append(URLEncoder.encode(newVal,"UTF-8"));
            mapList.clear();
            business=stringBuilder.toString();
        }catch (Exception e){
            // Any failure leaves business empty, so the caller receives an empty string.
            L.i("interrunpt-->exp:"+e);
        }
        L.d("weixin ----  business "+business);
        return business;
    }

    public static String parseV1(String initialUrl){
        String business=initialUrl;
        try{
            int pos=initialUrl.indexOf("&query=");
            if (pos!=-1) {
                // Seven is the length of &query=, so ?a=1&query=b=2&c=3 becomes
                // ?a=1&query=b%3D2%26c%3D3.
                int len=pos+7;
                String  partStart=initialUrl.substring(0,len);
                L.d("weixin ----  partStart "+partStart);
                String  partEnd=initialUrl.substring(len);
                L.d("weixin ----  partEnd "+partEnd);
                partEnd=URLEncoder.encode(partEnd,"UTF-8");
                business=partStart+partEnd;
            }
        }catch (Exception e){
            L.i("interrunpt-->exp:"+e);
            // Failure returns an empty string, not the input.
            business="";
        }
        L.d("weixin ----  business "+business);
        return business;
    }
}
