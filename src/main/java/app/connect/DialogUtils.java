/*
 * Helpers for QMUI dialogs. One widens a dialog's window to the screen width. The other builds and
 * shows a cancel/confirm message dialog whose confirm action returns the typed device type to
 * ConnectActivity as its result and then finishes that activity.
 */
package app.connect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.elsania.visualchartcontrol.ConnectActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class DialogUtils {

    // 定义 ConfirmCallback 接口
    public interface ConfirmCallback {
    }

    // 调整 Dialog 宽度的方法
    public static void adjustDialogWidth(Context context, Dialog dialog) {
        // The dialog must already have a window; its current layout attributes are edited and then
        // written back.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // 计算 x dp 对应的像素数
        int padding = (int) (0 * displayMetrics.density + 0.5f);
        // 设置 Dialog 宽度为屏幕宽度减去 x dp
        lp.width = screenWidth - padding;
        window.setAttributes(lp);
    }

    // 确认对话框方法
    public static QMUIDialog showConfirmDialog(Context context, String title, String message, ConfirmCallback callback) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .addAction(new QMUIDialogAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                }))
                .addAction(new QMUIDialogAction("确定", (dialog, index) -> {
                    // With a null callback the confirm button does nothing and the dialog stays
                    // open.
                    if (callback != null) {
                        // The callback must be a ConnectActivity.DeviceTypeConfirmCallback; any
                        // other ConfirmCallback implementation throws ClassCastException here.
                        ConnectActivity.DeviceTypeConfirmCallback connectCallback = (ConnectActivity.DeviceTypeConfirmCallback) callback;
                        dialog.dismiss();
                        // The device type is read from the activity's text field when confirm is
                        // pressed, not when the dialog was built.
                        String deviceType = connectCallback.activity.etDeviceType.getText().toString();
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(ConnectActivity.DEVICE_TYPE, deviceType);
                        // RESULT_CODE_201 with the DEVICE_TYPE extra is what the caller of
                        // ConnectActivity receives once finish() runs.
                        connectCallback.activity.setResult(ConnectActivity.RESULT_CODE_201, resultIntent);
                        connectCallback.activity.finish();
                    }
                }));

        return builder.show();
    }
}
