/*
 * Shows one examination category as an icon, a name and a vertical list of item rows. A
 * contentType read from XML attributes, 0 to 4, selects the name from proNames, the icon from
 * iconSrc and the item labels from one of the label arrays. Each label becomes a DataDetailItem in
 * a DataDetailAdapter. The constructor reads attributes before building the UI because initUIData
 * depends on contentType.
 */
package com.elsania.eyehealth.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.DataDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataDetailView extends RelativeLayout {

    //视力 0,屈光 1,裂隙灯 2,生物测量仪 3,斜弱视 4
    public static final int TYPE_VERSION = 0;
    public static final int TYPE_DIOPTER = 1;
    public static final int TYPE_LXD = 2;
    public static final int TYPE_BIO_MEASURE = 3;
    public static final int TYPE_XSRS = 4;

    private Context mContext;
    private LinearLayout llTitle;
    private ImageView ivIcon;
    private TextView tvProjectName;
    private RecyclerView rvData;
    private DataDetailAdapter adapter;
    private LinearLayout llDesc;
    private RelativeLayout rvLayout;
    //自定义参数
    private int contentType;
    private boolean isShowTitle;
    private int itemsSize;
    private int projectIcon;
    private String projectName;

    /**
     * Indexed by contentType, in the same order as the TYPE_ constants and iconSrc.
     */
    private String[] proNames = new String[]{"视力", "屈光", "裂隙灯", "生物测量仪", "斜弱视"};
    private String[] version_pro = new String[]{"裸眼视力", "戴近视力"};
    private String[] diopter_pro = new String[]{"球镜", "柱镜", "轴位", "等效球镜"};
    private String[] lxd_pro = new String[]{"眼睑", "结膜", "角膜", "前房", "晶状体"};
    /**
     * Field initializers run after the RelativeLayout constructor returns, so getResources() is
     * usable here; these labels come from a string array resource rather than a literal.
     */
    private String[] bio_measure_pro = getResources().getStringArray(R.array.array_bio_measure);
    private String[] xsrs_pro = new String[]{"斜视", "弱视"};

    //根据type获取
    private int[] iconSrc = new int[]{R.drawable.bg_version, R.drawable.bg_diopter, R.drawable.bg_lxd, R.drawable.bg_bio_measure, R.drawable.icon_strabismus};

    /**
     * Chains to the three-argument constructor with no attributes, so contentType stays 0 and the
     * vision category is built.
     */
    public DataDetailView(Context context) {
        this(context, null);
    }

    public DataDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
        initUI();
    }


    /**
     * 初始化配置文件
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        if (attrs == null) return;

        // Values are read by raw index into the generated DataDetailView styleable array, so each
        // index must line up with that array's attribute order; the array is recycled once read.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.DataDetailView);
        if (ta != null) {
            contentType = ta.getInt(0, TYPE_VERSION);
            isShowTitle = ta.getBoolean(1, false);
            itemsSize = ta.getInt(2, 2);
            projectIcon = ta.getResourceId(3, R.drawable.bg_version);
            projectName = ta.getString(4);
            ta.recycle();
        }
    }

    private void initUI() {
        // inflate attaches the layout to this view, so findViewById below searches it.
        inflate(mContext, R.layout.view_data_detail, this);
        llTitle = findViewById(R.id.data_detail_ll_title);
        ivIcon = findViewById(R.id.data_detail_iv_icon);
        tvProjectName = findViewById(R.id.data_detail_tv_name);
        rvLayout = findViewById(R.id.ddv_layout);
        llDesc = findViewById(R.id.data_detail_ll_desc);
        rvData = findViewById(R.id.data_detail_rv);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvData.setLayoutManager(llm);

        adapter = new DataDetailAdapter(mContext);
        rvData.setAdapter(adapter);

        initUIData();
    }

    /**
     * Returns the adapter's model list; after changing items, call update to redraw the rows.
     */
    public List<DataDetailAdapter.DataDetailItem> getDataSrc() {
        return adapter.getModelList();
    }

    public void update() {
        // Redraws every row from the adapter's current data.
        adapter.notifyDataSetChanged();
    }

    private void initUIData() {
        //设置项目名称
        tvProjectName.setText(proNames[contentType]);
        //设置icon
        ivIcon.setImageResource(iconSrc[contentType]);
        //设置rv的数据
        List<DataDetailAdapter.DataDetailItem> data = new ArrayList<>();
        switch (contentType) {
            case TYPE_VERSION:
                addData(data, version_pro);
                break;
            case TYPE_DIOPTER:
                addData(data, diopter_pro);
                break;
            case TYPE_LXD:
                addData(data, lxd_pro);
                break;
            case TYPE_BIO_MEASURE:
                addData(data, bio_measure_pro);
                break;
            case TYPE_XSRS:
                addData(data, xsrs_pro);
                break;
            default:
                break;
        }

        adapter.setData(data);
    }

    private void addData(List<DataDetailAdapter.DataDetailItem> data, String[] arr) {
        // One item per label, in array order.
        for (String s : arr) {
            data.add(new DataDetailAdapter.DataDetailItem(s));
        }
    }

    public void setHighlight() {
        // Colours only the project name, using the icon_crimson colour resource.
        tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.icon_crimson));
    }

}
