/*
 * Shows the tapped entry of Config.othersList in the activity's tvOthers, then closes its options
 * dialog.
 */
package app.connect;

import android.view.View;

import com.elsania.visualchartcontrol.Config;
import com.elsania.visualchartcontrol.VisualChartControlMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ItemClickHandler implements BaseQuickAdapter.OnItemClickListener {

    public final VisualChartControlMainActivity activity;

    public ItemClickHandler(VisualChartControlMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The row position indexes Config.othersList directly, so the list shown must match it in
        // order.
        activity.tvOthers.setText(Config.othersList.get(position));
        activity.optionsDialog.dismiss();
    }
}
