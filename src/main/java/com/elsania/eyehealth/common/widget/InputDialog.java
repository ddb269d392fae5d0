/*
 * Shows a title, one text field, and cancel and confirm buttons. Either button dismisses the
 * dialog and then notifies the DialogCallback, which can read the typed text with getContent.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elsania.eyehealth.R;

public class InputDialog extends Dialog implements View.OnClickListener{
    private Context context;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String title;
    @BindView(R.id.et_ipconnect)
    EditText etInput;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private DialogCallback dialogCallback;

    public InputDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_input_content);
        // Views are looked up directly with findViewById, so the @BindView fields are filled
        // without a binding call.
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        etInput = (EditText) this.findViewById(R.id.et_ipconnect);
        btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) this.findViewById(R.id.btn_confirm);
        // title is read only here, so setTitle must be called before the dialog is first shown.
        tvTitle.setText(title);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);


    }
    /**
     * Takes a String, which Java picks over Dialog's setTitle(CharSequence) for String arguments,
     * and returns this for chaining.
     */
    public InputDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public String getContent() {
        return etInput.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the callback runs after the dialog is closed; etInput still holds
        // its text, so getContent works inside the callback.
        this.dismiss();
        switch (v.getId()){
            case R.id.btn_cancel:
                if (null != dialogCallback) {
                    dialogCallback.onCancel(this,v);
                }
                break;
            case R.id.btn_confirm:
                if (null != dialogCallback) {
                    dialogCallback.onConfirm(this,v);
                }
                break;
            default:
                break;
        }
    }
    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public interface DialogCallback {
        void onCancel(InputDialog dialog,View v);
        void onConfirm(InputDialog dialog, View v);
    }
}
