/*
 * Talks to a device over plain HTTP on port 8080 and runs a local XsgHttpService server alongside.
 * setIp stores the device IP, starts the local server, then POSTs placeholder vision data to check
 * that the device answers. Each POST carries the phone's Wi-Fi IP and the server's current port,
 * and its JSON reply is parsed into RespData and passed to the one registered Callback. The
 * connection flag follows the outcome of the last POST, and isConnected also requires the server
 * to be running. The instance is a lazily created singleton.
 */
package com.elsania.device.http.xsg;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.elsania.common.interceptor.HttpLoggingInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

public class XsgHttpCenter {
    /**
     * The device IP replaces %s; the port 8080 and the path are fixed.
     */
    private static final  String REQ_URL="http://%s:8080/appcheck/v1/userinfo";
    private Gson gson;
    private XsgHttpService httpService;
    private String DEVICE_IP;
    private Callback callback;
    /**
     * True only after the last POST returned 200 with parsable JSON; any failure or stop() clears
     * it.
     */
    private boolean isXsgConnected = false;
    private XsgHttpCenter() {
        gson=new Gson();

    }
    public void setCallback(Callback callback) {this.callback=callback;}
    public void removeCallback() {this.callback=null;}
    public static XsgHttpCenter getInstance() {
        return XsgHttpCenterHolder.center;
    }
    /**
     * Logs full request and response bodies at network level.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .hostnameVerifier(new AllowAllHostnameVerifier())
            .build();

    /*
     **这个是设备的Ip
     */
    public void setIp(String ip) {
        setDeviceIp(ip);
        // The server starts before the probe POST so that the port sent in it is the one the
        // server actually bound after any BindException retries.
        init();
       ensureCanLinkXsg();
    }

    public void init() {
        startHttpServer();
    }

    private void ensureCanLinkXsg() {
        // Every field is the placeholder "--"; the POST only tests that the device responds.
        ReqVisionData visionData=new ReqVisionData("--","--","--","--","--","--");
        getInstance().startXsgWithVisionData(visionData);

    }



    public String getDeviceIp() {
        return DEVICE_IP;
    }

    public void setDeviceIp(String DEVICE_IP) {
        this.DEVICE_IP = DEVICE_IP;
    }

    public boolean isConnected() {
        return this.isXsgConnected&&this.isServerAlive();
    }
    public void stop() {
        setXsgConnected(false);
        stopHttpServer();
    }
    public void setXsgConnected(boolean connected) {
        this.isXsgConnected = connected;
    }

    public void startXsgWithVisionData(ReqVisionData visionData) {


        // With no device IP, the failure is reported synchronously and nothing is sent.
        if(TextUtils.isEmpty(this.DEVICE_IP)) {
            if(callback!=null) {
                callback.onFailure(new Exception("请输入设备Ip"));
            }

            return;
        }
        // Overwrites any ip and port in the caller's object, so that object is changed by the
        // call.
        visionData.setIp(NetworkUtils.getIpAddressByWifi());
        visionData.setPort(String.valueOf(XsgHttpService.PORT));
        String req=String.format(REQ_URL,DEVICE_IP);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),gson.toJson(visionData));
        Request request = new Request.Builder()
                .url(req)
                .post(body)
                .build();

        try{
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    setXsgConnected(false);
                    XsgHttpCenter.Callback cb = callback;
                    if(cb!=null) {
                        cb.onFailure(e);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                    if(response.code()==200) {
                        try {
                            String resultString= getResponseBody(response);
                            LogUtils.d(resultString);
                            RespData respData=gson.fromJson(resultString,RespData.class);
                            // Any 200 reply with valid JSON counts as connected, whatever its
                            // respcd says.
                            setXsgConnected(true);
                            XsgHttpCenter.Callback cb = callback;
                            if(cb!=null) {
                                cb.onResponse(respData);
                            }

                        } catch (JsonSyntaxException e) {
                            e.fillInStackTrace();

                            XsgHttpCenter.Callback cb = callback;
                            if(cb!=null) {
                                cb.onFailure(e);
                            }
                            setXsgConnected(false);
                        }

                    }else {
                        XsgHttpCenter.Callback cb = callback;
                        if(cb!=null) {
                            cb.onFailure(new Exception("请求失败"));
                        }
                        setXsgConnected(false);
                    }
                    } finally {
                        // Closed on every path, including non-200 replies and parse errors, to
                        // release the connection.
                        response.close();
                    }
                }

            });

        }catch (Exception exception) {
            exception.printStackTrace();

            if(callback!=null) {
                callback.onFailure(exception);
            }
            setXsgConnected(false);
        }

    }
    /**
     * Reads the whole body into okio's buffer and decodes it with the charset from Content-Type,
     * falling back to UTF-8 when there is none or it is unsupported. An IOException while
     * buffering is only printed, so whatever was buffered is decoded. The buffer is cloned before
     * reading so the body's own buffer is left unconsumed.
     */
    public static String getResponseBody(Response response) {
        Charset UTF8 = Charset.forName("UTF-8");
        ResponseBody responseBody = response.body();
        // 获得返回的结果
        BufferedSource source = responseBody.source();
        try {
            // 缓冲整个主体
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 获得返回的数据
        Buffer buffer = source.buffer();

        // 使用前判断编码格式
        MediaType contentType = responseBody.contentType();

        Charset charset = UTF8;
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // 获得返回值（注：需要复制buffer第一个值）
        return buffer.clone().readString(charset);

    }

    /*----------------Server part----------*/
    public boolean isServerAlive() {
        // False before the first start and after stopHttpServer, which drops the instance.
        return (httpService!=null&&httpService.isAlive());
    }
    public void startHttpServer() {
        if(this.httpService==null) {
            this.httpService=new XsgHttpService();
        }
        try {
            if(!httpService.isAlive()) {

                // Starts only if not already running, so repeated setIp calls reuse a live server.
                httpService.start();
            }

        } catch(BindException exception) {
            LogUtils.d(" XsgHttpService 更换接口，重新启动");
            // The port is taken: the static PORT moves up by one and the server is rebuilt and
            // retried, so a busy port P leads to P+1, then P+2, until a bind succeeds; the new
            // value stays for later starts and for the port sent in requests.
            XsgHttpService.PORT=XsgHttpService.PORT+1;
            stopHttpServer();
            startHttpServer();

        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void stopHttpServer(){
        if (this.httpService!=null&&this.httpService.isAlive()) {
            this.httpService.stop();

        }
        // Cleared so the next start builds a fresh XsgHttpService.
        this.httpService=null;
    }

    /**
     * Called on OkHttp's worker thread for network outcomes, or on the caller's thread when there
     * is no IP or enqueue throws.
     */
    public interface Callback {
        void onResponse(RespData respData);
        void onFailure(Exception e);

    }

    private static class XsgHttpCenterHolder {
        private static XsgHttpCenter center=new XsgHttpCenter();

    }



}
