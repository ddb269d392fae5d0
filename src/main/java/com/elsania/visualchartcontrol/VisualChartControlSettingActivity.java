/*
 * Edits the test settings: pattern, start row, end row, distance and chart type. Every radio check
 * is written straight into ConfigModel from onCheckedChanged or RowCheckListener, so Back and Save
 * both just return RESULT_OK. The E-chart start and end rows are each spread over two RadioGroups,
 * and checking in one group clears the other so a single row stays selected. A separate pair of
 * C-chart start-row groups is matched by button text against Config.chartListC and shares the same
 * stored start-row index. onCreate restores the saved values and shows either the C or the E
 * container.
 */
package com.elsania.visualchartcontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class VisualChartControlSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Row buttons split across two groups per setting, since one RadioGroup only enforces
     * exclusivity among its own children.
     */
    public RadioGroup endRowGroup0, endRowGroup1;
    public RadioGroup startRowGroupC0, startRowGroupC1;
    public RadioGroup startRowGroup0, startRowGroup1;
    public RadioButton patternStandardButton, patternFastButton, patternManualButton;
    public RadioButton startRow0Button, startRow1Button, startRow2Button, startRow3Button, startRow4Button;
    public RadioButton endRow0Button, endRow1Button, endRow2Button, endRow3Button;
    public RadioButton distance5Button, distance25Button;
    public RadioButton visualEButton, visualCButton, visualBabyButton;

    public ImageView backButton;
    public TextView saveButton;

    public LinearLayout cContainer;
    public LinearLayout eContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_chart_control_setting);

        backButton = findViewById(R.id.iv_back);
        // Returns RESULT_OK even without changes, because every check has already been saved.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        cContainer = findViewById(R.id.ll_c_container);
        eContainer = findViewById(R.id.ll_e_container);

        startRowGroupC0 = findViewById(R.id.rg_row_start_c_0);
        startRowGroupC1 = findViewById(R.id.rg_row_start_c_1);

        // Drops any layout-default checks, so the only checked C button is the one bindRowGroup
        // matches to the saved start row.
        startRowGroupC0.clearCheck();
        startRowGroupC1.clearCheck();

        bindRowGroup(startRowGroupC0, 0);
        bindRowGroup(startRowGroupC1, 1);

        endRowGroup0 = findViewById(R.id.rg_row_0);
        endRowGroup1 = findViewById(R.id.rg_row_1);

        startRowGroup0 = findViewById(R.id.rg_row_start_0);
        startRowGroup1 = findViewById(R.id.rg_row_start_1);

        patternStandardButton = findViewById(R.id.rb_standard);
        patternFastButton = findViewById(R.id.rb_fast);
        patternManualButton = findViewById(R.id.rb_manual);

        startRow0Button = findViewById(R.id.rb_row_start_0);
        startRow1Button = findViewById(R.id.rb_row_start_1);
        startRow2Button = findViewById(R.id.rb_row_start_2);
        startRow3Button = findViewById(R.id.rb_row_start_3);
        startRow4Button = findViewById(R.id.rb_row_start_4);

        endRow0Button = findViewById(R.id.rb_row_0);
        endRow1Button = findViewById(R.id.rb_row_1);
        endRow2Button = findViewById(R.id.rb_row_2);
        endRow3Button = findViewById(R.id.rb_row_3);

        distance5Button = findViewById(R.id.rb_distance_5);
        distance25Button = findViewById(R.id.rb_distance_25);

        visualEButton = findViewById(R.id.rb_visual_e);
        visualCButton = findViewById(R.id.rb_visual_c);
        visualBabyButton = findViewById(R.id.rb_visual_baby);

        // Attached before the saved values are restored, so the setChecked calls below fire
        // onCheckedChanged and write the same values back. For end rows they also clear the other
        // group.
        patternStandardButton.setOnCheckedChangeListener(this);
        patternFastButton.setOnCheckedChangeListener(this);
        patternManualButton.setOnCheckedChangeListener(this);

        endRow0Button.setOnCheckedChangeListener(this);
        endRow1Button.setOnCheckedChangeListener(this);
        endRow2Button.setOnCheckedChangeListener(this);
        endRow3Button.setOnCheckedChangeListener(this);

        distance5Button.setOnCheckedChangeListener(this);
        distance25Button.setOnCheckedChangeListener(this);

        visualEButton.setOnCheckedChangeListener(this);
        visualCButton.setOnCheckedChangeListener(this);
        visualBabyButton.setOnCheckedChangeListener(this);

        int pattern = ConfigModel.getPattern(getApplicationContext());
        int startRow = ConfigModel.getStartRow(getApplicationContext());
        int endRow = ConfigModel.getEndRow(getApplicationContext());
        int distance = ConfigModel.getDistance(getApplicationContext());
        int visual = ConfigModel.getVisualType(getApplicationContext());

        // Any pattern other than 0 or 1 shows as manual.
        if (pattern == 0) {
            patternStandardButton.setChecked(true);
        } else if (pattern == 1) {
            patternFastButton.setChecked(true);
        } else {
            patternManualButton.setChecked(true);
        }

        // Any value above 3 or below 0 selects row 4. Because these listeners are attached only
        // after this block, restoring the start row writes nothing back.
        if (startRow == 0) {
            startRow0Button.setChecked(true);
        } else if (startRow == 1) {
            startRow1Button.setChecked(true);
        } else if (startRow == 2) {
            startRow2Button.setChecked(true);
        } else if (startRow == 3) {
            startRow3Button.setChecked(true);
        } else {
            startRow4Button.setChecked(true);
        }

        startRow0Button.setOnCheckedChangeListener(this);
        startRow1Button.setOnCheckedChangeListener(this);
        startRow2Button.setOnCheckedChangeListener(this);
        startRow3Button.setOnCheckedChangeListener(this);
        startRow4Button.setOnCheckedChangeListener(this);

        // Values outside 0–2 select end row 3.
        if (endRow == 0) {
            endRow0Button.setChecked(true);
        } else if (endRow == 1) {
            endRow1Button.setChecked(true);
        } else if (endRow == 2) {
            endRow2Button.setChecked(true);
        } else {
            endRow3Button.setChecked(true);
        }

        // Zero selects the 5 button. Any other value selects 25.
        if (distance == 0) {
            distance5Button.setChecked(true);
        } else {
            distance25Button.setChecked(true);
        }

        // A type outside 0–2 leaves all three unchecked.
        if (visual == 0) {
            visualEButton.setChecked(true);
        } else if (visual == 1) {
            visualCButton.setChecked(true);
        } else if (visual == 2) {
            visualBabyButton.setChecked(true);
        }

        // The C container is shown only for type 1. The E container is shown for every other
        // value, including unknown ones.
        cContainer.setVisibility(visual == 1 ? View.VISIBLE : View.GONE);
        eContainer.setVisibility(visual == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored. Checking one button unchecks its sibling and clearCheck
        // unchecks the other group, and both fire this listener with false.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.rb_standard) {
                ConfigModel.setPattern(getApplicationContext(), 0);
            } else if (id == R.id.rb_fast) {
                ConfigModel.setPattern(getApplicationContext(), 1);
            } else if (id == R.id.rb_manual) {
                ConfigModel.setPattern(getApplicationContext(), 2);
            } else if (id == R.id.rb_row_start_0) {
                startRowGroup1.clearCheck();
                ConfigModel.setStartRow(getApplicationContext(), 0);
            } else if (id == R.id.rb_row_start_1) {
                startRowGroup1.clearCheck();
                ConfigModel.setStartRow(getApplicationContext(), 1);
            } else if (id == R.id.rb_row_start_2) {
                startRowGroup0.clearCheck();
                ConfigModel.setStartRow(getApplicationContext(), 2);
            } else if (id == R.id.rb_row_start_3) {
                startRowGroup0.clearCheck();
                ConfigModel.setStartRow(getApplicationContext(), 3);
            } else if (id == R.id.rb_row_start_4) {
                startRowGroup0.clearCheck();
                ConfigModel.setStartRow(getApplicationContext(), 4);
            } else if (id == R.id.rb_row_0) {
                endRowGroup1.clearCheck();
                ConfigModel.setEndRow(getApplicationContext(), 0);
            } else if (id == R.id.rb_row_1) {
                endRowGroup1.clearCheck();
                ConfigModel.setEndRow(getApplicationContext(), 1);
            } else if (id == R.id.rb_row_2) {
                endRowGroup0.clearCheck();
                ConfigModel.setEndRow(getApplicationContext(), 2);
            } else if (id == R.id.rb_row_3) {
                endRowGroup0.clearCheck();
                ConfigModel.setEndRow(getApplicationContext(), 3);
            } else if (id == R.id.rb_distance_5) {
                ConfigModel.setDistance(getApplicationContext(), 0);
            } else if (id == R.id.rb_distance_25) {
                ConfigModel.setDistance(getApplicationContext(), 1);
            } else if (id == R.id.rb_visual_e) {
                ConfigModel.setVisualType(getApplicationContext(), 0);
            } else if (id == R.id.rb_visual_c) {
                ConfigModel.setVisualType(getApplicationContext(), 1);
            } else if (id == R.id.rb_visual_baby) {
                ConfigModel.setVisualType(getApplicationContext(), 2);
            }
        }
    }

    /**
     * Each child is cast to RadioButton. The child whose trimmed text equals the chartListC entry
     * at the saved start-row index is checked before its listener is attached, so restoring it
     * neither saves nor clears the other group. index tells the listener which C group it belongs
     * to.
     */
    public final void bindRowGroup(RadioGroup radioGroup, final int index) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (((RadioButton) radioGroup.getChildAt(i)).getText().toString().trim().equals(Config.chartListC.get(ConfigModel.getStartRow(getApplicationContext())))) {
                ((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
            }
            ((RadioButton) radioGroup.getChildAt(i)).setOnCheckedChangeListener(new RowCheckListener(index));
        }
    }

    /**
     * Saves a C-chart start row as the position of the checked button's text in chartListC, then
     * clears the other C group.
     */
    public class RowCheckListener implements CompoundButton.OnCheckedChangeListener {
        public int groupIndex;

        public RowCheckListener(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The first matching entry wins. If the text matches no entry, the stored start
                // row stays unchanged, but the other group is still cleared.
                for (int i = 0; i < Config.chartListC.size(); i++) {
                    if (Config.chartListC.get(i).equals(buttonView.getText().toString().trim())) {
                        ConfigModel.setStartRow(getApplicationContext(), i);
                        break;
                    }
                }
                // Group 0 clears group 1 and any other index clears group 0. The unchecked events
                // this causes are ignored by the isChecked guard.
                if (groupIndex == 0) {
                    startRowGroupC1.clearCheck();
                } else {
                    startRowGroupC0.clearCheck();
                }
            }
        }
    }
}
