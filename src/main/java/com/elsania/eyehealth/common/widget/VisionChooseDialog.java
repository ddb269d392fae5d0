/*
 * A dialog that lists vision values on a wheel taken from one of two string arrays, chosen by a
 * DataCenter flag and trimmed at the configured upper limit. The wheel listener stores the picked
 * value in choose, which starts at "5.0". Clicking the commit view passes the dialog and that
 * value to ChooseCallBack without dismissing, and clicking the container dismisses it.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;

import java.util.Arrays;
import java.util.List;

public class VisionChooseDialog extends Dialog {
     /**
      * Current pick; updated by the wheel listener and handed to the callback on commit.
      */
     String choose = "5.0";
    private TextView btn_commit;
    private WheelView wheelView;
    private ChooseCallBack listener;
    private Context context;

    public VisionChooseDialog(Context context, ChooseCallBack listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel);
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        boolean isVisionTypeDown4 = DataCenter.getInstance().isVisionTypeDown4();
        int eyesightEnd = DataCenter.getInstance().getVisionEnd();//视力范围

        // Maps the stored end values 50 to 53 to their labels. Any other value leaves "", indexOf
        // then returns -1, and the list is cut to subList(0, 0), which is empty.
        String eyesightEndIndex = "";
        if (eyesightEnd == 50) {//5.0
            eyesightEndIndex = "5.0";
        } else if (eyesightEnd == 51) {//5.1
            eyesightEndIndex = "5.1";
        } else if (eyesightEnd == 52) {//5.2
            eyesightEndIndex = "5.2";
        } else if (eyesightEnd == 53) {//5.3
            eyesightEndIndex = "5.3";
        }
        List<String> arrayList;
        if (isVisionTypeDown4) {
            arrayList = Arrays.asList(context.getResources().getStringArray(R.array.eyesight_down));
        } else {
            arrayList = Arrays.asList(context.getResources().getStringArray(R.array.eyesight));
        }

        int index = arrayList.indexOf(eyesightEndIndex);

        // Keeps the items up to and including the end label.
        arrayList = arrayList.subList(0,index+1);

        btn_commit = findViewById(R.id.tv_choose);
        wheelView = findViewById(R.id.wheel_view_wv);
        wheelView.setOffset(2);

        wheelView.setItems(arrayList);
        // indexOf gives -1 when "5.0" is not in the trimmed list.
        int seletion = arrayList.indexOf(choose);
        wheelView.setSeletion(seletion);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                choose = item;
            }


        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the callback receives it so it can dismiss it.
                if (listener != null) {
                    listener.getResult(VisionChooseDialog.this, choose);
                }
            }
        });
    }

    public interface ChooseCallBack {
        void getResult(VisionChooseDialog dialog, String choose);
    }

}
