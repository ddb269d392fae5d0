/*
 * Runs an embedded NanoHTTPD server that accepts POSTs to /v1/screen/complete, turns the JSON body
 * into a ResultModel with Gson and posts it on the default EventBus for its subscribers. Each
 * request is logged first. It is then answered with a JSON RespData: code 0000 on success, or 0002
 * for anything else, including other paths, other methods, empty bodies, bad JSON or any
 * exception.
 */
package com.elsania.device.http.xsg;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.google.gson.Gson;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class XsgHttpService extends NanoHTTPD {
    /**
     * Public and mutable, but the constructor reads it, so changing it only affects servers
     * created afterwards.
     */
    public static int PORT = 8091;
    /**
     * Shared by all requests; NanoHTTPD serves them on its own threads, as the thread log below
     * shows, and Gson instances may be used concurrently.
     */
    Gson gson = new Gson();

    static final String PATH_RESULT = "/v1/screen/complete";

    public XsgHttpService() {
        super(PORT);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Method method = session.getMethod();
            String uri = session.getUri();
            HashMap<String, String> map = new HashMap<>();
            LogUtils.d("接收数据：uri = " + uri +"，请求方式：method = " + method) ;
            LogUtils.d("接收数据：headers = " + session.getHeaders().toString()) ;
            LogUtils.d("接收数据：线程 = " + Thread.currentThread().getName()) ;
            if (Method.POST == method) {
                session.parseBody(map);
                if (map.size() > 0) {
                    String postData = map.get("postData");
                    LogUtils.d("接收数据：postData = " + postData);
                    if (!TextUtils.isEmpty(postData)) {
                        ResultModel resultModel = gson.fromJson(postData, ResultModel.class);
                        // The path is checked only after parsing, so malformed JSON on any path
                        // throws and is answered with 0002 by the fallback below.
                        if (TextUtils.equals(uri ,PATH_RESULT) && null != resultModel) {
                            EventBus.getDefault().post(resultModel);
                            Response response = newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8",
                                    gson.toJson(new RespData("0000","成功", null)));
                            response.addHeader("Content-Type", "application/json;charset=utf-8");
                            return response;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached by every request that did not return above. The HTTP status is still 200, so
        // clients must read the code field to detect failure.
        Response response = newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8",
                gson.toJson(new RespData("0002","参数格式错误", null)));
        response.addHeader("Content-Type", "application/json;charset=utf-8");
        return response;
    }
}
