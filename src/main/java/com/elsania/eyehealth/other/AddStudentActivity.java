/*
 * Lets a user enter one student's details and upload them to the server. The layout and the checks
 * depend on SgApp's direct style. In DEFAULT_SCHOOL style, the grade and class spinners are filled
 * from the current plan's class map in DataCenter, and the school id comes from the plan's
 * screening body. In hospital style, grade, class and school are free text, and a second, _hos set
 * of card and sex views is shown. Submitting runs onViewClicked, then addStudent, which validates
 * the form, builds a StudentAddEntity with the card number encrypted and posts it; in school style
 * a successful post is followed by syncStudent, which downloads newer plan students, gunzips them
 * and saves them through LitePal. Listeners and validators share gradeName, clazzId, cardType and
 * schoolId, and isReplayTag stops a second upload while one is running.
 */
package com.elsania.eyehealth.other;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.device.analysize.util.AESSzUtils;
import com.elsania.eyehealth.base.gzip.GZIPUtils;
import com.elsania.eyehealth.base.gzip.TripleDesUtil;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.PlanBaseInfo;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StuDTO;
import com.elsania.eyehealth.common.entity.StudentAddEntity;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.utils.SoftKeyBoardListener;
import com.elsania.eyehealth.common.utils.ViewUtil;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.NewSelectView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.litepal.LitePal;

/**
 * 添加学生
 *
 */
public class AddStudentActivity extends BaseWrapperActivity {

    //正则表达式
    public final static String PATTERN_M_ST = "(^[1|5|7][0-9]{6}\\(?[0-9]\\)?$)";
    /**
     * Seven digits after a leading 1, 5 or 7, then one check character that may sit in optional
     * parentheses; PATTERN_M_ST above is the same shape with a digit-only check character.
     */
    public final static String PATTERN_M = "(^[1|5|7][0-9]{6}\\(?[0-9a-zA-Z]\\)?$)";
    /**
     * The PATTERN_H, PATTERN_M and PATTERN_T shapes joined as alternatives, each accepting either
     * letter case; isLegal uses it for card type 2, so both "A123456(7)" and "a123456789" pass.
     */
    public final static String PATTERN_HMT = "(^[a-zA-Z]{1,2}[0-9]{6}\\(?[0-9aA]\\)?$)|(^[1|5|7][0-9]{6}\\(?[0-9a-zA-Z]\\)?$)|(^[a-zA-Z][0-9]{9}$)";
    /**
     * Upper-case-only form of PATTERN_H: one or two capitals, six digits, then a digit or A as
     * check character, optionally in parentheses.
     */
    public final static String PATTERN_H_ST = "(^[A-Z]{1,2}[0-9]{6}\\(?[0-9A]\\)?$)";
    public final static String PATTERN_H = "(^[a-zA-Z]{1,2}[0-9]{6}\\(?[0-9aA]\\)?$)";
    /**
     * One capital letter followed by exactly nine digits; PATTERN_T below accepts either case.
     */
    public final static String PATTERN_T_ST = "(^[A-Z][0-9]{9}$)";
    public final static String PATTERN_T = "(^[a-zA-Z][0-9]{9}$)";
    /**
     * Used by isLegal for card type 3. Because matcher().matches() must consume the whole input,
     * the alternatives without a leading ^ are still whole-string checks, e.g. nine digits, two
     * letters plus seven digits, or one of H, h, M, m followed by 8 to 10 digits.
     */
    public final static String PATTERN_PASSPORT = "(^(\\d{9}$)|([a-zA-Z]{2}[0-9]{6}$)|([0-9]{2}[a-zA-Z]{2}[0-9]{5}$)|([a-zA-Z]{2}[0-9]{7}$)|([a-zA-Z][a-zA-Z0-9]{7}[a-zA-Z]$)|([a-zA-Z]{3}[0-9]{6}$))"
            + "|(^(1[45][0-9]{7}$)|((P|p|S|s)\\d{7}$)|((S|s|G|g)\\d{8}$)|((Gg|Tt|Ss|Ll|Qq|Dd|Aa|Ff)\\d{8}$)|((H|h|M|m)\\d{8,10}$))";
    /**
     * Accepts 11 digits that start with 1 and then 3 to 9, 8 digits that start with 5, 6 or 9, or
     * 10 digits that start with 09; addStudent checks it only when the phone field is not empty.
     */
    public static final String PATTERN_PHONE = "^[1][3-9]\\d{9}$|^([5|6|9])\\d{7}$|^[0][9]\\d{8}$|^[6]\\d{7}$";
    /** 当前任务编号 */
    @BindView(R.id.add_student_tv_planCode)
    public TextView tvPlanCode;

    /**
     * Card container whose bottom margin initKeyListener changes as the soft keyboard shows and
     * hides.
     */
    @BindView(R.id.add_student_cv)
    CardView cv;
    @BindView(R.id.add_student_et_name)
    public EditText etName;
    /**
     * nsv1 and nsv2 work as a two-way selector that every handler sets as a pair, one selected and
     * one cleared, with the _hos pair always mirrored; addStudent sends 1 when the visible nsv1 is
     * selected and 0 otherwise.
     */
    @BindView(R.id.add_student_nsv_1)
    public NewSelectView nsv1;
    @BindView(R.id.add_student_nsv_2)
    public NewSelectView nsv2;
    @BindView(R.id.add_student_nsv_1_hos)
    NewSelectView nsv1Hos;
    @BindView(R.id.add_student_nsv_2_hos)
    NewSelectView nsv2Hos;
    /**
     * Must be empty or a yyyy-MM-dd date to pass addStudent; it is filled by the date picker or by
     * BindingTextWatcher from an 18-character ID number.
     */
    @BindView(R.id.add_student_et_birthday)
    public TextView tvBirthday;

    /**
     * Free-text grade, visible only in hospital style; other styles hide it and show the spGrade
     * row in llInputGrade instead.
     */
    @BindView(R.id.add_student_et_grade)
    public EditText etGrade;
    @BindView(R.id.add_stu_ll_grade)
    LinearLayout llInputGrade;
    @BindView(R.id.add_student_sp_grade)
    public Spinner spGrade;
    @BindView(R.id.add_student_et_class)
    public EditText etClass;
    @BindView(R.id.add_stu_ll_class)
    LinearLayout llInputClass;
    @BindView(R.id.add_student_sp_class)
    public Spinner spClass;

    @BindView(R.id.add_student_et_address)
    public EditText etAddress;

    /**
     * Card type spinner for non-hospital styles; spCardTypePos is its hospital twin, and
     * setCardType makes both write the same cardType field.
     */
    @BindView(R.id.add_student_sp_card_type)
    public Spinner spCardType;
    @BindView(R.id.add_stu_ll_input_card)
    LinearLayout llInputCardType;
    @BindView(R.id.add_student_tv_card_type)
    TextView tvCardType;
    @BindView(R.id.add_student_et_card_no)
    public EditText etCardNo;
    @BindView(R.id.add_student_tv_card_no)
    TextView tvCardNo;

    @BindView(R.id.add_student_sp_card_type_hos)
    Spinner spCardTypePos;
    @BindView(R.id.add_stu_ll_input_card_hos)
    LinearLayout llInputCardTypeHos;
    @BindView(R.id.add_student_tv_card_type_hos)
    TextView tvCardTypeHos;

    @BindView(R.id.add_student_et_card_no_hos)
    EditText etCardNoHos;
    @BindView(R.id.add_student_tv_card_no_hos)
    TextView tvCardNoHos;

    @BindView(R.id.add_student_et_phone)
    public EditText etPhone;

    @BindView(R.id.add_student_et_student_code)
    public EditText etStudentCode;

    @BindView(R.id.add_student_et_native_place)
    public EditText etNativePlace;

    @BindView(R.id.add_student_sp_nation)
    public Spinner spNation;

    /**
     * In school style it shows the plan's school text and is disabled; only hospital style lets
     * the user type a school, which is then sent as schoolName.
     */
    @BindView(R.id.add_student_et_school)
    public EditText etSchool;
    @BindView(R.id.add_student_tv_school)
    public TextView tvSchool;

    /**
     * Read as an integer and sent as uniqueId only when getTextInteger returns a non-null value.
     */
    @BindView(R.id.add_student_et_ext_id)
    public EditText etExtId;

    @BindView(R.id.add_student_et_questionnaire_id)
    public EditText etQid;

    @BindView(R.id.add_student_et_qvc)
    public EditText etQvc;

    @BindView(R.id.add_student_et_some_number)
    public EditText etSomeNumber;

    @BindView(R.id.add_student_et_some_remark)
    public EditText etSomeRemark;

    @BindView(R.id.add_student_tv_name)
    public TextView tvName;
    @BindView(R.id.add_student_tv_sex)
    public TextView tvSex;
    @BindView(R.id.add_student_tv_sex_hos)
    TextView addStudentTvSexHos;
    @BindView(R.id.add_student_tv_grade)
    public TextView tvGrade;
    @BindView(R.id.add_student_tv_class)
    public TextView tvClass;

    @BindView(R.id.title_tv_title)
    public TextView tvTitle;
    /**
     * Title-bar view relabelled in onInit as the submit action; its click arrives through
     * title_ll_tv_clear_data.
     */
    @BindView(R.id.title_tv_clear_data)
    public TextView tvClearData;
    @BindView(R.id.style_ll_select)
    LinearLayout llSex;
    @BindView(R.id.style_ll_select_hos)
    LinearLayout llSexHos;
    /** 年级数据，按中文排序规则排序 */
    String[] gradeArray = null;
    /**
     * Maps each grade name to its class list for the current plan; it is loaded only in
     * DEFAULT_SCHOOL style and stays null in the others.
     */
    private LinkedHashMap<String, ArrayList<PlanBaseInfo.ClassInfo>> classInfo;

    /** 班级下拉适配器 */
    ClazzAdapter clazzAdapter;

    /**
     * Index 0 is a prompt. The chosen index is stored as cardType, and isLegal sends 1 to
     * isLegalIdCard, 2 to PATTERN_HMT and 3 to PATTERN_PASSPORT.
     */
    private String[] cardTypeArray = {"请选择类型", "身份证", "港澳台", "护照"};
    /**
     * Index 0 is a prompt that addStudent turns into a null nation; any other entry is sent as its
     * text.
     */
    private String[] nations = {"请选择民族", "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族",
            "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族",
            "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族",
            "东乡族", "纳西族", "景颇族", "柯尔柯孜族", "土族", "达尔族", "仫佬族", "羌族",
            "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族",
            "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族", "其他"};


    /**
     * 选班级
     */
    ArrayList<PlanBaseInfo.ClassInfo> myClazzList = new ArrayList<>();

    /**
     * Set in onInit for school style; isSchoolTypeLegal parses schoolId from its getSchoolIds and
     * uses 0 when it is null, which fails validation.
     */
    private PlanBaseInfo.ScreeningBody screeningBody = null;

    /**
     * No presenter; this screen calls the API service directly.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_add_student;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
    }

    /**
     * uiInitWithType runs first so the right view set is visible before plan data, card listeners,
     * the birthday picker, the nation list and the keyboard listener are attached.
     */
    @Override
    public void onInit() {
        ImmersionBarUtil.getBase(this).fitsSystemWindows(true)
                .autoDarkModeEnable(true).statusBarColor(R.color.home_txt_green).init();
        tvTitle.setText(R.string.add_student_info);
        // The clear-data view becomes the submit action, and alpha 1 makes it fully opaque.
        tvClearData.setText("提交");
        tvClearData.setAlpha(1.0f);

        uiInitWithType();
        // School-only setup: it shows the plan code, locks the school text and fills the grade and
        // class spinners.
        if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
            String planCode = DataCenter.getInstance().getCurrentPlanCode();
            if (!TextUtils.isEmpty(planCode)) {
                tvPlanCode.setText(String.format(getResources().getString(R.string.current_task_code), planCode));
            }
            // screeningBody is used on the next line without a check, so this branch expects
            // DataCenter to hold a body for the current plan.
            screeningBody = DataCenter.getInstance().getPlanScreeningBody(planCode);

            etSchool.setText(screeningBody.getSchools());
            etSchool.setEnabled(false);
            classInfo = DataCenter.getInstance().getClazzInfo(planCode);

            // The LinkedHashMap yields keys in insertion order; the TreeSet re-sorts them with the
            // collator and merges names that compare equal, and the classes of the first sorted
            // grade seed myClazzList.
            if (classInfo.size() > 0) {
                Set<String> keys = classInfo.keySet();
                gradeArray = keys.toArray(new String[0]);
                Comparator comparator = Collator.getInstance(Locale.TRADITIONAL_CHINESE);
                TreeSet<String> treeSet = new TreeSet<>(comparator);
                treeSet.addAll(Arrays.asList(gradeArray));
                gradeArray = treeSet.toArray(new String[0]);
                if (gradeArray != null && gradeArray.length > 0) {
                    myClazzList = classInfo.get(gradeArray[0]);
                }
            }
            // The adapter is created even when the first grade has no classes, so the grade
            // listener can still call setData on it; only the spinner wiring waits for a non-empty
            // list.
            clazzAdapter = new ClazzAdapter(this, myClazzList);
            if (myClazzList != null && myClazzList.size() > 0) {
                spClass.setAdapter(clazzAdapter);
                spClass.setSelection(0);
                spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The bounds check stops a stale position from indexing past a shorter
                        // list left by a grade change.
                        if (position < myClazzList.size()) {
                            clazzId = myClazzList.get(position).getId();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            if (gradeArray != null && gradeArray.length > 0) {
                ArrayAdapter<String> spreeSpinnerAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, gradeArray);
                spreeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spGrade.setAdapter(spreeSpinnerAdapter);
                spGrade.setSelection(0);
                spGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Changing the grade swaps the class list and recomputes clazzId from the
                        // position spClass currently holds. If the new grade has no list, or fewer
                        // classes than that position, clazzId becomes null and isSchoolTypeLegal
                        // rejects the submit.
                        gradeName = gradeArray[position];
                        myClazzList = classInfo.get(gradeName);
                        clazzAdapter.setData(myClazzList);
                        int clazzPos = spClass.getSelectedItemPosition();
                        clazzId = myClazzList != null && clazzPos >= 0 && clazzPos < myClazzList.size()
                                ? myClazzList.get(clazzPos).getId() : null;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }

        // Only the card number field of the visible view set gets the watcher; either watcher
        // writes to tvBirthday and to both sex selector pairs.
        if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL) {
            setCardType(spCardTypePos);
            etCardNoHos.addTextChangedListener(new BindingTextWatcher(tvBirthday));
        } else {
            setCardType(spCardType);
            etCardNo.addTextChangedListener(new BindingTextWatcher(tvBirthday));
        }


        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the text currently shown so the picker opens on that date.
                Calendar calendar = CommonDateUtil.string2Calendar(ViewUtil.getTextNotNull(tvBirthday));
                new DatePickerDialog(AddStudentActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added; month and day are
                        // zero-padded to keep the yyyy-MM-dd form that addStudent validates, so a
                        // picker month of 2 becomes "03".
                        month += 1;
                        tvBirthday.setText(year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ArrayAdapter<String> nationsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, nations);
        nationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The nation list starts on its prompt entry, which addStudent sends as null.
        spNation.setAdapter(nationsAdapter);
        spNation.setSelection(0);

        initKeyListener();
    }


    /**
     * Shared setup for either card type spinner: the selected position, with 0 as the prompt, goes
     * straight into cardType, so whichever spinner is visible owns that field.
     */
    private void setCardType(Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cardTypeArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cardType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows one of two parallel view sets. Every style other than hospital gets read-only school
     * text, grade and class spinners and the plain card and sex rows; hospital style gets
     * free-text grade, class and school plus the _hos card and sex rows. It also preselects nsv2
     * in both pairs and passes a different set of labels through ViewUtil.accentText for each
     * style.
     */
    private void uiInitWithType() {
        tvPlanCode.setVisibility(SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL ? View.VISIBLE : View.GONE);
        nsv1.setSelect(false);
        nsv2.setSelect(true);
        nsv1Hos.setSelect(false);
        nsv2Hos.setSelect(true);
        if (SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_HOSPITAL) {
            etSchool.setEnabled(false);
            etSchool.setTextColor(ContextCompat.getColor(this, R.color.edit_text_stroke));
            etGrade.setVisibility(View.GONE);
            llInputGrade.setVisibility(View.VISIBLE);
            etClass.setVisibility(View.GONE);
            llInputClass.setVisibility(View.VISIBLE);
        } else {
            etSchool.setEnabled(true);
            etGrade.setVisibility(View.VISIBLE);
            llInputGrade.setVisibility(View.GONE);
            etClass.setVisibility(View.VISIBLE);
            llInputClass.setVisibility(View.GONE);
        }

        tvCardTypeHos.setVisibility(SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        llInputCardTypeHos.setVisibility(SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        tvCardNoHos.setVisibility(SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        etCardNoHos.setVisibility(SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        llSexHos.setVisibility(SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);

        tvCardType.setVisibility(SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        llInputCardType.setVisibility(SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        tvCardNo.setVisibility(SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        etCardNo.setVisibility(SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        llSex.setVisibility(SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_HOSPITAL ? View.VISIBLE : View.GONE);
        ViewUtil.accentText(tvName, null, ViewUtil.getText(tvName));
        if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL) {

            ViewUtil.accentText(tvCardTypeHos, null, ViewUtil.getText(tvCardTypeHos));
            ViewUtil.accentText(tvCardNoHos, null, ViewUtil.getText(tvCardNoHos));
        } else {
            ViewUtil.accentText(tvSchool, null, ViewUtil.getText(tvSchool));
            ViewUtil.accentText(tvGrade, null, ViewUtil.getText(tvGrade));
            ViewUtil.accentText(tvClass, null, ViewUtil.getText(tvClass));
            ViewUtil.accentText(tvSex, null, ViewUtil.getText(tvSex));
        }

    }

    /**
     * While the soft keyboard is up, the card's bottom margin grows to 300dp so the content can
     * scroll above the keyboard; hiding the keyboard restores the 16dp margin on all sides.
     */
    private void initKeyListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height, int keyBoardHeight) {
                // 键盘弹出
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cv.getLayoutParams();
                int defaultPadding = ScreenUtil.getPxByDp(AddStudentActivity.this, 16);
                layoutParams.setMargins(defaultPadding, defaultPadding, defaultPadding, ScreenUtil.getPxByDp(AddStudentActivity.this, 300));
                cv.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height, int keyBoardHeight) {
                // 键盘隐藏
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cv.getLayoutParams();
                int defaultPadding = ScreenUtil.getPxByDp(AddStudentActivity.this, 16);
                layoutParams.setMargins(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
                cv.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Selection state written by listeners and validators and read by addStudent: gradeName and
     * clazzId come from the spinners, cardType from the card spinner position, and schoolId from
     * isSchoolTypeLegal. gradeName and clazzId start null, so submitting before any selection
     * fails their checks.
     */
    private String gradeName;
    private Long schoolId = null;
    private Long clazzId = null;
    private Integer cardType = null;


    /**
     * Spinner adapter over a class list that can be replaced; getCount reports 0 for a null list.
     * Each view is inflated fresh on every call rather than reusing convertView.
     */
    class ClazzAdapter extends BaseAdapter {

        private ArrayList<PlanBaseInfo.ClassInfo> clazzList;
        private Context mContext;

        public ClazzAdapter(Context mContext, ArrayList<PlanBaseInfo.ClassInfo> clazzList) {
            this.mContext = mContext;
            this.clazzList = clazzList;
        }

        /**
         * Replaces the backing list reference without copying it and tells the spinner to redraw;
         * the activity passes the same list it keeps in myClazzList.
         */
        public void setData(ArrayList<PlanBaseInfo.ClassInfo> clazzList) {
            this.clazzList = clazzList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return clazzList != null ? clazzList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return clazzList != null ? clazzList.get(i) : null;
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position, not the class id; the activity reads the real id from
            // myClazzList.
            return position;
        }

        @Override
        public View getView(int positon, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, null);
            if (view != null) {
                TextView tv = view.findViewById(R.id.item_sp_tv);
                tv.setText(clazzList != null ? clazzList.get(positon).getClazzName() : null);
            }

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_drop, null);
            if (convertView != null) {
                TextView tv = convertView.findViewById(R.id.item_sp_tv);
                tv.setText(clazzList != null ? clazzList.get(position).getClazzName() : null);
            }
            return convertView;
        }
    }

    /**
     * 校验输入并提交新增学生
     */
    private void addStudent() {
        // Checks run in a fixed order and stop at the first failure with a toast: name, the
        // style's card checks (which in school style also set schoolId), birthday format, then
        // phone format. Any exception while the entity is built lands in the outer catch.
        try {
            if (TextUtils.isEmpty(ViewUtil.getText(etName))) {
                ToastUtils.showToast("请输入用户名");
                return;
            }
            // Reads the selector of the visible layout; the result becomes the entity's 1/0 flag.
            boolean nsv1Value;
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL) {
                nsv1Value = nsv1Hos.isSelected();
            } else {
                nsv1Value = nsv1.isSelected();
            }
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL) {
                if (!isHospitalTypeLegal()) {
                    return;
                }
            } else {
                if (!isSchoolTypeLegal()) {
                    return;
                }
            }
            // An empty birthday and an empty phone are allowed; only non-empty values must match
            // their format.
            if (!TextUtils.isEmpty(ViewUtil.getText(tvBirthday)) && !CommonDateUtil.dateIsLegal(ViewUtil.getText(tvBirthday), "yyyy-MM-dd")) {
                ToastUtils.showToast("输入的出生日期不合法");
                return;
            }
            if (!TextUtils.isEmpty(ViewUtil.getText(etPhone)) && !isPhoneLegal(ViewUtil.getText(etPhone))) {
                ToastUtils.showToast("输入的手机号不正确");
                return;
            }
            // Only DEFAULT_SCHOOL takes the grade from the spinner selection; every other style
            // reads the free-text grade field.
            String grade;
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                grade = gradeName;
            } else {
                grade = ViewUtil.getText(etGrade);
            }
            // Only DEFAULT_SCHOOL reads the plain card field; every other style reads the _hos
            // field.
            String cardNo;
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                cardNo = ViewUtil.getText(etCardNo);
            } else {
                cardNo = ViewUtil.getText(etCardNoHos);
            }

            StudentAddEntity entity = new StudentAddEntity(ViewUtil.getText(etName), schoolId, grade, clazzId, nsv1Value ? 1 : 0);
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL) {
                entity.setSchoolName(ViewUtil.getText(etSchool));
                entity.setClassName(ViewUtil.getText(etClass));
            }
            // Index 0 of the card spinner is a prompt, so both it and a spinner that was never
            // touched send no card type.
            entity.setCardType(cardType == null || cardType == 0 ? null : cardType);
            // The card number is encrypted with AESSzUtils before it goes into the JSON body.
            entity.setCardNo(AESSzUtils.toEncrypt(cardNo, 1L));
            entity.setBirthday(ViewUtil.getText(tvBirthday));
            entity.setAddress(ViewUtil.getText(etAddress));
            entity.setMobilePhone(ViewUtil.getText(etPhone));
            entity.setStudentNumber(ViewUtil.getText(etStudentCode));
            entity.setNativePlace(ViewUtil.getText(etNativePlace));
            if (ViewUtil.getTextInteger(etExtId) != null) {
                entity.setUniqueId(ViewUtil.getTextInteger(etExtId));
            }
            entity.setQuestionnaireCode(ViewUtil.getTextInteger(etQid));
            entity.setQuestionnaireVerificationCode(ViewUtil.getTextInteger(etQvc));
            // The prompt text at index 0 is compared by value so that null is sent instead of the
            // prompt.
            entity.setNation(TextUtils.equals(spNation.getSelectedItem().toString(), "请选择民族") ? null : spNation.getSelectedItem().toString());
            entity.setReserve1(ViewUtil.getText(etSomeNumber));
            entity.setRemark(ViewUtil.getText(etSomeRemark));
            // The hospital id and, below, the user id come from the logged-in user in DataCenter
            // in every style.
            entity.setHospitalId(DataCenter.getInstance().getUserData().getUser().getHospitalId());
            try {
                // The upload goes ahead only for the WIFI link style; any other link returns
                // without a message, before any loading dialog has been shown.
                if (SgApp.getCurrentLinkStyle() != SgApp.LINK_STYLE_WIFI) {
                    return;
                }
                // isReplayTag blocks a second upload while one is running; error paths and the
                // final success path clear it, and school-style success leaves it for syncStudent
                // to clear.
                if (isReplayTag) return;
                isReplayTag = true;
                showLoading2("上传中");
                // The request carries a time token from TripleDesUtil, the entity as JSON, the
                // user id and the direct style plus one; results arrive on the main thread and are
                // bound to this activity's lifecycle.
                Api.getApiService()
                        .addStudent(TripleDesUtil.DesCurrentTime(), new Gson().toJson(entity),
                                DataCenter.getInstance().getUserData().getUser().getId(), SgApp.getCurrentDirectStyle() + 1)
                        .compose(RxHelper.io_main())
                        .as(RxLifecycleUtils.bindLifecycle(this))
                        .subscribe(new CommonObserver<BaseResponse>() {
                            @Override
                            protected void onError(String errorMessage) {
                                isReplayTag = false;
                                hideLoading2();
                                showMessage2(Utils.getApp().getResources().getString(R.string.text_internet_error));
                            }

                            @Override
                            protected void onSuccess(BaseResponse response) {
                                // Hospital style finishes right away and still shows the server
                                // message. School style keeps the dialog and the flag while
                                // syncStudent pulls the new student into local plan data. A failed
                                // response falls through to the toast.
                                if (response.succeed()) {
                                    if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL) {
                                        finish();
                                    } else {
                                        syncStudent();
                                        return;
                                    }
                                }
                                isReplayTag = false;
                                hideLoading2();
                                ToastUtils.showToast(response.message);
                            }
                        });
            } catch (Exception e) {
                // Failures while building or subscribing to the request report a data-format error
                // rather than a network error.
                isReplayTag = false;
                hideLoading2();
                showMessage2(Utils.getApp().getResources().getString(R.string.text_data_format_error));
                LogUtils.d("saveVisionResult e : " + e);
            }


        } catch (Exception e) {
            // Outer catch for validation and entity building; it also clears the flag and the
            // dialog in case they were already set.
            isReplayTag = false;
            hideLoading2();
            ToastUtils.showToast("数据有误");
            e.printStackTrace();
        }
    }

    /**
     * Asks for the current plan's students after the highest stuId already stored, so the newly
     * added student reaches the local LitePal table. The query orders by stuId descending and
     * takes element 0, so an empty local table throws and ends in the catch below.
     */
    private void syncStudent() {
        String planCode = DataCenter.getInstance().getCurrentPlanCode();
        // The same schoolIds string that isSchoolTypeLegal parses as a single long.
        String schoolIds = DataCenter.getInstance().getPlanScreeningBody(planCode).getSchoolIds();
        try {
            String currentStuId = String.valueOf(LitePal.where("planCode=?", planCode).order("stuId desc").find(ScreeningPlanInfoModel.class).get(0).getStuId());
            Api.getApiService()
                    .accessStudentInfo(TripleDesUtil.DesCurrentTime(), planCode, schoolIds, currentStuId)
                    .compose(RxHelper.io_main())
                    .subscribe(new CommonObserver<ResponsePhysique<PlanBaseInfo>>() {
                        @Override
                        protected void onError(String errorMessage) {
                            isReplayTag = false;
                            hideLoading2();
                            showMessage2(getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        protected void onSuccess(ResponsePhysique<PlanBaseInfo> res) {
                            // A successful response with no message is reported with a generic
                            // success text; any other message is shown as it is.
                            String msg = res.getMessage();
                            if (res.succeed() && TextUtils.isEmpty(msg)) {
                                msg = "提交成功";
                            }
                            if (!TextUtils.isEmpty(msg)) {
                                showMessage2(msg);
                            }
                            // Only a successful response with data is stored and closes the
                            // screen; otherwise the form stays open with the flag cleared.
                            if (res.succeed() && res.getData() != null) {
                                uncompressData(res.getData(), planCode);
                                finish();
                            }
                            isReplayTag = false;
                            hideLoading2();
                        }

                    });

        } catch (Exception e) {
            isReplayTag = false;
            hideLoading2();
            showMessage2(getResources().getString(R.string.text_data_format_error));
            LogUtils.d("startGetTask e : " + e);
        }
    }

    /**
     * 数据解压缩
     */
    private void uncompressData(PlanBaseInfo planBaseInfo, String planCode) {
        // studentBody holds a GZIP-compressed JSON array of StuDTO. Each element is wrapped in a
        // ScreeningPlanInfoModel tagged with planCode and saved on its own, so rows saved before a
        // failure stay saved.
        String compressStr = planBaseInfo.getStudentBody();
        String uncompressStr = GZIPUtils.uncompress(compressStr);
        Type listType = new TypeToken<ArrayList<StuDTO>>() {
        }.getType();
        Gson gson = new Gson();
        List<StuDTO> result = gson.fromJson(uncompressStr, listType);
        for (int i = 0; i < result.size(); i++) {
            ScreeningPlanInfoModel m = new ScreeningPlanInfoModel(result.get(i), planCode);
            m.save();
        }
    }

    /**
     * Card checks apply only when a card number was typed: a type must then be chosen and the
     * number must fit it. After that, school, grade and class must all be set. schoolId is
     * assigned here and later read by addStudent; Long.parseLong needs getSchoolIds to be one
     * numeric id, otherwise the exception reaches addStudent's outer catch.
     */
    private boolean isSchoolTypeLegal() {
        if (!TextUtils.isEmpty(ViewUtil.getText(etCardNo)) && (cardType == null || cardType == 0)) {
            ToastUtils.showToast("请选择证件类型");
            return false;
        }
        if (!TextUtils.isEmpty(ViewUtil.getText(etCardNo)) && !isLegal(ViewUtil.getText(etCardNo), cardType)) {
            ToastUtils.showToast("输入的证件号不正确");
            return false;
        } else {
            schoolId = screeningBody != null ? Long.parseLong(screeningBody.getSchoolIds()) : 0L;
            if (schoolId == 0) {
                ToastUtils.showToast("所属学校有误");
                return false;
            }
            // Also rejects the grade prompt text in case a grade list contains it.
            if (TextUtils.isEmpty(gradeName) || gradeName.equals("请选择年级")) {
                ToastUtils.showToast("所属年级有误");
                return false;
            }
            if (clazzId == null) {
                ToastUtils.showToast("所属班级有误");
                return false;
            }
        }
        return true;
    }

    /**
     * Submit is ignored on a fast repeat click and refused while SgApp reports no network. The sex
     * cases set the school pair and the hospital pair together, so both layouts stay in agreement.
     */
    @OnClick({R.id.title_ll_tv_clear_data, R.id.title_rl_icon_back,
            R.id.add_student_nsv_1, R.id.add_student_nsv_2,
            R.id.add_student_nsv_1_hos, R.id.add_student_nsv_2_hos})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_ll_tv_clear_data:
                if (ButtonUtils.isFastClick()) {
                    return;
                }
                if (!SgApp.isConnected) {
                    ToastUtils.showToast("设备需要连接可用网络，才可以添加学生。");
                    return;
                }
                LogUtils.d("点击提交");
                addStudent();
                break;
            case R.id.title_rl_icon_back:
                finish();
                break;
            case R.id.add_student_nsv_1:
            case R.id.add_student_nsv_1_hos:
                nsv1.setSelect(true);
                nsv2.setSelect(false);
                nsv1Hos.setSelect(true);
                nsv2Hos.setSelect(false);
                break;
            case R.id.add_student_nsv_2:
            case R.id.add_student_nsv_2_hos:
                nsv1.setSelect(false);
                nsv2.setSelect(true);
                nsv1Hos.setSelect(false);
                nsv2Hos.setSelect(true);
                break;

        }
    }

    /**
     * Dispatches on the card spinner index; an empty value, or any index outside 1 to 3, returns
     * false. For example, type 2 with "a123456789" matches the PATTERN_T branch of PATTERN_HMT and
     * returns true.
     */
    private boolean isLegal(String value, int type) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        boolean result = false;
        if (type == 1) {
            result = isLegalIdCard(value);
        } else if (type == 2) {
            result = Pattern.compile(PATTERN_HMT).matcher(value).matches();
        } else if (type == 3) {
            result = Pattern.compile(PATTERN_PASSPORT).matcher(value).matches();
        }
        return result;
    }

    /**
     * Unlike the school check, hospital style always requires both a card type and a valid number,
     * so an empty number fails in isLegal.
     */
    private boolean isHospitalTypeLegal() {
        if (cardType == null || cardType == 0) {
            ToastUtils.showToast("请选择证件类型");
            return false;
        }
        if (!isLegal(ViewUtil.getText(etCardNoHos), cardType)) {
            ToastUtils.showToast("输入的证件号不正确");
            return false;
        }
        return true;
    }

    /**
     * Compiles the phone pattern on every call; the caller skips empty input.
     */
    private boolean isPhoneLegal(String value) {
        Pattern pattern = Pattern.compile(PATTERN_PHONE);
        return pattern.matcher(value).matches();
    }


    /**
     * Built on first use. isLegalIdCard only checks whether the first two digits are a key; the
     * names are never read.
     */
    private LinkedHashMap<Integer, String> city;

    /**
     * 身份证验证，只校验身份证
     * <p>
     * 1 必须是15或18位
     * 2 出生日期必须，必须是YYMMDD，要在16或18的下表
     * 3 15位不得含有字母，18位后可以为字母x
     * 4 18位身份证进行加权求和计算，可校验尾数。x在末尾时，要替换成一个字母
     */
    private boolean isLegalIdCard(String value) {
        if (city == null) {
            //省、直辖市代码表
            city = new LinkedHashMap<Integer, String>();
            city.put(11, "北京");
            city.put(12, "天津");
            city.put(13, "河北");
            city.put(14, "山西");
            city.put(15, "内蒙古");
            city.put(21, "辽宁");
            city.put(22, "吉林");
            city.put(23, "黑龙江");
            city.put(31, "上海");
            city.put(32, "江苏");
            city.put(33, "浙江");
            city.put(34, "安徽");
            city.put(35, "福建");
            city.put(36, "江西");
            city.put(37, "山东");
            city.put(41, "河南");
            city.put(42, "湖北");
            city.put(43, "湖南");
            city.put(44, "广东");
            city.put(45, "广西");
            city.put(46, "海南");
            city.put(50, "重庆");
            city.put(51, "四川");
            city.put(52, "贵州");
            city.put(53, "云南");
            city.put(54, "西藏");
            city.put(61, "陕西");
            city.put(62, "甘肃");
            city.put(63, "青海");
            city.put(64, "宁夏");
            city.put(65, "新疆");
            city.put(71, "台湾");
            city.put(81, "香港");
            city.put(82, "澳门");
            city.put(91, "国外");
        }
        // First gate: 15 digits, or 17 digits followed by a digit, x or X.
        Pattern pattern = Pattern.compile("(^\\d{15}$)|(^\\d{17}(\\d|x|X)$)");
        if (pattern.matcher(value).matches()) {
            String birthday = "";
            // A 15-character number whose month digits (indices 8 and 9) are 01 to 12 and day
            // digits (10 and 11) are 00 to 31 takes this branch: the two-digit year at indices 6
            // and 7 gets a 19 prefix, and no check digit is tested.
            if (Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$").matcher(value).matches()) {
                String v = value.substring(6, 8);
                birthday = "19" + v + "-" + value.substring(8, 10) + "-" + value.substring(10, 12);
            } else {
                // Otherwise the value is treated as 18 characters: x or X becomes a, which
                // Integer.parseInt with radix 11 reads as 10, and the birth date comes from
                // indices 6 to 13.
                value = value.replace("x", "a").replace("X", "a");
                birthday = value.substring(6, 10) + "-" + value.substring(10, 12) + "-" + value.substring(12, 14);
                int result = 0;
                // The character at index 17 - i gets weight 2^i mod 11, so index 0 gets 2^17 mod
                // 11 = 7 and index 17 gets 1. The number is valid when the weighted sum leaves
                // remainder 1 mod 11; if the first 17 weighted digits sum to 35, only a final x
                // works, since 35 + 10 = 45 and 45 mod 11 = 1.
                for (int i = 17; i >= 0; i--) {
                    result += Math.pow(2, i) % 11 * Integer.parseInt(String.valueOf(value.charAt(17 - i)), 11);
                }
                if (result % 11 != 1) {
                    return false;
                }
            }
            // The x replacement never touches the first two characters, so the region prefix is
            // read unchanged.
            int pro = Integer.parseInt(value.substring(0, 2));
            if (city.get(pro) == null) {
                return false;
            }
            // Last gate: the assembled yyyy-MM-dd string must be a valid date according to
            // CommonDateUtil.
            if (CommonDateUtil.dateIsLegal(birthday, "yyyy-MM-dd")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills in the birthday and sex once an 18-character number that passes isLegalIdCard is typed
     * while card type 1 is selected; shorter text is ignored, so a 15-digit number never fills
     * anything. Its tvBirthday is the view passed in, which hides the activity field of the same
     * name.
     */
    class BindingTextWatcher implements TextWatcher {

        TextView tvBirthday;

        BindingTextWatcher(TextView birth) {
            tvBirthday = birth;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String idCard = s.toString();
            if (idCard.length() < 18) return;
            // cardType is the boxed spinner index, and comparing it with 1 limits filling to the
            // ID-number type.
            if (cardType == 1 && isLegalIdCard(idCard)) {
                String y = idCard.substring(6, 10);
                String m = idCard.substring(10, 12);
                String d = idCard.substring(12, 14);
                tvBirthday.setText(y + "-" + m + "-" + d);
                // Index 16 is the 17th character. An odd digit selects nsv1 in both pairs and an
                // even digit selects nsv2, so a 3 there makes addStudent send 1.
                int sex = Integer.parseInt(idCard.substring(16, 17));
                if (sex % 2 == 1) {
                    nsv1.setSelect(true);
                    nsv2.setSelect(false);
                    nsv1Hos.setSelect(true);
                    nsv2Hos.setSelect(false);
                } else {
                    nsv1.setSelect(false);
                    nsv2.setSelect(true);
                    nsv1Hos.setSelect(false);
                    nsv2Hos.setSelect(true);
                }
            }
        }
    }
}
