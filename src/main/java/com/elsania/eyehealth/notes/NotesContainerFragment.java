/*
 * Hosts two EsightFragment pages in one container and switches between them with two selector
 * buttons. onInit builds both pages and registers them with a FragmentAdapter under keys 0 and 1.
 * It then hands that adapter to a FragmentNavigator, which shows the default page or the restored
 * one. Each click calls switchMenu with the matching key. notifyData passes a reload on to
 * whichever pages are currently added.
 */
package com.elsania.eyehealth.notes;

import android.view.View;

import butterknife.OnClick;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.elsania.common.base.BaseFragment;
import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.FragmentAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.Map;

public class NotesContainerFragment extends BaseWrapperFragment {
    private FragmentNavigator mFragmentNavigator;
    /**
     * These are the keys in fragmentList and the positions given to the navigator; the eyesight
     * key is also the default page.
     */
    private static int FG_EYESIGHT =0;
    private static int FG_DIOPTER=1;
    private FragmentAdapter fragmentAdapter;
    private Map<Integer, BaseFragment> fragmentList;

    private EsightFragment eyeSightFragment;
    private EsightFragment diopterFragment;
    /**
     * Type values passed to EsightFragment: 0 loads screen type 1 data and 1 loads screen type 2.
     */
    private int EYESIGHT=0;
    private int DIOPTER=1;

    /**
     * Passed with the fragment map to FragmentAdapter as its tag.
     */
    private String TAG = getClass().getSimpleName();


    @OnClick({R.id.rb_selector_eyes, R.id.rb_selector_diopter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_selector_diopter:
                switchMenu(FG_DIOPTER);
                break;
            case R.id.rb_selector_eyes:
                switchMenu(FG_EYESIGHT);
                break;
            default:
        }
    }

    @Override
    public void onInit() {
        // The double-brace initializer creates an anonymous HashMap subclass. Its block also
        // assigns both page fields, so both exist once onInit returns.
        fragmentList = new HashMap<Integer, BaseFragment>() {{
            eyeSightFragment=new EsightFragment(EYESIGHT);
            diopterFragment=new EsightFragment(DIOPTER);
            put(FG_EYESIGHT,eyeSightFragment);
            put(FG_DIOPTER, diopterFragment);
        }};

        fragmentAdapter = new FragmentAdapter();
        fragmentAdapter.setFragments(fragmentList,TAG);
        mFragmentNavigator = new FragmentNavigator(getChildFragmentManager(), fragmentAdapter, R.id.fr_notes_fg);
        mFragmentNavigator.setDefaultPosition(FG_EYESIGHT);
        // Restores the navigator's saved current page, if there is one, before the first switch;
        // savedInstanceState comes from the base class.
        mFragmentNavigator.onCreate(savedInstanceState);
        // Shows whichever page the navigator reports as current, which is the default 0 on a first
        // start.
        switchMenu(mFragmentNavigator.getCurrentPosition());

    }

    public void notifyData(){
      // isAdded skips a page that was never attached, because its views and adapter are not set up
      // yet.
      if (eyeSightFragment.isAdded()) {
          eyeSightFragment.notifyData();
      }
      if (diopterFragment.isAdded()){
          diopterFragment.notifyData();
      }
    }

    private void switchMenu(int position) {
        mFragmentNavigator.showFragment(position);
    }

    private void selectModel() {
        // Picking an entry stores its index as the model type in DataCenter.
        new QMUIDialog.MenuDialogBuilder(getContext()).addItems(DataCenter.getInstance().models, (dialog, which) -> {

            DataCenter.getInstance().setModelType(which);

            dialog.dismiss();

        }).show();
    }

    @Override
    public int onCreateView() {
        return R.layout.fragment_notes_container;
    }
}
