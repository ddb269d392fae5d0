/*
 * Drives a remote vision-chart display from this screen and records four acuity results. User
 * input goes out as length-prefixed command frames through an IClient, which is either a socket or
 * a Bluetooth singleton. That input includes direction buttons, hardware keys, chart-row taps and
 * result-slot icons. Frames coming back through socketListener redraw the optotype row, move the
 * chart selection or confirm a result. Shared state (results, currentIndex, selectedIndex, type,
 * pattern) ties the send path to the record path. advanceTest then walks currentIndex through
 * slots 0 to 3 and ends in finishTest, which opens the result screen.
 */
package com.elsania.visualchartcontrol;

import app.connect.LengthPrefixedData;
import app.connect.DialogUtils;
import app.connect.ByteUtils;
import app.connect.SelectableTextAdapter;
import app.connect.ItemClickHandler;
import app.connect.ClickDebounce;
import app.connect.common.listener.ConnectionCallback;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.visualchartcontrol.client.IClient;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles every click registered in onCreate through onClick, and hardware keys through onKeyDown;
 * both paths end in sendDirection or in result bookkeeping.
 */
public class VisualChartControlMainActivity extends Activity implements View.OnClickListener {

    public static final String TAG = VisualChartControlMainActivity.class.getSimpleName();


    /**
     * Intent extra keys read once in onCreate: IS_SHOW_CONNECT defaults to true and EYE_TYPE
     * defaults to TYPE_DEFAULT when the extra is absent.
     */
    public static String IS_SHOW_CONNECT = "isShowConnect";//连接 lanya luyou
    public static String EYE_TYPE = "eyeType";




    /**
     * Only TYPE_WITHOUT_GLASSES is tested, in advanceTest; every other value, TYPE_DEFAULT
     * included, takes the path that goes on to the with-glasses slots.
     */
    public static final int TYPE_WITHOUT_GLASSES = 0; // 不戴眼镜
    public static final int TYPE_WITH_GLASSES = 1; // 戴眼镜
    public static final int TYPE_DEFAULT = -1; // 默认值
    public static final int TYPE_PLASTIC_GLASSES = 2; // 塑形角膜镜
    public static final int TYPE_SURGICAL_CORRECTION = 3; // 手术矫正
    public static final int TYPE_CONTACT_LENSES = 4; // RGP

    /**
     * Direction pad buttons; which of them are visible depends on pattern and type and is set in
     * applyLayout.
     */
    public ImageView ivInvisibility, ivUp, ivDown, ivLeft, ivRight, ivLeftUp, ivRightUp, ivLeftDown, ivRightDown; // 上下左右

    public Button btnConfirm;
    public TextView tvOthers, tvConfirmResult, tvAddress;
    public ImageView ivState, ivSetting;
    public RecyclerView rvChart, rvDirections;
    public TextView tvEyeRight, tvEyeLeft, tvGlassRight, tvGlassLeft; // 文案提示
    /**
     * Result slot currently being tested, 0 to 3, matching the order of results; advanceTest and
     * the slot icons move it, and recordResult and the confirm button write into it.
     */
    public int currentIndex = 0; // 当前索引
    public TextView tvEyeRightIcon, tvEyeLeftIcon, tvGlassRightIcon, tvGlassLeftIcon; // 文案召回
    public LinearLayout llRow;
    public RelativeLayout rlDirections;
    public BaseQuickAdapter chartAdapter;
    public BaseQuickAdapter<Integer, BaseViewHolder> directionAdapter;
    public SoundPool soundPool;
    public int dingdongSoundId; // dingdong声音ID
    public int eyeCompleteSoundId; // 眼睛测试完成
    public int glassCompleteSoundId; // 戴镜测试完成
    public List<Integer> iconList;
    /**
     * Adapter position of the highlighted chart entry, also used directly as an index into
     * Config.chartList or Config.chartListC depending on type.
     */
    public int selectedIndex = 0;

    /**
     * Must hold exactly four entries before any click, because slots 0 to 3 are read by index; an
     * empty string marks a slot as not yet tested.
     */
    public List<String> results = new ArrayList<>(); // 用于存储测试结果
    /**
     * When false, isAllFilled only requires slots 0 and 1; advanceTest clears it on the no-glasses
     * path.
     */
    public boolean allEyesRequired = true; // 初始化为true，表示需要全部四项数据

    public boolean showConnect; // 是否显示连接按钮
    public boolean wifiMode; // wifi模式or蓝牙
    /**
     * Assigned in initConnection; sendMessage skips the send while it is still null.
     */
    public IClient client;
    public int pattern;  //模式 2-行模式
    public int type; //样式  0-普通视标  1-C环 2-其他


    public int cellSize; // 每个格子的大小
    public int cellMargin; // 每个格子的左右边距
    /**
     * Extra byte carried by a type-9 frame; recordResult appends it to C-ring results.
     */
    public byte receivedValue;

    public int eyeType; // 眼镜类型，取值见TYPE_*常量


    /**
     * Order matters here: views must be found and the chart adapter bound before applyLayout runs,
     * and results must be filled before any slot icon can be tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_chart_control_main);
        iconList = new ArrayList<>();
        iconList.add(R.mipmap.invisibility_icon);
        iconList.add(R.mipmap.visual_apple);
        iconList.add(R.mipmap.visual_cup);
        iconList.add(R.mipmap.visual_duck);
        iconList.add(R.mipmap.visual_fish);
        iconList.add(R.mipmap.visual_flower);
        iconList.add(R.mipmap.visual_scissors);
        iconList.add(R.mipmap.visual_umbrella);
        // 检查位置权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
//可选，解释为什么需要该权限
                Toast.makeText(this, "动态请求权限", Toast.LENGTH_LONG).show();
            }
//申请 ACCESS_COARSE_LOCATION 权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }

        // Both extras fall back to defaults, so the screen also works when started without them.
        showConnect = getIntent().getBooleanExtra(IS_SHOW_CONNECT, true);
        eyeType = getIntent().getIntExtra(EYE_TYPE, TYPE_DEFAULT);


        // 初始化各View，设置OnClickListener等
        ivInvisibility = findViewById(R.id.tv_invisibility);
        ivUp = findViewById(R.id.tv_up);
        ivDown = findViewById(R.id.tv_down);
        ivLeft = findViewById(R.id.tv_left);
        ivRight = findViewById(R.id.tv_right);
        ivLeftUp = findViewById(R.id.tv_left_up);
        ivRightUp = findViewById(R.id.tv_right_up);
        ivLeftDown = findViewById(R.id.tv_left_down);
        ivRightDown = findViewById(R.id.tv_right_down);
        findViewById(R.id.btn_back).setOnClickListener(this);

        ivInvisibility.setOnClickListener(this);
        ivUp.setOnClickListener(this);
        ivDown.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivLeftUp.setOnClickListener(this);
        ivRightUp.setOnClickListener(this);
        ivLeftDown.setOnClickListener(this);
        ivRightDown.setOnClickListener(this);
        tvOthers = findViewById(R.id.tv_others);
        tvConfirmResult = findViewById(R.id.tv_confirm_result);
        tvOthers.setOnClickListener(this);
        tvConfirmResult.setOnClickListener(this);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's layout space when connecting is disabled.
        btnConfirm.setVisibility(showConnect ? View.VISIBLE : View.INVISIBLE);
        tvAddress = findViewById(R.id.tv_address);
        rvChart = findViewById(R.id.rv_chart);
        ivState = findViewById(R.id.iv_state);
        ivSetting = findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        tvEyeRight = findViewById(R.id.tv_eye_right);
        tvEyeLeft = findViewById(R.id.tv_eye_left);
        tvGlassRight = findViewById(R.id.tv_glass_right);
        tvGlassLeft = findViewById(R.id.tv_glass_left);
        tvEyeRightIcon = findViewById(R.id.tv_eye_right_icon);
        tvEyeLeftIcon = findViewById(R.id.tv_eye_left_icon);
        tvGlassRightIcon = findViewById(R.id.tv_glass_right_icon);
        tvGlassLeftIcon = findViewById(R.id.tv_glass_left_icon);
        llRow = findViewById(R.id.ll_row);
        rvDirections = findViewById(R.id.rv_directions);
        rlDirections = findViewById(R.id.rl_directions);

        tvEyeRightIcon.setOnClickListener(this);
        tvEyeLeftIcon.setOnClickListener(this);
        tvGlassRightIcon.setOnClickListener(this);
        tvGlassLeftIcon.setOnClickListener(this);

// 初始化RecyclerView的Adapter
        rvChart.setLayoutManager(new GridLayoutManager(VisualChartControlMainActivity.this, 5));
        // The raw adapter receives each chart entry as an Object, and each is cast to String. Only
        // the item whose position equals selectedIndex gets the green background and white text;
        // all others get the grey style.
        chartAdapter = new BaseQuickAdapter(R.layout.item_chart) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, Object o) {
                String name = (String) o;
                baseViewHolder.setText(R.id.tv_name, name);
                TextView textView = baseViewHolder.getView(R.id.tv_name);
                // 判断当前的position是否为被选中的position
                if (baseViewHolder.getAdapterPosition() == selectedIndex) {
                    // 如果是被选中的position，设置特定的背景和文字颜色
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_reading_btn_green_radius20));
                    textView.setTextColor(getResources().getColor(R.color.white)); // 使用白色文字
                } else {
                    // 否则，设置默认的背景和文字颜色
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_reading_btn_gray_radius20));
                    textView.setTextColor(Color.parseColor("#ff666666")); // 使用灰色文字
                }
            }
        };
        // A tap both tells the remote display which row to show and moves the local highlight.
        chartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row command goes out before selectedIndex changes; it carries the tapped
                // position, not the old one.
                resetRow(position);
                int previousSelectedIndex = selectedIndex; // 记录之前的选中项
                selectedIndex = position; // 更新当前选中的索引

                // 通知adapter更新被点击的view以及之前选中的view
                chartAdapter.notifyItemChanged(previousSelectedIndex);
                chartAdapter.notifyItemChanged(selectedIndex);
            }
        });
        // Binding after the listener is set means taps are handled from the first layout.
        chartAdapter.bindToRecyclerView(rvChart);

// 初始化SoundPool
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        dingdongSoundId = soundPool.load(this, R.raw.dingdong, 1);
        eyeCompleteSoundId = soundPool.load(this, R.raw.eye_complete, 1);
        glassCompleteSoundId = soundPool.load(this, R.raw.glass_complete, 1);
// 在需要播放声音的地方使用soundPool.play()

        applyLayout(); // 调用方法设置布局


        // Four slots: right eye, left eye, then right and left with glasses, as used by the icons
        // in onClick.
        for (int i = 0; i < 4; i++) {
            results.add(""); // 初始化为空字符串
        }


        // Width is only known after the first layout pass, so the cell sizes are computed in a
        // posted task; until it runs, cellSize and cellMargin stay 0.
        llRow.post(new Runnable() {
            @Override
            public void run() {
                // Example: a width of 800 gives cellSize 800*0.7/8 = 70 and cellMargin 800*0.3/8/2
                // = 15, so eight cells of 70 + 15 + 15 fill the 800 exactly.
                int layoutWidth = llRow.getWidth();
                // 计算每个格子的大小，以便占据布局的70%宽度，且每行八个格子
                cellSize = (int) (layoutWidth * 7.0 / 10.0 / 8.0);
                // 计算每个格子的左右边距，以便占据布局的30%宽度，且每行八个格子
                cellMargin = (int) (layoutWidth * 3.0 / 10.0 / 8 / 2); // 两边分摊，所以是除以2
            }
        });


        // A null adapter means the device has no Bluetooth, and the block is skipped. Otherwise a
        // silent enable() is tried first, and the system enable request is launched only when that
        // call returns false.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            if (!bluetoothAdapter.enable()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 11);
            }
        }

        // True makes the first connection also push the pad width and the full configuration.
        initConnection(true);

    }


    /*连接相关*/
    public ConnectionCallback socketListener = new ConnectionCallback() {
        // The connection callbacks only swap the state icon between the error and the ok image and
        // log.
        @Override
        public void onDisconnect() {
            ivState.setImageResource(R.mipmap.err);
            Log.e(TAG, "tt_bt-> onDisConnect");
        }

        @Override
        public void onConnectFailed() {

        }

        @Override
        public void onConnected() {
            ivState.setImageResource(R.mipmap.ok);
            Log.i(TAG, "tt_bt onConnected-> ");
        }

        @Override
        public void onSocketRead(byte[] recData) {

            // Incoming frames start with a command byte that picks the branch; 8 is an optotype
            // row, 2 a selection index, 3 a result index, and 9 a result index plus one extra
            // byte.
            Log.i(TAG, "tt_bt onSocketRead-> " + Arrays.toString(recData));
            // An empty frame yields 0, which matches no branch and is ignored.
            int startByte = recData.length > 0 ? ByteUtils.byteToInt(recData[0]) : 0;

            // Row frame layout: byte 1 is the position to highlight and bytes 2 onward give one
            // optotype each; the old row is removed so each frame fully replaces it.
            if (startByte == 8) {
                llRow.removeAllViews();
                // 从第3个元素开始遍历
                for (int i = 2; i < recData.length; i++) {
                    // 创建ImageView
                    ImageView imageView = new ImageView(VisualChartControlMainActivity.this);

                    // 设置ImageView的布局参数
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
                    // Uses the sizes computed in the posted task, so a frame arriving before the
                    // first layout gives zero-sized cells.
                    params.leftMargin = cellMargin;
                    params.rightMargin = cellMargin;
                    // 设置ImageView的属性
                    imageView.setAdjustViewBounds(true);
                    // Plain optotype: each unit is a quarter turn, so a value of 1 rotates 90
                    // degrees and 3 rotates 270.
                    if (type == 0) {
                        imageView.setImageResource(R.mipmap.visual_icon);
                        imageView.setRotation(recData[i] * 90);
                    } else if (type == 1) {
                        // C-ring: each unit is an eighth turn, so a value of 3 rotates 135
                        // degrees.
                        imageView.setImageResource(R.drawable.visual_icon_c);
                        imageView.setRotation(recData[i] * 45);

                    } else if (type == 2) {
                        // Picture chart: the value is shifted by one into iconList, so -1 shows
                        // entry 0 and 2 shows entry 3. Out-of-range values leave the view without
                        // an image.
                        int iconIndex = recData[i] + 1;
                        if (iconIndex >= 0 && iconIndex < iconList.size()) {
                            imageView.setImageResource(iconList.get(iconIndex));
                        }
                    }

                    // 检查当前位置是否等于recData[1]
                    if (recData[1] == i - 2) { // 注意这里i-2是因为循环是从索引2开始的
                        // Example: the frame {8, 1, a, b, c} tints the second optotype (i = 3)
                        // green and the others grey.
                        imageView.setColorFilter(Color.parseColor("#FF00A87E")); // 设置颜色
                    } else {
                        imageView.setColorFilter(Color.parseColor("#FFCDC9C9")); // 设置颜色
                    }
                    // 添加ImageView到LinearLayout
                    imageView.setLayoutParams(params);
                    // Cells are added in frame order, left to right.
                    llRow.addView(imageView);
                }
            } else if (startByte == 2) {

                // Five bytes are needed: the command byte plus four bytes that
                // ByteUtils.bytesToInt turns into the index. Shorter frames are dropped.
                if (recData.length <= 4) {
                    return;
                }
                byte[] otherBytes = {recData[1], recData[2], recData[3], recData[4]};
                int index = ByteUtils.bytesToInt(otherBytes);
                updateSelectedIndex(index);
            } else if (startByte == 3) {
                // Same five-byte minimum as the selection frame; the decoded index is taken as the
                // result for the current slot.
                if (recData.length <= 4) {
                    return;
                }
                byte[] otherBytes = {recData[1], recData[2], recData[3], recData[4]};
                int index = ByteUtils.bytesToInt(otherBytes);
                dispatchResult(index);
            } else if (startByte == 9) {
                // Needs six bytes, because byte 5 holds the extra value after the four index
                // bytes.
                if (recData.length <= 5) {
                    return;
                }
                byte[] otherBytes = {recData[1], recData[2], recData[3], recData[4]};
                int index = ByteUtils.bytesToInt(otherBytes);

                // C环的确认返回
                receivedValue = recData[5];

                // receivedValue is stored before dispatchResult posts recordResult, so the posted
                // task reads this frame's value.
                dispatchResult(index);
            }


        }

        @Override
        public void onConnecting() {

        }
    };


    /**
     * 更新选中索引并通知适配器改变
     *
     * @param index
     */
    public final void updateSelectedIndex(int index) {
        // Work is posted with runOnUiThread because it touches the adapter. Indices outside the
        // active chart list are ignored, so the highlight never points past the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Range depends on type, because C-ring and plain charts use lists of different
                // lengths.
                if (!isChartIndexInRange(index)) {
                    return;
                }
                int previousSelectedIndex = selectedIndex; // 保存之前的索引
                selectedIndex = index; // 更新当前选中的索引

                // 通知适配器更新两个或更多的项，以便更新视图
                chartAdapter.notifyItemChanged(previousSelectedIndex); // 更新之前选中的项
                chartAdapter.notifyItemChanged(selectedIndex); // 更新新选中的项
            }
        });
    }


    /**
     * 模拟点击
     *
     * @param index
     */
    public final void dispatchResult(int index) {
        // Behaves like a press on the confirm button for the given chart index, but the result
        // comes from the remote side rather than from selectedIndex.
        runOnUiThread(() -> {
                    recordResult(index);
                }
        );
    }


    /**
     * Reads pattern and type from ConfigModel and sets the chart list, grid width and control
     * visibility from them. It runs in onCreate and again from sendConfig after the settings
     * screen returns.
     */
    public final void applyLayout() {
        pattern = ConfigModel.getPattern(getApplicationContext());
        type = ConfigModel.getVisualType(getApplicationContext());

        // C-ring charts use four columns and hide both the bottom bar and the extra-options label,
        // so the confirm path never sees custom text there.
        if (type == 1) {
            rvChart.setLayoutManager(new GridLayoutManager(VisualChartControlMainActivity.this, 4));
            chartAdapter.setNewData(Config.chartListC); // 适用于C环
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            tvOthers.setVisibility(View.GONE);
        } else {
            tvOthers.setVisibility(View.VISIBLE);
            rvChart.setLayoutManager(new GridLayoutManager(VisualChartControlMainActivity.this, 5));
            chartAdapter.setNewData(Config.chartList);
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        }

        // Pattern 2 shows the optotype row and hides the up, down, invisibility and diagonal
        // buttons; left and right are not changed here.
        if (pattern == 2) {
            ivInvisibility.setVisibility(View.INVISIBLE);
            ivUp.setVisibility(View.INVISIBLE);
            ivDown.setVisibility(View.INVISIBLE);
            llRow.setVisibility(View.VISIBLE);
            ivLeftUp.setVisibility(View.INVISIBLE); // 左上和右上视标隐藏
            ivRightUp.setVisibility(View.INVISIBLE);
            ivLeftDown.setVisibility(View.INVISIBLE); // 左下和右下视标隐藏
            ivRightDown.setVisibility(View.INVISIBLE);
            rvDirections.setVisibility(View.GONE);
            rlDirections.setVisibility(View.VISIBLE);
        } else {
            // Picture charts replace the direction pad with a grid of icon buttons; a new adapter
            // is built on each call.
            if (type == 2) {
                rvDirections.setVisibility(View.VISIBLE);
                rlDirections.setVisibility(View.GONE);
                rvDirections.setLayoutManager(new GridLayoutManager(VisualChartControlMainActivity.this, 4));
                // The list is iconList itself, so the grid has one button per icon. convert is
                // left empty because onBindViewHolder sets the image and click handling.
                directionAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(iconList) {
                    @Override
                    public void convert(BaseViewHolder baseViewHolder, Integer item) {
                        // nothing
                    }

                    @Override
                    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // The view holder wraps a bare ImageButton instead of inflating a layout,
                        // with a 15 dp padding converted by dpToPx.
                        ImageButton imageButton = new ImageButton(VisualChartControlMainActivity.this);
                        imageButton.setAdjustViewBounds(true);
                        int padding = dpToPx(VisualChartControlMainActivity.this, 15);
                        imageButton.setPadding(padding, padding, padding, padding);
                        imageButton.setBackgroundResource(R.drawable.selector_image_press);
                        return new BaseViewHolder(imageButton);
                    }

                    @Override
                    public void onBindViewHolder(BaseViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);
                        ((ImageButton) holder.itemView).setImageResource(iconList.get(position));
                        // Entry 0 is the invisibility icon and stays untinted; every other icon
                        // gets the green filter.
                        if (position != 0)
                            ((ImageButton) holder.itemView).setColorFilter(Color.parseColor("#FF00A87E")); // 设置颜色
                        holder.itemView.setTag(position);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);

                                // Position k sends k - 1, the inverse of the +1 shift in
                                // onSocketRead. Example: tapping position 3 sends 2, and an
                                // incoming value 2 shows entry 3. Position 0 only plays the sound.
                                if (position != 0)
                                    sendDirection(position - 1);

                            }
                        });
                    }

                };
                directionAdapter.bindToRecyclerView(rvDirections);

            } else {
                // Single-optotype mode: the pad is shown and the row is hidden.
                rvDirections.setVisibility(View.GONE);
                rlDirections.setVisibility(View.VISIBLE);
                ivInvisibility.setVisibility(View.VISIBLE);
                ivUp.setVisibility(View.VISIBLE);
                ivDown.setVisibility(View.VISIBLE);
                llRow.setVisibility(View.INVISIBLE);
                // Only C-ring charts have eight directions, so the diagonals are shown for type 1
                // alone.
                if (type == 1) {
                    ivLeftUp.setVisibility(View.VISIBLE);
                    ivRightUp.setVisibility(View.VISIBLE);
                    ivLeftDown.setVisibility(View.VISIBLE);
                    ivRightDown.setVisibility(View.VISIBLE);
                } else {
                    ivLeftUp.setVisibility(View.INVISIBLE);
                    ivRightUp.setVisibility(View.INVISIBLE);
                    ivLeftDown.setVisibility(View.INVISIBLE);
                    ivRightDown.setVisibility(View.INVISIBLE);
                }

            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes map to direction codes: left 0, next 1, right 2, previous 3, play/pause 4.
        // Every mapped key is consumed even when throttled or skipped, so the system never handles
        // it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!isClickAllowed()) { // 检查点击时间间隔
                return true; // 如果不允许点击，则返回true，消费这个按键事件
            }
            // In row mode, left, right and play/pause are swallowed without sending; a press that
            // passes isClickAllowed still resets the throttle timer.
            if (pattern != 2) {
                soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
                sendDirection(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            if (!isClickAllowed()) { // 检查点击时间间隔
                return true; // 如果不允许点击，则返回true，消费这个按键事件
            }

            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!isClickAllowed()) { // 检查点击时间间隔
                return true; // 如果不允许点击，则返回true，消费这个按键事件
            }
            if (pattern != 2) {
                soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
                sendDirection(2);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {

            if (!isClickAllowed()) { // 检查点击时间间隔
                return true; // 如果不允许点击，则返回true，消费这个按键事件
            }

            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(3);


            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (!isClickAllowed()) { // 检查点击时间间隔
                return true; // 如果不允许点击，则返回true，消费这个按键事件
            }
            if (pattern != 2) {
                soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
                sendDirection(4);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes first and then lets the default handling see the key.
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Time of the last accepted key press, updated only by isClickAllowed.
     */
    public long lastClickTime = 0L;

    /**
     * Accepts a press only when more than Config.timeInterval milliseconds have passed since the
     * last accepted one. A rejected press does not move the timer, so holding a key is still
     * accepted once per interval.
     */
    public final boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) > Config.timeInterval) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen (1001) and the result screen (1003) need RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Returning from settings re-reads the configuration, rebuilds the layout and
                // sends it to the display.
                case 1001:

                    sendConfig();

                    break;
                // Closing after the result screen hands OK back to whoever started this activity.
                case 1003:
                    // 处理完成后返回的结果
                    setResult(RESULT_OK); // 设置结果为OK
                    finish(); // 结束当前Activity
                    break;
            }
        }

        // The connect screen reports through its own result codes, so this switch ignores
        // RESULT_OK.
        switch (requestCode) {
            case 100:
                // 200 reconnects without resending configuration; RESULT_CODE_201 reconnects and
                // sends pad width and configuration again.
                if (resultCode == 200) {
                    initConnection(false);
                } else if (resultCode == ConnectActivity.RESULT_CODE_201) {
                    initConnection(true);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // One debounce covers every button on this screen; a fast repeat shows a toast and does
        // nothing else.
        if (ClickDebounce.isFastClick()) {
            Toast.makeText(this, "点击频率过快", Toast.LENGTH_SHORT).show();
            return;
        }

        int id = v.getId();
        // Invisibility sends -1, outside the 0 to 7 range used by the pad buttons.
        if (id == R.id.tv_invisibility) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(-1);
        } else if (id == R.id.tv_up) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(0);
        } else if (id == R.id.tv_down) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);

            // Codes differ by chart: plain charts step 0 to 3 in quarter turns, C-rings step 0 to
            // 7 in eighth turns clockwise from up. For any other type, down sends nothing.
            if (type == 0) {
                sendDirection(2);
            } else if (type == 1) {
                sendDirection(4);
            }

        } else if (id == R.id.tv_left) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            // Left is 3 for plain charts and 6 for every other type.
            if (type == 0) {
                sendDirection(3);
            } else {
                sendDirection(6);
            }

        } else if (id == R.id.tv_right) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);

            // Right is 1 for plain charts and 2 for every other type.
            if (type == 0) {
                sendDirection(1);
            } else {
                sendDirection(2);
            }

        } else if (id == R.id.tv_left_up) {
            // Diagonals use only the eighth-turn codes: up-left 7, up-right 1, down-left 5,
            // down-right 3.
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(7);
        } else if (id == R.id.tv_right_up) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(1);
        } else if (id == R.id.tv_left_down) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(5);
        } else if (id == R.id.tv_right_down) {
            soundPool.play(dingdongSoundId, 1, 1, 1, 0, 1);
            sendDirection(3);
        } else if (id == R.id.btn_confirm) {
            // The result is handled under request code 100 in onActivityResult.
            startActivityForResult(new Intent(VisualChartControlMainActivity.this, ConnectActivity.class), 100);
        } else if (id == R.id.iv_setting) {
            // The result is handled under request code 1001, which resends configuration.
            startActivityForResult(new Intent(VisualChartControlMainActivity.this, VisualChartControlSettingActivity.class), 1001);
        } else if (id == R.id.tv_others) {
            // The dialog and its option list are built once and reused on later taps.
            if (optionsDialog == null) {
                // 膨胀布局
                View dialogView = View.inflate(this, R.layout.view_options_layout, null);
                // 创建AlertDialog
                optionsDialog = new AlertDialog.Builder(this, R.style.dialog)
                        .setView(dialogView)
                        .setCancelable(true)
                        .create();

                RecyclerView optionsList = dialogView.findViewById(R.id.rv_options);

                optionsList.setLayoutManager(new GridLayoutManager(this, 4));
                // Option taps go to ItemClickHandler, which receives this activity.
                BaseQuickAdapter adapter = new SelectableTextAdapter(this, R.layout.item_chart, Config.othersList);
                adapter.setOnItemClickListener(new ItemClickHandler(this));
                adapter.bindToRecyclerView(optionsList);
                // 设置Dialog位置
                Window window = optionsDialog.getWindow();
                // Anchors the dialog to the bottom of the screen.
                window.setGravity(Gravity.BOTTOM);
            }
            // 显示Dialog
            if (!isFinishing() && optionsDialog.isShowing() != true) {
                // DialogUtils.adjustDialogWidth runs after show, once the dialog window exists.
                optionsDialog.show();
                DialogUtils.adjustDialogWidth(this, optionsDialog);
            }

        } else if (id == R.id.tv_confirm_result) {

            // When tvOthers no longer shows its default text, that text is stored instead of the
            // selected chart entry. Other classes reach this label through the public field.
            if (!tvOthers.getText().equals("其他选项")) {
                // The size check keeps a stray currentIndex from indexing past the four slots.
                if (currentIndex < results.size()) {
                    results.set(currentIndex, tvOthers.getText().toString());
                    advanceTest();
                }

            } else {
                if (currentIndex < results.size()) {

                    // The stored string comes from the list that matches the chart type, at the
                    // highlighted index.
                    if (type == 1) {
                        //C
                        results.set(currentIndex, Config.chartListC.get(selectedIndex));
                    } else {
                        //普通
                        results.set(currentIndex, Config.chartList.get(selectedIndex));
                    }

                    // 进行测试进度的推进
                    advanceTest();
                }
            }

        } else if (id == R.id.tv_eye_right_icon) {
            // Clears any in-progress label on the previous slot first, so only the new slot shows
            // it.
            clearTestingHint();
            // 检查右眼结果
            if (results.get(0).equals("")) {
                // 右眼未测试，设置当前状态为测试右眼
                currentIndex = 0;
                tvEyeRight.setText("测试中");
                // An untested slot starts at once and tells the display to move on; a tested one
                // asks before overwriting.
                sendNextServer();
            } else {
                // 右眼已测试，弹出提示确认是否重新测试
                showRetestDialog(tvEyeRight, 0);
            }
        } else if (id == R.id.tv_eye_left_icon) {
            clearTestingHint();
            // 检查左眼结果
            if (results.get(1).equals("")) {
                // 左眼未测试，设置当前状态为测试左眼
                currentIndex = 1;
                tvEyeLeft.setText("测试中");
                sendNextServer();
            } else {
                // 左眼已测试，弹出提示确认是否重新测试
                showRetestDialog(tvEyeLeft, 1);
            }
        } else if (id == R.id.tv_glass_right_icon) {
            clearTestingHint();
            // 检查戴镜右眼结果
            if (results.get(2).equals("")) {
                // 戴镜右眼未测试，设置当前状态为测试戴镜右眼
                currentIndex = 2;
                tvGlassRight.setText("测试中");
                sendNextServer();
            } else {
                // 戴镜右眼已测试，弹出提示确认是否重新测试
                showRetestDialog(tvGlassRight, 2);
            }
        } else if (id == R.id.tv_glass_left_icon) {
            clearTestingHint();
            // 检查戴镜左眼结果
            if (results.get(3).equals("")) {
                // 戴镜左眼未测试，设置当前状态为测试戴镜左眼
                currentIndex = 3;
                tvGlassLeft.setText("测试中");
                sendNextServer();
            } else {
                // 戴镜左眼已测试，弹出提示确认是否重新测试
                showRetestDialog(tvGlassLeft, 3);
            }
        } else if (id == R.id.btn_back) {
            finish();
        }
    }


    /**
     * Frame: command 0x01 followed by the row index from ByteUtils.intToBytes.
     */
    public final void resetRow(int index) {
        byte commandByte = (byte) 0x01;
        byte[] commandBytes = new byte[1];
        commandBytes[0] = commandByte;
        byte[] indexBytes = ByteUtils.intToBytes(index);
        LengthPrefixedData lengthPrefixedData = new LengthPrefixedData(ByteUtils.concat(commandBytes, indexBytes));
        sendMessage(lengthPrefixedData);
        String msg = "send resetRow() 0x01 行数控制 : " + ByteUtils.bytesToString(indexBytes);
        Log.v("socket", msg);
    }

    /**
     * Frame: command 0x00 followed by the direction code. The code depends on chart type and the
     * control used; -1 comes from the invisibility button.
     */
    public final void sendDirection(int dir) {
        byte commandByte = (byte) 0x00;
        byte[] commandBytes = new byte[1];
        commandBytes[0] = commandByte;
        byte[] modeBytes = ByteUtils.intToBytes(dir);
        LengthPrefixedData lengthPrefixedData = new LengthPrefixedData(ByteUtils.concat(commandBytes, modeBytes));
        sendMessage(lengthPrefixedData);
        String msg = "send directionalControl() 0x00 方向控制 : " + ByteUtils.bytesToString(ByteUtils.concat(commandBytes, modeBytes));
        Log.v("socket", msg);
    }

    /**
     * Frame: command 0x05 with no payload. It is sent whenever a slot starts, restarts or is
     * recorded.
     */
    public final void sendNextServer() {
        byte commandByte = (byte) 0x05;
        byte[] commandBytes = new byte[1];
        commandBytes[0] = commandByte;
        LengthPrefixedData lengthPrefixedData = new LengthPrefixedData(commandBytes);
        sendMessage(lengthPrefixedData);
        String msg = "send startNextServer() 0x05 下一个 : " + ByteUtils.bytesToString(commandBytes);
        Log.v("socket", msg);
    }

    /**
     * Re-reads type, rebuilds the layout, then sends command 0x04 with pattern, start row, end row
     * and distance, each from ByteUtils.intToBytes, plus one trailing type byte.
     */
    public final void sendConfig() {
        type = ConfigModel.getVisualType(getApplicationContext());
        applyLayout();
        byte commandByte = (byte) 0x04;
        byte[] commandBytes = new byte[1];
        commandBytes[0] = commandByte;
        // The local byte arrays named pattern and type hide the fields from here on; the field
        // type was already refreshed above.
        byte[] pattern = ByteUtils.intToBytes(ConfigModel.getPattern(getApplicationContext()));
        byte[] startRow = ByteUtils.intToBytes(ConfigModel.getStartRow(getApplicationContext()));
        byte[] endRow = ByteUtils.intToBytes(ConfigModel.getEndRow(getApplicationContext()));
        byte[] distance = ByteUtils.intToBytes(ConfigModel.getDistance(getApplicationContext()));
        // Type goes out as a single byte, not through intToBytes like the other values.
        byte[] type = new byte[1];
        type[0] = (byte) ConfigModel.getVisualType(getApplicationContext());
        byte[] dataBytes = ByteUtils.concat(ByteUtils.concat(pattern, startRow), endRow);
        byte[] modeBytes = ByteUtils.concat(dataBytes, distance);
        byte[] paramsBytes = ByteUtils.concat(modeBytes, type);
        LengthPrefixedData lengthPrefixedData = new LengthPrefixedData(ByteUtils.concat(commandBytes, paramsBytes));
        sendMessage(lengthPrefixedData);
        String msg = "send configControl() 0x04 同步配置 : " + ByteUtils.bytesToString(ByteUtils.concat(commandBytes, paramsBytes));
        Log.v("socket", msg);
    }

    /**
     * Chooses the Wi-Fi socket client or the Bluetooth client from the stored IS_WIFI_MODE flag
     * and registers socketListener. The state icon and address then reflect the current status.
     */
    public final void initConnection(boolean isReadConfig) {
        wifiMode = SPUtils.getInstance().getBoolean("IS_WIFI_MODE");
        if (wifiMode) {
            client = MySocketClient.getInstance();
        } else {
            client = MyBtClient.getInstance();
        }
        client.init(socketListener);

        // Status 1 is shown as connected; any other value clears the address.
        if (client.getConnectStatus() == 1) {

            ivState.setImageResource(R.mipmap.ok);
            tvAddress.setText(client.getAddress());
        } else {
            ivState.setImageResource(R.mipmap.err);
            tvAddress.setText("");
        }

        // On a full setup, pad width (command 0x07) goes out first and is followed by the
        // configuration from sendConfig.
        if (isReadConfig) {
            int padWidth = ConfigModel.getPadWidth(this);
            byte commandByte = (byte) 0x07;
            byte[] commandBytes = new byte[1];
            commandBytes[0] = commandByte;
            byte[] modeBytes = ByteUtils.intToBytes(padWidth);
            LengthPrefixedData lengthPrefixedData = new LengthPrefixedData(ByteUtils.concat(commandBytes, modeBytes));
            sendMessage(lengthPrefixedData);
            String msg = "send setPadWidth() 0x07 设置平板宽度 : " + ByteUtils.bytesToString(modeBytes);
            Log.v("socket", msg);

            sendConfig();
        }

    }


    /**
     * Without a client the frame is dropped, but it is still logged.
     */
    public final void sendMessage(LengthPrefixedData message) {
        if (client != null) {
            client.send(message);
        }
        Log.v(TAG, "send: " + ByteUtils.bytesToString(message.getContent()));
    }


    /**
     * Bounds come from whichever chart list the current type uses, so the same index can be valid
     * for one type and not the other.
     */
    private boolean isChartIndexInRange(int index) {
        int size = type == 1 ? Config.chartListC.size() : Config.chartList.size();
        return index >= 0 && index < size;
    }

    /**
     * Writes the remote-confirmed chart entry into the current slot and advances, the same way the
     * confirm button does. C-ring results get the received byte appended, as in "entry + 3".
     */
    private void recordResult(int index) {
        if (!isChartIndexInRange(index)) {
            return;
        }
        // 确定当前测试项，并记录结果
        if (currentIndex < results.size()) {

            // Only C-ring results carry receivedValue; other types store the chart entry alone.
            if (type == 1) {
                //C
                results.set(currentIndex, Config.chartListC.get(index) + " + " + receivedValue);
            } else {
                //普通
                results.set(currentIndex, Config.chartList.get(index));
            }
            // 进行测试进度的推进
            advanceTest();
        }
    }

    /**
     * Shows the just-stored result, picks the next slot and either prompts for it or finishes.
     * Every path ends by sending 0x05, including the one that just ran finishTest.
     */
    public final void advanceTest() {
        // Resetting the label means the next confirmation uses the chart selection unless another
        // option is picked again.
        tvOthers.setText("其他选项");

        // 更新结果显示，根据当前阶段进行相应的处理
        if (currentIndex == 0) {

            // Slot 0: if the left eye is still empty the test moves there with a toast, vibration
            // and sound. If the left eye is filled but other slots are not, currentIndex stays 0
            // and the next result overwrites slot 0.
            tvEyeRight.setText(results.get(currentIndex));
            // 检查左眼是否已测试，如果未测试，则引导到左眼测试
            if (results.get(1).equals("")) {
                currentIndex++;
                tvEyeLeft.setText("测试中");
                Toast.makeText(this, "右眼测试完成，请遮右眼", Toast.LENGTH_LONG).show();
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
                soundPool.play(eyeCompleteSoundId, 1, 1, 1, 0, 1);
            } else {
                // 测试完成，根据情况进行下一步操作
                if (isAllFilled()) {
                    finishTest();
                }
            }
        } else if (currentIndex == 1) {

            // Slot 1 always advances to 2; whether to finish depends on eyeType.
            tvEyeLeft.setText(results.get(currentIndex));
            currentIndex++;
            // Example without glasses: once slots 0 and 1 hold values, allEyesRequired becomes
            // false, isAllFilled checks only those two and finishTest runs. With any other
            // eyeType, slot 2 is marked in progress instead.
            if (eyeType != TYPE_WITHOUT_GLASSES) {
                // 眼睛测试完成，戴镜引导开始
                tvGlassRight.setText("测试中");
            } else {
                // 不戴眼镜，只检查裸眼两眼结果
                allEyesRequired = false;
                // 检查是否已经完成所有测试，如果未完成，则引导到戴镜右眼测试
                if (isAllFilled()) {
                    // Reached only when a bare-eye slot is still empty, for example after slot 0
                    // was retested and left blank.
                    finishTest();
                } else {
                    tvGlassRight.setText("测试中");
                }
            }

        } else if (currentIndex == 2) {
            // Slot 2 mirrors slot 0: it moves on to slot 3 with prompts if that slot is empty, and
            // finishes only when all required slots are filled.
            tvGlassRight.setText(results.get(currentIndex));

            // 检查戴镜左眼是否已测试，如果未测试，则引导到戴镜左眼测试
            if (results.get(3).equals("")) {
                currentIndex++;
                tvGlassLeft.setText("测试中");

                Toast.makeText(this, "戴镜右眼测试完成，请遮右眼", Toast.LENGTH_LONG).show();
                soundPool.play(glassCompleteSoundId, 1, 1, 1, 0, 1);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
            } else {
                // 测试完成，根据情况进行下一步操作
                if (isAllFilled()) {
                    finishTest();
                }
            }
        } else {

            // Slot 3, or any higher value, displays the result and finishes once isAllFilled
            // passes.
            tvGlassLeft.setText(results.get(currentIndex));
            // 测试完成，根据情况进行下一步操作
            if (isAllFilled()) {
                finishTest();
            }
        }
        sendNextServer();
    }


    /**
     * Returns false at the first empty slot it checks: all four when allEyesRequired is true,
     * otherwise only slots 0 and 1.
     */
    public final boolean isAllFilled() {
        if (allEyesRequired) { // 根据需求设置不同的检查逻辑
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).equals("")) { // 假设未填表达式为""
                    return false;
                }
            }
            return true;
        } else {
            for (int i = 0; i < 2; i++) {
                if (results.get(i).equals("")) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces empty slots with the untested marker, resets the labels to start again at slot 0,
     * and opens the result screen under request code 1003.
     */
    public final void finishTest() {
        // 规范化结果，将空的结果设置为"未测试"
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).equals("")) {
                results.set(i, "未测试");
            }
        }
        // 测试完成，将当前索引重置为0，并进行相应的处理
        currentIndex = 0;
        tvEyeRight.setText("测试中");
        tvEyeLeft.setText("");
        tvGlassRight.setText("");
        tvGlassLeft.setText("");

        // The array is filled before the list is cleared below, so the intent carries the recorded
        // values, not empty strings.
        String[] dataArray = new String[results.size()];
        dataArray = results.toArray(dataArray);
        Intent intent = new Intent(VisualChartControlMainActivity.this, VisualChartControlResultActivity.class);
        intent.putExtra("results", dataArray);
        startActivityForResult(intent, 1003);
// 清空结果列表

        for (int i = 0; i < results.size(); i++) {
            // Clearing afterwards leaves the four slots empty, ready for a new round.
            results.set(i, "");
        }
    }


    /**
     * Clears only the label of the current slot, and only while it still shows the in-progress
     * text, so a recorded result is never erased.
     */
    public final void clearTestingHint() {
        // 检查并清除右眼的“测试中”提示
        if (currentIndex == 0) {
            if (tvEyeRight.getText().equals("测试中")) {
                tvEyeRight.setText("");
            }
        }
        // 检查并清除左眼的“测试中”提示
        else if (currentIndex == 1) {
            if (tvEyeLeft.getText().equals("测试中")) {
                tvEyeLeft.setText("");
            }
        }
        // 检查并清除戴镜右眼的“测试中”提示
        else if (currentIndex == 2) {
            if (tvGlassRight.getText().equals("测试中")) {
                tvGlassRight.setText("");
            }
        }
        // 检查并清除戴镜左眼的“测试中”提示
        else if (currentIndex == 3) {
            if (tvGlassLeft.getText().equals("测试中")) {
                tvGlassLeft.setText("");
            }
        }
    }


    /**
     * Code 1 matches the location request in onCreate; both outcomes are only logged, and other
     * codes go to the default handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
//如果请求被取消，grantResults 数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//申请成功，进行相应操作
                    Log.d("DiscoverActivity", "Permisson  ok");
                } else {
//申请失败，可以继续向用户解释。
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Log.d("DiscoverActivity", "Permisson  error");
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Created lazily on the first tap of the extra-options label and kept for later taps.
     */
    public AlertDialog optionsDialog = null; // 在Activity类中定义，初始值为null


    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 15 dp at density 1.5
     * gives 22.5 + 0.5 = 23.
     */
    public int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Asks before restarting a slot that already has a result. On yes, the label and currentIndex
     * switch and 0x05 is sent; the old value stays in results until a new one is recorded.
     */
    public final void showRetestDialog(TextView textView, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否重新测试？");
        // Not cancelable, so the dialog only closes through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // currentIndex is changed only on confirmation; pressing no leaves the test where
                // it was.
                textView.setText("测试中");
                currentIndex = index;
                sendNextServer();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 用户选择否定选项，不需要执行任何操作
            }
        });
        // Skips showing when the activity is finishing; the width adjustment needs the shown
        // dialog.
        if (!isFinishing()) {
            AlertDialog dialog = builder.show();
            DialogUtils.adjustDialogWidth(this, dialog);
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the pool frees the loaded sounds, so no sound ids can be played after this
        // point.
        soundPool.release();
        super.onDestroy();
    }
}
