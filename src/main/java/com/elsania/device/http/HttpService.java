/*
 * Runs an embedded NanoHTTPD server on port 9988 that takes measurement uploads from a device. It
 * decodes each upload with Gson according to the device code and posts the result on the default
 * EventBus. serve parses the body, takes one branch per device code and returns a fixed
 * acknowledgement. Code 1 also routes by URI: /auth gets a token, and /data becomes an
 * EyeResultBean through postData. A request that matches no branch, or that throws, gets
 * NanoHTTPD's default response.
 */
package com.elsania.device.http;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.http.entity.AskData;
import com.elsania.device.http.entity.Hydata;
import com.elsania.device.http.entity.SWdata;
import com.elsania.device.http.entity.SysData;
import com.elsania.device.http.wanling.Auth;
import com.elsania.device.http.wanling.Datas;
import com.elsania.device.http.wanling.MLMCommunic;
import com.elsania.device.http.wanling.MeasureResult;
import com.elsania.device.http.wanling.Token;
import com.google.gson.Gson;

import fi.iki.elonen.NanoHTTPD;

import static com.elsania.device.http.HttpServerCenter.*;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HttpService extends NanoHTTPD {
    Gson gson = new Gson();

    /**
     * Chooses the branch in serve and stays fixed for the life of the server.
     */
    private int dev_code;

    public HttpService(int dev_code) {
        super(9988);
        this.dev_code = dev_code;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // For code 5 the content type is overridden before parseBody runs. NanoHTTPD then treats
        // the POST body as raw content and stores it under the key postData, which the A_ASK
        // branch reads.
        if (dev_code == 5){
            session.getHeaders().put("content-type", "application/json;charset=utf-8");
        }

        try {
            Method method = session.getMethod();// 获取请求方式
            String uri = session.getUri();
            Map<String, String> postData = new HashMap<>();// post请求的参数

            LogUtils.d("接收数据：uri = " + uri + "，请求方式：method = " + method);
            LogUtils.d("接收数据：headers = " + session.getHeaders().toString());
            LogUtils.d("接收数据：线程 = " + Thread.currentThread().getName());

            // Must run before any branch reads postData; a malformed body throws and ends in the
            // catch below.
            session.parseBody(postData);// 解析获取post请求的参数
            // The branches for codes 4, 2, 3 and 5 share one shape: a non-empty postData entry is
            // decoded into that device's entity, posted on EventBus and acknowledged. They differ
            // only in entity type and reply body, and without a postData entry they fall through
            // to the default response.
            if (dev_code == A_SUOER) {
                if (postData.size() > 0
                        && !TextUtils.isEmpty(postData.get("postData"))) {
                    String jsonData = postData.get("postData");
                    LogUtils.d("接收数据：postData = " + jsonData);
                    SWdata responseData = gson.fromJson(jsonData, SWdata.class);
                    EventBus.getDefault().post(responseData);
                    return newFixedLengthResponse(Response.Status.OK, "text/plain", "{\"code\":0}");
                }
            }else if (dev_code == A_HUO_YAN){
                if (postData.size() > 0
                        && !TextUtils.isEmpty(postData.get("postData"))) {
                    String jsonData = postData.get("postData");
                    LogUtils.d("接收数据：postData = " + jsonData);
                    Hydata responseData = gson.fromJson(jsonData, Hydata.class);
                    LogUtils.d("接收数据：hyData = " + responseData.toString());
                    EventBus.getDefault().post(responseData);
                    return newFixedLengthResponse(Response.Status.OK, "text/plain", "{\"code\":0}");
                }
            }else if (dev_code == A_SYS){
                if (postData.size() > 0
                        && !TextUtils.isEmpty(postData.get("postData"))) {
                    String jsonData = postData.get("postData");
                    LogUtils.d("接收数据：postData = " + jsonData);
                    SysData responseData = gson.fromJson(jsonData, SysData.class);
                    EventBus.getDefault().post(responseData);
                    // This device gets a JSON-RPC style acknowledgement instead of the code 0
                    // body.
                    LogUtils.d("回复数据给设备:"+"{\"jsonrpc\":\"2.0\",\"id\":1001}");
                    return newFixedLengthResponse(Response.Status.OK, "text/plain", "{\"jsonrpc\":\"2.0\",\"id\":1001}");
                }
            }else if (dev_code == A_ASK){
                if (postData.size() > 0
                        && !TextUtils.isEmpty(postData.get("postData"))) {
                    String jsonData = postData.get("postData");
                    LogUtils.d("接收数据：postData = " + jsonData);
                    AskData responseData = gson.fromJson(jsonData, AskData.class);
                    EventBus.getDefault().post(responseData);
                    LogUtils.d("回复数据给设备:"+"{\"code\":200,\"message\":\"上传成功\", \"data\":null}");
                    return newFixedLengthResponse(Response.Status.OK, "text/plain", "{\"code\":200,\"message\":\"上传成功\", \"data\":null}");
                }
            }else if (dev_code == 1 && method == Method.POST && postData.size() > 0){
                String jsonData = postData.get("postData");
                LogUtils.d("接收数据：postData = " + jsonData);
                if (!TextUtils.isEmpty(jsonData)){
                    MLMCommunic communic = gson.fromJson(jsonData, MLMCommunic.class);
                    if (communic != null && !TextUtils.isEmpty(communic.getData())){
                        String data = communic.getData();
                        switch (uri) {
                            case "/auth": {
                                Auth auth = gson.fromJson(data, Auth.class);
                                // Only the fixed name and password pair earns a token; any other
                                // pair breaks out and gets the default response.
                                if (TextUtils.equals(auth.getName(), "test") && TextUtils.equals(auth.getPwd(), "123")) {
                                    communic.setStat("succ");
                                    // The reply reuses the request envelope, with stat set and
                                    // data replaced by the serialized Token.
                                    communic.setData(gson.toJson(new Token(auth.getName(), auth.getPwd())));
                                    LogUtils.d("响应数据" + gson.toJson(communic));
                                    Response response = newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", gson.toJson(communic));
                                    response.addHeader("Content-Type", "application/json;charset=utf-8");
                                    return response;
                                }
                                break;
                            }
                            case "/data": {
                                Datas datas = gson.fromJson(data, Datas.class);
                                // Only the first entry of Items is used; an empty list throws, and
                                // the catch returns the default response.
                                MeasureResult result = datas.Items.get(0);
                                postData(result);
                                // A fresh envelope returns only the request's func and a succ
                                // stat, with no data.
                                MLMCommunic responseData = new MLMCommunic();
                                responseData.setFunc(communic.getFunc());
                                responseData.setStat("succ");
                                Response response = newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", gson.toJson(responseData));
                                response.addHeader("Content-Type", "application/json;charset=utf-8");
                                return response;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This catch covers JSON errors, null results from fromJson and missing list items, so
            // an exception from a bad upload never leaves serve.
            e.printStackTrace();
            return super.serve(session);
        }
        return super.serve(session);
    }

    /**
     * Converts one MeasureResult into an EyeResultBean holding a single entry, under key 0, in
     * each eye map, then posts it on the default EventBus. Axis and PD are converted with
     * String.valueOf, while sphere, cylinder and the RSE/LSE values pass through as their getters
     * return them.
     */
    private void postData(MeasureResult result) {
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();

        //右眼
        OrEyes orEyes = new OrEyes();
        orEyes.setOr_a(String.valueOf(result.getRAxis()));
        orEyes.setOr_s(result.getRDS());
        orEyes.setOr_c(result.getRDC());
        orEyesMap.put(0, orEyes);
        //左眼
        OlEyes olEyes = new OlEyes();
        olEyes.setOl_a(String.valueOf(result.getLAxis()));
        olEyes.setOl_s(result.getLDS());
        olEyes.setOl_c(result.getLDC());
        olEyesMap.put(0, olEyes);

        EyeResultBean bean = new EyeResultBean();
        bean.setOrEyesMap(orEyesMap);
        bean.setOlEyesMap(olEyesMap);
        //PD
        bean.setPd(String.valueOf(result.getPD()));
        //球镜
        bean.setOrEar(result.getRSE());
        bean.setOlEal(result.getLSE());
        EventBus.getDefault().post(bean);
    }
}
