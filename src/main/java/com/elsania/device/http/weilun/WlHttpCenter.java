/*
 * Fetches a measurement CSV over HTTPS from a device whose host is set with setServerIp, saves it
 * to external storage and turns its first data row into an EyeResultBean. getCsvData builds the
 * OkHttp client on first use and enqueues a GET. On HTTP 200 it streams the body to a file, which
 * decodeFile then parses with fastcsv. Results and errors reach the UI only through the single
 * registered CallbackUI, on OkHttp's worker thread for the asynchronous paths. The class is a
 * lazily created singleton reached through getInstance, so the IP, client and callback are shared
 * by every caller.
 */
package com.elsania.device.http.weilun;

import android.os.Environment;
import android.text.TextUtils;

import com.elsania.common.http.SSLUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseNidekData;
import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import de.siegmar.fastcsv.reader.CsvParser;
import de.siegmar.fastcsv.reader.CsvReader;
import de.siegmar.fastcsv.reader.CsvRow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

/**
 * 威伦/威伦设备：都采用CSV 格式
 */
public class WlHttpCenter {
    private static final String URL="https://%s/db/SpotResultsExtended.csv";
    public static final String AUTH_NAME="spot";
    public static final String AUTH_PW="0000";
    private String SERVER_IP;
    private OkHttpClient client;
    private CallbackUI callback;
    /**
     * Only read by isConnected and written by setConnectedState; nothing in this class changes it,
     * so callers must keep it current themselves.
     */
    private boolean connectedState=false;

    /**
     * Private so that the holder's single instance is the only one.
     */
    private WlHttpCenter() {
    }
    public void setCallback(CallbackUI callback) {this.callback = callback;}
    public void removeCallback() {this.callback = null;}

    public void setServerIp(String serverIp) {
        this.SERVER_IP = serverIp;
    }

    public static WlHttpCenter getInstance () {
        return  WlHttpCenterHolder.wlHttpCenter;
    }
    public boolean isConnected() {
        return this.connectedState;
    }

    public void setConnectedState(boolean connectedState) {
        this.connectedState = connectedState;
    }

    /**
     * Built once, on the first getCsvData call. The same authCache map is handed to both the
     * digest decorator and the interceptor, so the credentials worked out from the first digest
     * challenge are cached and attached up front to later requests instead of costing a 401 round
     * trip each time.
     */
    private void initClient() {
        Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
        SSLUtils.SSLParams sslParams = SSLUtils.getSslSocketFactory();
        DigestAuthenticator digestAuthenticator = new DigestAuthenticator(
                new Credentials(AUTH_NAME,AUTH_PW)
        );
        this.client = new OkHttpClient
                .Builder()
                .hostnameVerifier(new AllowAllHostnameVerifier())
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .authenticator(new CachingAuthenticatorDecorator(digestAuthenticator, authCache))
                .addInterceptor(new AuthenticationCacheInterceptor(authCache))
                .build();
    }

    /**
     * Returns at once; the outcome arrives later through the callback. An empty or null IP is
     * reported synchronously and no request is sent.
     */
    public void getCsvData() {
        if(client==null) {
            initClient();
        }
        if(TextUtils.isEmpty(SERVER_IP)) {

            LogUtils.d("设备Ip不能为空");
            if(callback!=null) {
                callback.onFailure(new Exception("设备Ip不能为空"));
            }
            return;
        }
        String url=String.format(URL,SERVER_IP);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        String fileName = "temp.csv";
        // Every download goes to the same Download/temp.csv on external storage, overwriting the
        // previous one.
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download/" + fileName;
        File file = new File(path);
        try{
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    // The callback is copied to a local before the check so that a removeCallback
                    // on another thread between the check and the call cannot leave it null.
                    CallbackUI cb = callback;
                    if(cb!=null) {
                        cb.onFailure(e);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code()==200) {
                        CallbackUI cb = callback;
                        if(cb!=null) {
                            // The no-argument onResponse only signals that the device answered,
                            // before the body is read; the parsed data follows later through
                            // onResponse(EyeResultBean), or an onFailure if saving fails.
                            cb.onResponse();
                        }
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            response.body().contentLength();
                            is = response.body().byteStream();

                            fos = new FileOutputStream(file);
                            // Copies in 2048-byte chunks until read returns -1 at end of stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);

                            }

                            fos.flush();
                            // Parsing runs only after the copy loop and flush, so the file holds
                            // the whole body when fastcsv opens it.
                            decodeFile(file);
                            // 文件已保存至 path
                        } catch (IOException e) {
                            e.printStackTrace();
                            if(cb!=null) {
                                cb.onFailure(e);
                            }

                        } finally {
                            try {
                                if (is != null)
                                    is.close();
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        // The unread body is closed so its connection is released.
                        response.body().close();
                        CallbackUI cb = callback;
                        if(cb!=null) {
                            cb.onFailure(new Exception("请求失败"));
                        }
                    }
                }
            });
        }catch (Exception exception) {
            exception.printStackTrace();
            if(callback!=null) {

                callback.onFailure(exception);
            }
        }

    }

    /**
     * Only the first data row is read; if there are no data rows, nothing at all is reported to
     * the callback. Fields are taken by fixed zero-based column index: 60 goes to pd, 69/70/71 to
     * right sphere, cylinder and axis, 66/67/68 to left. An IOException from opening or reading is
     * reported as a parse error.
     */
    private void decodeFile(File file) {
        try {
            CsvReader csvReader=new CsvReader();
            // With a header row declared, the first nextRow call returns the first data row rather
            // than the header.
            csvReader.setContainsHeader(true);
            try (CsvParser csvParser = csvReader.parse(file, StandardCharsets.UTF_8)) {

                    CsvRow row = csvParser.nextRow();
                    if (row != null) {
                        //解析
                        EyeResultBean eyeResultBean = new EyeResultBean();
                        // Each map holds exactly one entry, under key 0.
                        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
                        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
                        OrEyes orEyes = new OrEyes();
                        OlEyes olEyes = new OlEyes();
                        eyeResultBean.setPd(row.getField(60));
                        String orCyl=formatDC(row.getField(70));
                        String orSph=formatDC(row.getField(69));
                        orEyes.setOr_s(orSph);
                        orEyes.setOr_c(orCyl);
                        orEyes.setOr_a(formatAxial(row.getField(71)));
                        orEyesMap.put(0, orEyes);
                        String olCyl=formatDC(row.getField(67));
                        String olSph=formatDC(row.getField(66));
                        olEyes.setOl_s(olSph);
                        olEyes.setOl_c(olCyl);
                        olEyes.setOl_a(formatAxial(row.getField(68)));
                        olEyesMap.put(0, olEyes);

                        // The cleaned cylinder and sphere strings, already "0" for empty cells,
                        // feed ParseNidekData.getSe, and String.valueOf stores each result as
                        // text.
                        final BigDecimal ore= ParseNidekData.getSe(orCyl,orSph);
                        final BigDecimal ole= ParseNidekData.getSe(olCyl,olSph);
                        eyeResultBean.setOlEal(String.valueOf(ole));
                        eyeResultBean.setOrEar(String.valueOf(ore));
                        eyeResultBean.setOlEyesMap(olEyesMap);
                        eyeResultBean.setOrEyesMap(orEyesMap);
                        CallbackUI cb = callback;
                        if(cb!=null) {
                            cb.onResponse(eyeResultBean);
                        }
                    }

            }//解析完成
        }

        catch (IOException e) {
            e.printStackTrace();
            CallbackUI cb = callback;
            if(cb!=null) {
                cb.onFailure(new Exception("解析错误"));
            }
        }
    }
    //去除轴位前的@，后面的°
    private String formatAxial(String data) {
        // An empty or null field becomes "0"; otherwise only @ and ° are removed, e.g. "@180°"
        // becomes "180", and any other text passes through.
        if(TextUtils.isEmpty(data)) {
            return "0";
        }
        String formatData=data.replace("@","");
        return formatData.replace("°","");
    }
    //去除SPH、Cyl前面的>
    private String formatDC(String data) {
        // An empty or null field becomes "0"; otherwise every > is removed, e.g. ">-1.25" gives
        // "-1.25".
        if(TextUtils.isEmpty(data)) {
            return "0";
        }
        return data.replace(">","");
    }
    /**
     * The JVM creates the instance the first time getInstance touches this class, and class
     * initialisation makes that creation thread-safe.
     */
    private static class WlHttpCenterHolder  {
        private static WlHttpCenter wlHttpCenter=new WlHttpCenter();

    }


    /**
     * The no-argument onResponse fires on HTTP 200 before the download; onResponse(EyeResultBean)
     * fires after a successful parse; onFailure covers empty IP, network, non-200, write and parse
     * errors.
     */
    public interface CallbackUI {
        void onResponse(EyeResultBean data);
        void onResponse();
        void onFailure(Exception e);

    }

}
