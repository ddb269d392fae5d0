/*
 * Shows a centred dialog with a numeric input field for an IP address, prefilled from the msg
 * passed to the constructor. Confirm checks the text and hands a valid address to
 * MainPresenter.isIpConnectByLogin along with this dialog and the stored context. The back icon
 * only forwards to an optional BackCallBack and does not dismiss the dialog itself. Views are
 * looked up in onCreate, so the stored msg takes effect only when the dialog is first shown.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.common.utils.GetIpAddressUtil;
import com.elsania.eyehealth.main.MainPresenter;

public class MsgDialog extends Dialog implements View.OnClickListener {
    EditText editText;
    /**
     * Invoked when the back icon is tapped; while it is unset, that tap does nothing.
     */
    BackCallBack mBackCallBack;

    /**
     * 设置回调接口
     *
     * @param backCallBack 回调接口
     */
    public void setBackCallBack(BackCallBack backCallBack) {
        mBackCallBack = backCallBack;
    }

    public interface BackCallBack {
        void back();
    }
    private Context context;
    MainPresenter mainPresenter;
    private ImageView ivBack;
    private String msg;

    /**
     * Only stores its arguments; the context is kept so onClick can read string resources for the
     * toasts.
     */
    public MsgDialog(@NonNull Context context, String msg, MainPresenter mMainPresenter) {
        super(context, R.style.MyDialog);
        this.mainPresenter = mMainPresenter;
        this.context = context;
        this.msg = msg;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_toconfirm);
        // Outside taps are ignored, but setCancelable(true) still lets the system back key dismiss
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);//是否可以dismiss这个窗口
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        ivBack = findViewById(R.id.iv_back);
        // Outside the common app mode the back icon is made invisible but keeps its layout space.
        if(SgApp.APP_MODE!=SgApp.APP_MODE_COMMON){
            ivBack.setVisibility(View.INVISIBLE);
        }
        editText = findViewById(R.id.et_ipconnect);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        // A null or empty msg leaves the field as the layout defines it.
        if(!StringUtils.isEmpty(msg)){
            editText.setText(msg);
        }

        tv_confirm.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                //确认是否为正确IP
                String ip = editText.getEditableText().toString();
                // Empty text shows a "no content" toast, text accepted by GetIpAddressUtil.orIp
                // goes to the presenter, and anything else shows a different toast through the
                // app's own ToastUtils; in both toast cases the dialog stays open.
                if (StringUtils.isEmpty(ip)) {
                    ToastUtils.showShort(context.getResources().getString(R.string.txt_show_noconent));
                } else if (GetIpAddressUtil.orIp(ip)) {
                    mainPresenter.isIpConnectByLogin(context, this, ip);
                } else {
                    com.elsania.common.util.ToastUtils.showToast(context.getResources().getString(R.string.txt_show_correctconent));
                }
                break;
            case R.id.iv_back:
                if (mBackCallBack != null) {
                    mBackCallBack.back();
                }
                break;

        }
    }

}
