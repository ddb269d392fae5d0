/*
 * Renders one input row per AddStudentInputStyle, choosing for each row a text box with a date
 * picker, a select area, or a spinner by the entry's style value. Required rows get a red star
 * before their title. A watcher on the box copies each text change into the list entry found
 * through the position stored in the box's tag, so getEntityList returns the edited values.
 */
package com.elsania.eyehealth.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.common.util.ToastUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.entity.AddStudentInputStyle;
import com.elsania.eyehealth.common.widget.NewSelectView;

import java.util.ArrayList;
import java.util.Calendar;

@Deprecated
public class AddStudentAdapter extends RecyclerView.Adapter<AddStudentAdapter.ViewHolder> {

    /**
     * Held by reference, so edits made through the rows land in the caller's list.
     */
    private ArrayList<AddStudentInputStyle> styleList;

    private Context mContext;


    public AddStudentAdapter(Context mContext, ArrayList<AddStudentInputStyle> styleList) {
        this.mContext = mContext;
        this.styleList = styleList;
    }


    public ArrayList<AddStudentInputStyle> getEntityList() {
        return styleList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_student, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AddStudentInputStyle style = styleList.get(position);
        if (style.isRequired()) {
            String star = mContext.getResources().getString(style.getNameId());
            SpannableString span = new SpannableString("*" + star);
            // Only the range 0 to 1, the prefixed star, is coloured red; the title text keeps its
            // normal colour.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(span);
        } else {
            holder.tvTitle.setText(style.getNameId());
        }


        // 0 is the date box, 1 the select area, 2 the spinner. Any other value leaves visibility
        // as the recycled row had it.
        if (style.getStyle() == 0) {
            holder.etEdit.setVisibility(View.VISIBLE);
            holder.llSelect.setVisibility(View.GONE);
            holder.llSp.setVisibility(View.GONE);
            holder.etEdit.setMaxLines(style.getLines());
            // The watcher reads this tag to find which entry to update; only style 0 rows set it
            // here.
            holder.etEdit.setTag(position);

            // Tapping the box opens a date picker preset to today. The chosen date replaces the
            // text, which fires the watcher and stores it in the entry.
            holder.etEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cld = Calendar.getInstance();

                    // Month and day are written without zero padding, so a month index of 0 and
                    // day 7 become "-1-7" after the year.
                    DatePickerDialog dtp = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // month is zero-based
                            holder.etEdit.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        }
                    }, cld.get(Calendar.YEAR), cld.get(Calendar.MONTH), cld.get(Calendar.DAY_OF_MONTH));
                    dtp.show();
                }
            });


        } else if (style.getStyle() == 2) {
            holder.etEdit.setVisibility(View.GONE);
            holder.llSelect.setVisibility(View.GONE);
            holder.llSp.setVisibility(View.VISIBLE);
            // Selects index 1, animated, on each bind, replacing any earlier choice shown in that
            // row.
            holder.spinner.setSelection(1, true);
        } else if (style.getStyle() == 1) {
            holder.etEdit.setVisibility(View.GONE);
            holder.llSelect.setVisibility(View.VISIBLE);
            holder.llSp.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the spinner from srcData with the platform's simple item layouts and shows a toast
     * with the chosen label; position indexes srcData directly.
     */
    private void bindSpinner(Spinner spinner, final String[] srcData) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, srcData);
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showToast("选择了[" + srcData[position] + "]");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return styleList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private LinearLayout llSelect;
        private NewSelectView nsvOne;
        private NewSelectView nsvTwo;
        private EditText etEdit;
        private LinearLayout llSp;
        private Spinner spinner;

        public ViewHolder(View view) {
            super(view);

            llSelect = (LinearLayout) view.findViewById(R.id.style_ll_select);
            llSp = (LinearLayout) view.findViewById(R.id.style_ll_sp);
            nsvOne = (NewSelectView) view.findViewById(R.id.style_ll_select_1);
            nsvTwo = (NewSelectView) view.findViewById(R.id.style_ll_select_2);
            tvTitle = (TextView) view.findViewById(R.id.style_tv_title);
            spinner = (Spinner) view.findViewById(R.id.style_sp);
            etEdit = (EditText) view.findViewById(R.id.style_et);
            // Added once when the holder is created, so rebinding does not stack watchers; the
            // target entry is looked up from the tag on every change.
            etEdit.addTextChangedListener(new BindingTextWatcher(etEdit, true));
        }
    }

    class BindingTextWatcher implements TextWatcher {
        TextView textView;

        BindingTextWatcher(TextView textView, boolean isLeft) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A missing tag or an index past the list end throws; the catch only prints it and the
            // edit is not stored.
            try {
                int index = (Integer) textView.getTag();
                styleList.get(index).setValueEdit(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
