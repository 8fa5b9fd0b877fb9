/*
 * Fetches a list of server addresses and ports over HTTP in the background and reports them to an
 * OnGetIpInterface callback on the UI thread. getTcpIp builds a GET URL and starts an
 * HttpAsyncTask with an action tag and that URL. The task's doInBackground waits, performs the
 * request through httpResJsonInfo and parses the JSON into an IpResult. onPostExecute then calls
 * either getIpStr or httpError. The callback comes from the field set by the one-argument
 * constructor.
 */
package com.lanvivex.kpCore.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.net.bean.IpResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetIp {

    public HttpGetIp(){

    }
    public HttpGetIp(OnGetIpInterface onGetIpInterface) {
        this.onGetIpInterface= onGetIpInterface;
    }

    /**
     * Takes the action tag as params[0] and the URL as params[1]; a null result means failure.
     */
    class HttpAsyncTask extends AsyncTask<String,Integer,IpResult>{

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected IpResult doInBackground(String... params) {
            // Sleeps two seconds before any work and two more for the IP action, so the request
            // starts about four seconds after execute. An interrupt is only logged and the work
            // goes on.
            IpResult ipResult = null;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ipResult = new IpResult();
            if(params[0].equals(HTTP_GET_IP_STR))
            {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null or empty body returns null, which onPostExecute reports as httpError(0,
                // "").
                String resStr = httpResJsonInfo(params[1]);
                if (resStr == null || resStr.length() == 0)
                    return null;

                JSONObject jsonAllobj;
                JSONObject jsonObj;
                JSONArray jsonArray;
                String str;
                try {
                    jsonAllobj= new JSONObject(resStr);
                    boolean ret;
                    // Expects an object with a boolean "result" and a "data" array whose objects
                    // hold a string "ip" and an int "port". A false result returns null.
                    ret = jsonAllobj.getBoolean("result");
                    if(!ret)
                        return null;
                    ipResult.setResult(ret);
                    jsonArray = jsonAllobj.getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++) {
                        jsonObj = jsonArray.getJSONObject(i);
                        str = jsonObj.getString("ip");
                        ipResult.addIp(str);
                        // A missing or non-integer port falls back to
                        // URLStaticValue.TCP_PORT_STRING, so each entry always adds one port
                        // alongside its ip.
                        try {
                            int jsonInt = jsonObj.getInt("port");
                            ipResult.addPort(jsonInt);
                        } catch (Exception e) {
                            ipResult.addPort(URLStaticValue.TCP_PORT_STRING);
                        }
                    }
                } catch (JSONException e) {
                    return null;
                }
            }
            // Stamps the action tag so onPostExecute can tell which request produced this result.
            if(ipResult != null) {
                ipResult.setAction(params[0]);
            }
            return ipResult;
        }

        @Override
        protected void onPostExecute(IpResult ipResult) {
            if(ipResult == null) {
                onGetIpInterface.httpError(0, "");
                return;
            }
            // With result true and the IP action, both lists go to getIpStr. With result false,
            // httpError gets the IpResult's error message.
            if(ipResult.isResult()) {
                if(ipResult.getAction().equals(HTTP_GET_IP_STR)){
                    onGetIpInterface.getIpStr(ipResult.getIp(),ipResult.getPort());
                }
            }else{
                onGetIpInterface.httpError(0,ipResult.getErrorMessage());
            }
            super.onPostExecute(ipResult);
        }
    }

    public interface OnGetIpInterface{
        void getIpStr(ArrayList<String> ipArraylist,ArrayList<Integer> port);
        void httpError(int code,String message);
    }

    /**
     * Action tag passed as params[0] and compared with equals when the result is handled.
     */
    private final String HTTP_GET_IP_STR = "HTTP_GET_IP_STR";
    OnGetIpInterface onGetIpInterface = null;

    /**
     * Connection timeout in milliseconds; httpResJsonInfo applies it only to connecting, not to
     * reading.
     */
    private static final int TIMEOUT = 5000; // 超时时间
    /**
     * Posts the parameters form-encoded in UTF-8, with null treated as an empty form, using a new
     * client for each call. Returns the body only on status 200, and null on any other status or
     * any caught exception.
     */
    private String httpPostResJsonInfo(String url, List<BasicNameValuePair> params) {//访问post接口获取返回的信息
        String strResult = null;
        HttpClient httpClient = null;
        HttpResponse httpResponse = null;
        HttpPost httpPost = new HttpPost(url);
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                strResult = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Sends a GET and joins the body's lines without line breaks, so the lines "{" and "}" become
     * "{}". The reader uses the platform default charset. A non-200 status gives null, and an
     * exception aborts the request and gives null.
     */
    final String httpResJsonInfo(String urlStr) {//访问get接口返回的信息
        InputStream is = null;
        String result = null;
        HttpEntity entity = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(urlStr);
        try {
            httpClient.getParams().setParameter("http.connection.timeout", TIMEOUT);

            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    line = reader.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                    result = sb.toString();
                }
            }
        } catch (Exception e) {
            httpGet.abort();
        }
        return result;
    }

    public void getTcpIp(Context mContext)
    {
        // Appends the device identity as uuid plus fixed ver, appid and appkey query parameters to
        // ShareConstants.baseUrl.
        String url = ShareConstants.baseUrl + "api/update/getip" + "?uuid="+ AppSettingUtils.getInstance().getDeviceIdentity()+"&ver=1&appid=YOUR_APP_ID&appkey=YOUR_APP_KEY";
        // Returns at once; the outcome reaches the callback later. Each call starts a new task.
        new HttpAsyncTask().execute(HTTP_GET_IP_STR, url);
    }

}
