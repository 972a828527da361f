/*
 * Sends a JSON string as a POST body to the fixed POST_URL over HttpURLConnection, using the given
 * value as the Authorization header, and reads the response body line by line. It runs
 * synchronously on the calling thread and returns nothing to the caller. Any exception, including
 * a failed connection or an error status that makes getInputStream throw, is printed and
 * swallowed. POST_URL_CGM is not used here but serves as the Retrofit base address in
 * RetrofitCgmManager.
 */
package com.veltefen.xuser.retrofit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class Post {
    public static final String POST_URL = "https://records.example";
    public static final String POST_URL_CGM = "https://api.records.example";

    public static void   httpURLConnectionPOST(String params, String headerParam) {
        try{

            URL url = new URL(POST_URL);
            // 获取HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置请求输出
            conn.setDoOutput(true);
            // 设置请求输入
            conn.setDoInput(true);
            // 设置请求方式
            conn.setRequestMethod("POST");
            // post请求不使用缓存
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            //配置请求Content-Type
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("osType", "android");
            conn.setRequestProperty("appCode", "1");
            conn.setRequestProperty("Authorization", headerParam);
            // 连接
            conn.connect();
            // The writer encodes params as UTF-8 to match the JSON Content-Type set above. Closing
            // the PrintWriter closes the connection's output stream, which finishes the request
            // body before the status is read.
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
            //将参数输出到连接,相当于获取conn.getoutPutSteam().然后再out流
            //然后再将params刷到流中，这一部就相当于传递参数一样
            PrintWriter pw = new PrintWriter(out);
            pw.print(params);
            pw.flush();
            pw.close();

            // getResponseCode sends the request if needed and blocks until the status arrives; the
            // second call returns the already-read code.
            System.out.println( "=====>>>>> post = "  + conn.getResponseCode());
            conn.getResponseCode();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String inputLine = null;
                StringBuilder resultBuffer = new StringBuilder();
                while ((inputLine = reader.readLine()) != null) {
                    resultBuffer.append(inputLine).append(System.getProperty("line.separator"));
                }
            } finally {
                if (reader != null) {
                    reader.close();
                }
                // Disconnecting in the finally block runs even when reading the body throws, so
                // the connection is released before the outer catch prints the error.
                conn.disconnect();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
