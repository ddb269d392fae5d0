package com.elsania.device.http.zeiss;

import android.text.TextUtils;

import com.elsania.common.interceptor.HttpLoggingInterceptor;
import com.elsania.common.util.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZeissHttpCenter {
    /**
     * This field is not final despite its name. It stays null until setServerIp is called and is
     * read on each fetch, so a new value affects the next request.
     */
    private String SERVER_IP ;
    /**
     * Only the host is filled in by %s; the port and path are fixed.
     */
    private static final String URL  = "http://%s:8081/readMDB";
    private boolean connectedState = false ;
    private CallbackUI callback;
    Gson gson = new Gson();
    private OkHttpClient client;

    private ZeissHttpCenter(){}

    public void setCallback(CallbackUI callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setServerIp(String serverIp) {
        this.SERVER_IP = serverIp;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization creates it exactly once.
     */
    private static class ZeissHttpCenterHolder{
        private static ZeissHttpCenter httpCenter = new ZeissHttpCenter() ;
    }

    public static ZeissHttpCenter getInstance(){
        return ZeissHttpCenterHolder.httpCenter;
    }

    public boolean isConnected() {
        return connectedState;
    }

    public void setConnectedState(boolean connected) {
        this.connectedState = connected;
    }

    /**
     * 初始化client
     */
    private void initClient(){
        client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .build();
    }

    public void getZeissData(){
        // The client is built once and then reused, so all fetches share its connection pool and
        // logging interceptor.
        if(null == client){
            initClient();
        }
        if(TextUtils.isEmpty(SERVER_IP)){
            LogUtils.d("设备Ip不能为空");
            if(null != callback){
                this.callback.onFailure(new Exception("设备Ip不能为空"));
            }
            return ;
        }
        String url = String.format(URL ,SERVER_IP) ;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build() ;
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Reading the field once means a removeCallback call between the null check
                    // and the call cannot cause a NullPointerException.
                    CallbackUI cb = callback;
                    if(null != cb){
                        cb.onFailure(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body into memory and closes it.
                    String body = response.body().string();
                    LogUtils.d(body);
                    CallbackUI cb = callback;
                    MyResponse myResponse;
                    try {
                        // Gson returns null for an empty body and throws on malformed JSON. Both
                        // cases fall through to the failure below.
                        myResponse = gson.fromJson(body, MyResponse.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        myResponse = null;
                    }
                    if(null == myResponse){
                        if(null != cb){
                            cb.onFailure(new Exception("请求失败"));
                        }
                        return;
                    }
                    LogUtils.d(myResponse.toString());
                    // The reply is accepted only if both conditions hold. onResponse() is then
                    // called before onResponse(result), and result may be null if the reply lacked
                    // it.
                    if(myResponse.success && myResponse.code == 200){
                        if(null != cb){
                            cb.onResponse();
                            cb.onResponse(myResponse.result);
                        }
                    }else{
                        if(null != cb){
                            cb.onFailure(new Exception("请求失败"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            // This only catches errors raised while enqueueing the call; failures during the call
            // itself arrive in onFailure above.
            e.printStackTrace();
            if(null != callback){
                callback.onFailure(new Exception(e.getMessage()));
            }
        }

    }

    /**
     * Except for the empty-IP and enqueue-error failures, these methods are called on an OkHttp
     * background thread, so UI code must switch threads itself.
     */
    public interface CallbackUI{
        void onResponse(ZeissData bean) ;
        void onResponse() ;
        void onFailure(Exception e);
    }
}
