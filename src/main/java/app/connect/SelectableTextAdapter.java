/*
 * Binds each string to a rounded pill label and highlights the one equal to the activity's
 * tvOthers text, so the options list shows the current choice.
 */
package app.connect;

import android.graphics.Color;
import android.widget.TextView;

import com.elsania.visualchartcontrol.R;
import com.elsania.visualchartcontrol.VisualChartControlMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectableTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public final VisualChartControlMainActivity activity;

    public SelectableTextAdapter(VisualChartControlMainActivity activity, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        TextView tvName = helper.getView(R.id.tv_name);

        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight of an item it showed before.
        if (item.equals(activity.tvOthers.getText())) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_reading_btn_green_radius20));
            tvName.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_reading_btn_gray_radius20));
            // Rows that are not selected use a fixed gray rather than a color resource.
            tvName.setTextColor(Color.parseColor("#ff666666"));
        }
    }
}
