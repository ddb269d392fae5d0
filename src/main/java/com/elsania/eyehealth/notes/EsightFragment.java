/*
 * Shows students loaded from the device database, picked by a screen type, with their count above
 * the list. The type given at construction selects which screening set is loaded. onInit attaches
 * the adapter to the shared list and then calls notifyData, which refills that list, updates the
 * count and tells the adapter to redraw. notifyData can be called again later to reload.
 */
package com.elsania.eyehealth.notes;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

public class EsightFragment extends BaseWrapperFragment {

    @BindView(R.id.ry_eyesight)
    RecyclerView ryEyeSight;

    private LinearLayoutManager manager;
    EsightAdapter esightAdapter;
    /**
     * Owned by this fragment and shared with esightAdapter; notifyData clears and refills it in
     * place so the adapter keeps seeing the same list.
     */
    List<StudentModel> studentModelList = new ArrayList<>();
    @BindView(R.id.tv_count)
    TextView count;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int type;

    public EsightFragment() {
    }

    /**
     * Type 0 loads students with screen type 1, and type 1 loads screen type 2.
     */
    public EsightFragment(int type) {
        this.type=type;
    }

    @Override
    public void onInit() {

        esightAdapter = new EsightAdapter(R.layout.item_notes, studentModelList);
        manager = new LinearLayoutManager(getActivity());
        ryEyeSight.setLayoutManager(manager);
        ryEyeSight.setAdapter(esightAdapter);
        // Runs only after the adapter exists, because notifyData calls notifyDataSetChanged on it.
        notifyData();
    }

    public void notifyData() {
        studentModelList.clear();
        // For any other type the list is left empty, and neither the count label nor the adapter
        // is refreshed.
        switch (type) {
            case 0:
                studentModelList.addAll(DBCenter.getInstance().getStudentsByScreenType(1));
                count.setText(String.format(getResources().getString(R.string.txt_count), String.valueOf(studentModelList.size())));
                esightAdapter.notifyDataSetChanged();
                break;
            case 1:
                studentModelList.addAll(DBCenter.getInstance().getStudentsByScreenType(2));
                count.setText(String.format(getResources().getString(R.string.txt_count), String.valueOf(studentModelList.size())));
                esightAdapter.notifyDataSetChanged();
                break;
        }


    }


    @Override
    public int onCreateView() {
        return R.layout.fragment_notes_eyesight;
    }
}
