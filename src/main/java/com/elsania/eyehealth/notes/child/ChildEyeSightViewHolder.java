/*
 * Shows one ChildEyeSight record in a child row of the expandable list. The constructor looks up
 * thirty TextViews in the inflated row, gathers them in allViews, and saves each view's layout
 * text into defaultTexts at the same index. onBind first puts every saved text back, then
 * overwrites only the views whose matching getter returns a non-empty string. RecyclerView reuses
 * holders across rows, so the restore step is what stops a value from the previously bound record
 * from staying on screen when the new record lacks that field. The group argument of onBind is
 * accepted but never read.
 */
package com.elsania.eyehealth.notes.child;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.ChildEyeSight;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class ChildEyeSightViewHolder extends ChildViewHolder {

    /**
     * Package-private view fields, each set once in the constructor and never reassigned, so
     * allViews and the named fields always point at the same objects.
     */
    TextView ucva_r, ucva_l;
    TextView vcc_r, vcc_l;
    /**
     * The diopter views form a grid: for each of the _r and _l suffixes there are four rows
     * (first, second, third, average) of three columns (ds, dc, axis), which gives 24 views.
     */
    TextView diopter_ds_r_first, diopter_dc_r_first, diopter_axis_r_first;
    TextView diopter_ds_r_second, diopter_dc_r_second, diopter_axis_r_second;
    TextView diopter_ds_r_third, diopter_dc_r_third, diopter_axis_r_third;
    TextView diopter_ds_r_average, diopter_dc_r_average, diopter_axis_r_average;
    TextView diopter_ds_l_first, diopter_dc_l_first, diopter_axis_l_first;
    TextView diopter_ds_l_second, diopter_dc_l_second, diopter_axis_l_second;
    TextView diopter_ds_l_third, diopter_dc_l_third, diopter_axis_l_third;
    TextView diopter_ds_l_average, diopter_dc_l_average, diopter_axis_l_average;
    TextView diopterse, diopterpd;
    /**
     * Every view in one fixed order, with index i matching index i in defaultTexts; a view field
     * added to the class must also be added here, or bind will not reset it and stale text can
     * survive reuse.
     */
    private TextView[] allViews;
    /**
     * The text each view had right after inflation, indexed like allViews; an entry stays null
     * when its view was not found.
     */
    private CharSequence[] defaultTexts;

    public ChildEyeSightViewHolder(View itemView) {
        super(itemView);
        // Each id must exist in the row layout the adapter inflates (item_notes_child);
        // findViewById returns null for an id that is not in that layout.
        ucva_r = itemView.findViewById(R.id.tv_uvca_r);
        ucva_l = itemView.findViewById(R.id.tv_uvca_l);
        vcc_r = itemView.findViewById(R.id.tv_vcc_r);
        vcc_l = itemView.findViewById(R.id.tv_vcc_l);
        diopter_ds_r_first = itemView.findViewById(R.id.tv_diopter_r_ds_first);
        diopter_dc_r_first = itemView.findViewById(R.id.tv_diopter_r_dc_first);
        diopter_axis_r_first = itemView.findViewById(R.id.tv_diopter_r_axis_first);
        diopter_ds_r_second = itemView.findViewById(R.id.tv_diopter_r_ds_second);
        diopter_dc_r_second = itemView.findViewById(R.id.tv_diopter_r_dc_second);
        diopter_axis_r_second = itemView.findViewById(R.id.tv_diopter_r_axis_second);
        diopter_ds_r_third = itemView.findViewById(R.id.tv_diopter_r_ds_third);
        diopter_dc_r_third = itemView.findViewById(R.id.tv_diopter_r_dc_third);
        diopter_axis_r_third = itemView.findViewById(R.id.tv_diopter_r_axis_third);
        diopter_ds_r_average = itemView.findViewById(R.id.tv_diopter_r_ds_average);
        diopter_dc_r_average = itemView.findViewById(R.id.tv_diopter_r_dc_average);
        diopter_axis_r_average = itemView.findViewById(R.id.tv_diopter_r_axis_average);
        diopter_ds_l_first = itemView.findViewById(R.id.tv_diopter_l_ds_first);
        diopter_dc_l_first = itemView.findViewById(R.id.tv_diopter_l_dc_first);
        diopter_axis_l_first = itemView.findViewById(R.id.tv_diopter_l_axis_first);
        diopter_ds_l_second = itemView.findViewById(R.id.tv_diopter_l_ds_second);
        diopter_dc_l_second = itemView.findViewById(R.id.tv_diopter_l_dc_second);
        diopter_axis_l_second = itemView.findViewById(R.id.tv_diopter_l_axis_second);
        diopter_ds_l_third = itemView.findViewById(R.id.tv_diopter_l_ds_third);
        diopter_dc_l_third = itemView.findViewById(R.id.tv_diopter_l_dc_third);
        diopter_axis_l_third = itemView.findViewById(R.id.tv_diopter_l_axis_third);
        diopter_ds_l_average = itemView.findViewById(R.id.tv_diopter_l_ds_average);
        diopter_dc_l_average = itemView.findViewById(R.id.tv_diopter_l_dc_average);
        diopter_axis_l_average = itemView.findViewById(R.id.tv_diopter_l_axis_average);
        diopterse = itemView.findViewById(R.id.tv_diopterse);
        diopterpd = itemView.findViewById(R.id.tv_diopterpd);
        // Holds 30 entries (4 single values, 24 diopter grid cells, 2 trailing values); only the
        // pairing with defaultTexts depends on this order.
        allViews = new TextView[]{ucva_r, ucva_l, vcc_r, vcc_l,
                diopter_ds_r_first, diopter_dc_r_first, diopter_axis_r_first,
                diopter_ds_r_second, diopter_dc_r_second, diopter_axis_r_second,
                diopter_ds_r_third, diopter_dc_r_third, diopter_axis_r_third,
                diopter_ds_r_average, diopter_dc_r_average, diopter_axis_r_average,
                diopter_ds_l_first, diopter_dc_l_first, diopter_axis_l_first,
                diopter_ds_l_second, diopter_dc_l_second, diopter_axis_l_second,
                diopter_ds_l_third, diopter_dc_l_third, diopter_axis_l_third,
                diopter_ds_l_average, diopter_dc_l_average, diopter_axis_l_average,
                diopterse, diopterpd};
        // The snapshot is taken once, before any bind, so it records the layout's text and not
        // data from a record.
        defaultTexts = new CharSequence[allViews.length];
        for (int i = 0; i < allViews.length; i++) {
            // A view that was not found keeps a null slot here, and the reset loop in onBind skips
            // the same index.
            if (allViews[i] != null) {
                defaultTexts[i] = allViews[i].getText();
            }
        }
    }

    /**
     * A null or empty value (StringUtils.isEmpty) leaves that TextView showing its layout default
     * text, which every bind restores first.
     * A whitespace-only string counts as non-empty and is shown.
     */
    public void onBind(ChildEyeSight childEyeSight, ExpandableGroup group) {
        // The reset must come before the field checks below: if a reused holder last showed a
        // record whose diopterse was "x", and the new record's diopterse is null, skipping this
        // loop would leave "x" on screen.
        for (int i = 0; i < allViews.length; i++) {
            if (allViews[i] != null) {
                allViews[i].setText(defaultTexts[i]);
            }
        }
        // childEyeSight must not be null, because this first getter call would throw
        // NullPointerException. Each branch calls its getter twice, once to test and once to set,
        // and writes the string exactly as stored, with no parsing or formatting.
        if (!StringUtils.isEmpty(childEyeSight.getUcva_r())) {
            ucva_r.setText(childEyeSight.getUcva_r());
        }
        if (!StringUtils.isEmpty(childEyeSight.getUcva_l())) {
            ucva_l.setText(childEyeSight.getUcva_l());
        }
        if (!StringUtils.isEmpty(childEyeSight.getVcc_r())) {
            vcc_r.setText(childEyeSight.getVcc_r());
        }
        if (!StringUtils.isEmpty(childEyeSight.getVcc_l())) {
            vcc_l.setText(childEyeSight.getVcc_l());
        }
        // The twelve _r diopter cells, filled row by row in the order first, second, third,
        // average, each with ds, dc and axis; any subset can be empty and keeps its default.
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_r_first())) {
            diopter_ds_r_first.setText(childEyeSight.getDiopter_ds_r_first());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_r_first())) {
            diopter_dc_r_first.setText(childEyeSight.getDiopter_dc_r_first());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_r_first())) {
            diopter_axis_r_first.setText(childEyeSight.getDiopter_axis_r_first());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_r_second())) {
            diopter_ds_r_second.setText(childEyeSight.getDiopter_ds_r_second());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_r_second())) {
            diopter_dc_r_second.setText(childEyeSight.getDiopter_dc_r_second());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_r_second())) {
            diopter_axis_r_second.setText(childEyeSight.getDiopter_axis_r_second());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_r_third())) {
            diopter_ds_r_third.setText(childEyeSight.getDiopter_ds_r_third());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_r_third())) {
            diopter_dc_r_third.setText(childEyeSight.getDiopter_dc_r_third());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_r_third())) {
            diopter_axis_r_third.setText(childEyeSight.getDiopter_axis_r_third());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_r_average())) {
            diopter_ds_r_average.setText(childEyeSight.getDiopter_ds_r_average());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_r_average())) {
            diopter_dc_r_average.setText(childEyeSight.getDiopter_dc_r_average());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_r_average())) {
            diopter_axis_r_average.setText(childEyeSight.getDiopter_axis_r_average());
        }
        // The twelve _l diopter cells, in the same row and column order as the _r block above.
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_l_first())) {
            diopter_ds_l_first.setText(childEyeSight.getDiopter_ds_l_first());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_l_first())) {
            diopter_dc_l_first.setText(childEyeSight.getDiopter_dc_l_first());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_l_first())) {
            diopter_axis_l_first.setText(childEyeSight.getDiopter_axis_l_first());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_l_second())) {
            diopter_ds_l_second.setText(childEyeSight.getDiopter_ds_l_second());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_l_second())) {
            diopter_dc_l_second.setText(childEyeSight.getDiopter_dc_l_second());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_l_second())) {
            diopter_axis_l_second.setText(childEyeSight.getDiopter_axis_l_second());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_l_third())) {
            diopter_ds_l_third.setText(childEyeSight.getDiopter_ds_l_third());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_l_third())) {
            diopter_dc_l_third.setText(childEyeSight.getDiopter_dc_l_third());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_l_third())) {
            diopter_axis_l_third.setText(childEyeSight.getDiopter_axis_l_third());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_ds_l_average())) {
            diopter_ds_l_average.setText(childEyeSight.getDiopter_ds_l_average());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_dc_l_average())) {
            diopter_dc_l_average.setText(childEyeSight.getDiopter_dc_l_average());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopter_axis_l_average())) {
            diopter_axis_l_average.setText(childEyeSight.getDiopter_axis_l_average());
        }
        // The last two values have no side suffix and follow the same rule: an empty string keeps
        // the layout text, and any other string replaces it.
        if (!StringUtils.isEmpty(childEyeSight.getDiopterse())) {
            diopterse.setText(childEyeSight.getDiopterse());
        }
        if (!StringUtils.isEmpty(childEyeSight.getDiopterpd())) {
            diopterpd.setText(childEyeSight.getDiopterpd());
        }
    }
}
