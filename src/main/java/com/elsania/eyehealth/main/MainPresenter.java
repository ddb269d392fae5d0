/*
 * Handles the main screen's server work: pointing the app at a server address the user enters,
 * checking that it answers, and logging in. isIpConnectByLogin re-initialises the network service
 * for the new address and then probes it with a login call. textHead instead probes with an HTTP
 * HEAD request on a background thread and re-initialises only after seeing a 200 status line. On
 * success, either probe posts an event on RxBus, stores the address under IP_CONNECT and dismisses
 * the dialog. login and loginByWifi store returned user data in DataCenter and report through
 * LoginCallBack.
 */
package com.elsania.eyehealth.main;

import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IView;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.gzip.TripleDesUtil;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.simple.MainContract;
import com.elsania.eyehealth.common.utils.SPUtil;
import com.clj.fastble.data.BleDevice;
import com.koushikdutta.async.AsyncServerSocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class MainPresenter extends BasePresenter<MainContract.Model, IView>
        implements TCPCenter.SocketStatusListener, BleCenter.BleSocketConnectListener {

  /**
   * The view passed here receives the loading and message calls made by every request below.
   */
  public MainPresenter(IView mRootView) {
    super(mRootView);
  }

  /**
   * 根据IP检测是否连通连接
   */
  public void isIpConnectByLogin(Context context, Dialog dialog, String ipAddress) {

    // Api.DOMAIN is formatted with the entered address, and the service is re-initialised with it
    // before the probe request is built.
    String domin = String.format(Api.DOMAIN, ipAddress);
    SgApp app = (SgApp) Utils.getApp();
    app.initService(domin);

    mRootView.showLoading();
    try {
      // The login result's content is never read; any successful response counts as proof that a
      // server answers at the address.
      Api.getApiService().login("user&&Name", "pass&&Word")
              .compose(RxHelper.io_main())
              .as(bindLifecycle())
              .subscribe(new Observer<LoginResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(LoginResponse loginResponse) {

                  mRootView.showMessage(context.getResources().getString(R.string.txt_show_can_serve));

                  // The empty DataBean serves only as a signal, so subscribers learn that the
                  // address changed but receive no user data.
                  RxBus.get().sendEvent(new LoginResponse.DataBean());
                  //保存ip
                  SPUtils.getInstance().put("IP_CONNECT", ipAddress);
                  mRootView.hideLoading();
                  dialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                  mRootView.hideLoading();
                  // A refused connection and any other non-HTTP error show the same text. Only an
                  // HttpException, where the server replied with an error status, shows the
                  // not-a-server message.
                  if (e instanceof ConnectException) {
                    mRootView.showMessage(context.getResources().getString(R.string.txt_show_cannotconent));

                  } else if (e instanceof HttpException) {
                    mRootView.showMessage(context.getResources().getString(R.string.txt_show_not_serve));
                  } else {
                    mRootView.showMessage(context.getResources().getString(R.string.txt_show_cannotconent));
                  }
                }

                @Override
                public void onComplete() {

                }
              });
    } catch (Exception e) {
      mRootView.hideLoading();
      mRootView.showMessage(context.getResources().getString(R.string.txt_show_cannotconent));
    }
  }

  /**
   * 备用方式切换ip
   */
  public void textHead(Context context, Dialog dialog, String ipAddress) {
    mRootView.showLoading();
    try {
      // A one-element array lets the anonymous Runnable set the flag, since a captured local must
      // be effectively final.
      final boolean[] isConnect = {false};
      new Thread(new Runnable() {
        @Override
        public void run() {
          HttpURLConnection urlConnection = null;
          try {
            // The URL is built from the entered address, a fixed port and a fixed path. A
            // malformed address fails in openConnection or getHeaderFields and lands in the catch
            // below.
            urlConnection = (HttpURLConnection) new URL("http://" + ipAddress + ":8088" + "/doc.html").openConnection();
            urlConnection.setRequestMethod("HEAD");
            // getHeaderFields sends the request; HttpURLConnection files the status line under a
            // null key, which the loop visits like any other key.
            Map<String, List<String>> heads = urlConnection.getHeaderFields();
            for (String key : heads.keySet()) {
              List<String> status = heads.get(key);
              // Only these two exact strings count as reachable. For example, "HTTP/1.1 200 OK"
              // matches, but "HTTP/1.0 200 OK" or any non-200 status leaves isConnect false.
              if (status.contains("HTTP/1.1 200 ") || status.contains("HTTP/1.1 200 OK")) {
                isConnect[0] = true;
                String domin = String.format(Api.DOMAIN, ipAddress);
                SgApp app = (SgApp) Utils.getApp();
                // initService runs only after a 200 is seen, so a failed HEAD probe never
                // re-initialises the service, unlike isIpConnectByLogin.
                app.initService(domin);
                break;
              }
            }
            if (isConnect[0]) {
              RxBus.get().sendEvent(new LoginResponse.DataBean());
              //保存ip
              SPUtils.getInstance().put("IP_CONNECT", ipAddress);
              mRootView.hideLoading();
              dialog.dismiss();
            } else {
              mRootView.hideLoading();
              mRootView.showMessage(context.getResources().getString(R.string.txt_show_cannotconent));
            }
          } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("e : " + e.getMessage());
            if (mRootView != null) {
              mRootView.hideLoading();
              mRootView.showMessage(context.getResources().getString(R.string.txt_show_cannotconent));
            }
          } finally {
            // disconnect runs on every path, including after an exception.
            if (urlConnection != null) {
              urlConnection.disconnect();
            }
          }
        }
      }).start();
    } catch (Exception e) {
      ToastUtils.showToast(e.toString());
    }

  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  /**
   * 登录
   */
  public void login(String account, String psw, LoginCallBack loginCallBack) {
    // CommonObserver reports failures as a message string; an empty one falls back to the generic
    // internet-error text.
    try {
      Api.getApiService().login(account, psw)
              .compose(RxHelper.io_main())
              .as(bindLifecycle())
              .subscribe(new CommonObserver<LoginResponse>() {
                @Override
                protected void onError(String errorMsg) {
                  mRootView.showMessage(TextUtils.isEmpty(errorMsg)
                          ? Utils.getApp().getResources().getString(R.string.text_internet_error) : errorMsg);
                }

                @Override
                protected void onSuccess(LoginResponse data) {
                  // succeed() decides the outcome. On success, user data is stored in DataCenter
                  // before the callback runs, so the callback can already read it.
                  if (data.succeed()) {
                    DataCenter.getInstance().setUserData(data.getData());
                    loginCallBack.getIsSucceed(true, data.getMessage());
                  } else {
                    loginCallBack.getIsSucceed(false, data.getMessage());
                  }
                }
              });
    } catch (Exception e) {
      if (mRootView != null) {
        mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
      }
      LogUtils.d("saveVisionResult e : " + e);
    }
  }

  public void loginByWifi(String account, String psw, LoginCallBack loginCallBack) {
    EasyBean bean = new EasyBean();
    bean.setUsername(account);
    bean.setPassword(psw);
    try {
      // The first argument comes from TripleDesUtil.DesCurrentTime, and the credentials travel in
      // an EasyBean body rather than as separate parameters.
      Api.getApiService().loginByWifi(TripleDesUtil.DesCurrentTime(), bean)
              .compose(RxHelper.io_main())
              .as(bindLifecycle())
              .subscribe(new CommonObserver<LoginResponse>() {
                @Override
                protected void onError(String errorMsg) {
                  mRootView.showMessage(TextUtils.isEmpty(errorMsg)
                          ? Utils.getApp().getResources().getString(R.string.text_internet_error) : errorMsg);
                }

                @Override
                protected void onSuccess(LoginResponse data) {
                  if (data.succeed()) {
                    DataCenter.getInstance().setUserData(data.getData());
                    loginCallBack.getIsSucceed(true, data.getMessage());
                    // Credentials are saved to the bat_allUsers preferences only when the app's
                    // current link style is Wi-Fi; other link styles just get the callback.
                    if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI){
                      //保存用户名和密码
                      SPUtil.putData(mRootView.getActivityContext(), "bat_allUsers", "WIFI_LOGIN_NAME", account);
                      SPUtil.putData(mRootView.getActivityContext(), "bat_allUsers", "WIFI_LOGIN_PD_MD5", psw);
                    }
                  } else {
                    loginCallBack.getIsSucceed(false, data.getMessage());
                  }
                }
              });
    } catch (Exception e) {
      if (mRootView != null) {
        mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
      }
      LogUtils.d("saveVisionResult e : " + e);
    }
  }

  /**
   * Invoked once for each response that reaches onSuccess, with isSucceed mirroring
   * data.succeed(); it is not invoked on onError.
   */
  public interface LoginCallBack {
    void getIsSucceed(boolean isSucceed, String message);
  }

  public interface LogoutCallBack {
    void getIsSucceed(boolean isSucceed);
  }


  /**
   * All Bluetooth and TCP listener callbacks here have empty bodies, so socket events cause no
   * action in this presenter.
   */
  @Override
  public void onBleSocketConnectConnected(BluetoothSocket socket, BleDevice bleDevice) {

  }

  @Override
  public void onBleSocketConnectFailed(BluetoothSocket socket, BleDevice bleDevice, Throwable e) {

  }

  @Override
  public void onBleSocketConnectStart() {

  }

  @Override
  public void onBleSocketClose(Exception e) {

  }

  @Override
  public void onAccepted(Socket socket, int port) {

  }

  @Override
  public void onListening(AsyncServerSocket server) {

  }

  @Override
  public void onCompleted(Exception ex) {

  }


}
