/*
 * Collects static helpers that build QMUI dialogs. The tip helpers create a tip dialog with an
 * icon type and text, show it, allow closing by an outside tap and, for two of them, schedule a
 * dismiss with an RxJava delayed Observable. getConfirmCancelDialog builds and shows a message
 * dialog with cancel and confirm actions, and getLoadingDialog only builds a tip dialog and leaves
 * showing it to the caller.
 */
package com.elsania.eyehealth.common.widget;

import android.content.Context;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ReminderDialog {
    /**
     * 显示提示框，一秒后自动关闭
     *
     * @param context  上下文
     * @param iconType 显示图片类型
     * @param tipWord  显示内容
     * @return 提示框
     */
    public static QMUITipDialog getTipRemindDialog(Context context, @QMUITipDialog.Builder.IconType int iconType, String tipWord) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType ) //设置状态
                .setTipWord(tipWord)
                .create(true); //设置内容
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();//显示

        // Emits once after one second and then dismisses; the subscription is not kept, so callers
        // cannot cancel this scheduled dismiss, and a dialog already closed by an outside tap
        // still receives the call.
        Observable.just(0L).delay(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Any exception thrown by dismiss is caught and logged, and the error consumer
                // below logs stream failures, so neither reaches the caller.
                if (context != null) {
                    try {
                        tipDialog.dismiss();
                    } catch (Exception e) {
                        LogUtils.d("getTipRemindDialog Exception e : " + e);
                    }
                }
            }
        }, e -> {
            LogUtils.d("getTipRemindDialog : " + e);
        });
        return tipDialog;
    }

    /**
     * 显示提示框，delaySeconds 秒后自动关闭
     *
     * @param context      上下文
     * @param iconType     显示图片类型
     * @param tipWord      显示内容
     * @param delaySeconds 显示时长（秒）
     * @return 提示框
     */
    public static QMUITipDialog getTipRemindDialogDelay(Context context, @QMUITipDialog.Builder.IconType int iconType, String tipWord, int delaySeconds) {
        // Reuses the no-dismiss helper to build and show, then adds the timed close; e.g.
        // delaySeconds 3 dismisses about three seconds after showing.
        QMUITipDialog tipDialog = getTipRemindDialogNoDismiss(context, iconType, tipWord);
        Observable.just(0L).delay(delaySeconds, TimeUnit.SECONDS).subscribe(aLong -> {
            try {
                tipDialog.dismiss();
            } catch (Exception e) {
                LogUtils.d("getTipRemindDialogDelay Exception e : " + e);
            }
        }, e -> LogUtils.d("getTipRemindDialogDelay : " + e));
        return tipDialog;
    }

    /**
     * 显示提示框，不自动关闭（点击外部关闭）
     *
     * @param context  上下文
     * @param iconType 显示图片类型
     * @param tipWord  显示内容
     * @return 提示框
     */
    public static QMUITipDialog getTipRemindDialogNoDismiss(Context context, @QMUITipDialog.Builder.IconType int iconType, String tipWord) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(tipWord)
                .create(true);
        // The dialog stays until an outside tap or an explicit dismiss by the holder of the
        // returned reference.
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        return tipDialog;
    }


    /**
     * 确认取消 构建器
     *
     * @param context      上下文
     * @param title        标题
     * @param dialogDetail 内容
     * @return 提示框
     */
    public static QMUIDialog getConfirmCancelDialog(Context context, String title, String dialogDetail) {
        // Passing a null callback makes confirm only close the dialog.
        return getConfirmCancelDialog(context, title, dialogDetail, null);
    }


    /**
     * 确认取消 构建器
     *
     * @param context         上下文
     * @param title           标题
     * @param message         内容
     * @param confirmCallback 确认回调
     * @return 提示框
     */
    public static QMUIDialog getConfirmCancelDialog(Context context, String title, String message, DialogConfirmCallback confirmCallback) {
        // The cancel label comes from Utils.getApp() resources while the confirm label comes from
        // the given context. show() runs here, so the returned dialog is already on screen.
        return new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                    dialog.dismiss();
                }))
                .addAction(new QMUIDialogAction(context.getResources().getString(R.string.setting_eyes_confirm), (dialog, index) -> {
                    // The callback runs before dismiss, so it still gets the open dialog and the
                    // action index QMUI passes in.
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm(dialog, index);
                    }
                    dialog.dismiss();
                }))
                .show();
    }


    /**
     * 加载动画
     *
     * @param context      上下文
     * @param dialogDetail 内容
     * @return 提示框
     */
    public static QMUITipDialog getLoadingDialog(Context context, @QMUITipDialog.Builder.IconType int iconType, String dialogDetail, boolean canceledOnTouchOutside) {
        // Unlike the tip helpers this never calls show(), and the caller decides whether outside
        // taps close it.
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(dialogDetail)
                .create(true);
        tipDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return tipDialog;
    }

    /**
     * Receives the dialog and the index QMUI reports for the confirm action.
     */
    public interface DialogConfirmCallback {
        /**
         * 确认回调
         *
         * @param dialog qmuiDialog
         * @param which  位置
         */
        void onConfirm(QMUIDialog dialog, int which);
    }
}
