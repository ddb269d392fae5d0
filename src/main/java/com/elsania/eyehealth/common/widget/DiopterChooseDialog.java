/*
 * Shows a wheel of diopter values from a string array resource and reports the value on screen to
 * a ChooseCallBack when the choose button is tapped. Tapping the container view dismisses the
 * dialog.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.R;

import java.util.Arrays;
import java.util.List;

public class DiopterChooseDialog extends Dialog {
    private WheelView wheelView;
    private TextView btn_commit;
    /**
     * Current value, starting at "0"; it sets the initial wheel position and is updated on every
     * wheel selection.
     */
    String choose = "0";
    private Context context;
    private ChooseCallBack listener;
    public DiopterChooseDialog(Context context,ChooseCallBack listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with the ids container, tv_choose and wheel_view_wv.
        setContentView(R.layout.wheel);
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.array_diopter));
        btn_commit = (TextView) findViewById(R.id.tv_choose);
        wheelView = (WheelView) findViewById(R.id.wheel_view_wv);
        wheelView.setOffset(2);
        wheelView.setItems(items);
        // indexOf gives the first entry equal to choose, or -1 when the array has none.
        int currentPosition = items.indexOf(choose);
        //默认选中项
        wheelView.setSeletion(currentPosition);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                choose = item;
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.getResult(DiopterChooseDialog.this,choose);
                }
            }
        });
    }
    public interface ChooseCallBack {
        void getResult(DiopterChooseDialog dialog,String choose);
    }
}
