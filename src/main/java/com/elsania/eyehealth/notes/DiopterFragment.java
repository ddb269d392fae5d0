/*
 * Fills a fixed two-entry list of EyeSightBean rows, shows the list size in a count label and
 * displays the rows in a vertical recycler list through DiopterAdapter. onInit runs initData
 * before it builds the adapter, so the list and the count are already filled when the adapter is
 * attached.
 */
package com.elsania.eyehealth.notes;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DiopterFragment extends BaseWrapperFragment {

    @BindView(R.id.ry_eyesight)
    RecyclerView ryEyeSight;

    private LinearLayoutManager manager;
    DiopterAdapter diopterAdapter;
    /**
     * This list is shared with diopterAdapter, which is constructed over this same instance.
     */
    List<EyeSightBean> eyeSightBeanList=new ArrayList<>();
    @BindView(R.id.tv_count)
    TextView count;

    @Override
    public void onInit() {
        // initData writes to the bound count view, so the view fields must already be bound when
        // onInit runs.
        initData();
        diopterAdapter=new DiopterAdapter(R.layout.item_notes,eyeSightBeanList);
        manager=new LinearLayoutManager(getActivity());
        ryEyeSight.setLayoutManager(manager);
        ryEyeSight.setAdapter(diopterAdapter);

    }

    public void initData(){

        EyeSightBean eyeSightBean=new EyeSightBean();
        eyeSightBean.setName("张三Diopter");
        eyeSightBean.setClassName(getResources().getString(R.string.txt_class_n));

        EyeSightBean eyeSightBean2=new EyeSightBean();
        eyeSightBean2.setName("李四Diopter");
        eyeSightBean2.setClassName(getResources().getString(R.string.txt_class_n));

        eyeSightBeanList.add(eyeSightBean);
        eyeSightBeanList.add(eyeSightBean2);

        // The count resource is used as a format pattern, with the list size as its single string
        // argument ("2" here).
        count.setText(String.format(getResources().getString(R.string.txt_count),String.valueOf(eyeSightBeanList.size())));

    }


    @Override
    public int onCreateView() {
        return R.layout.fragment_notes_diopter;
    }
}
