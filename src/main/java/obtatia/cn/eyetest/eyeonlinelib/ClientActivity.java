package obtatia.cn.eyetest.eyeonlinelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Arrays;

import app.connect.ByteUtils;
import obtatia.cn.eyetest.eyeonlinelib.socket.EyeSocketManager;
import obtatia.cn.eyetest.eyeonlinelib.utils.Constants;

/**
 * Runs the eye test on the remote chart over EyeSocketManager (TCP 1989, chart IP typed in the
 * address field and kept in MMKV "IP_KEY"; "连接" stores it and connects): each step sends
 * {"m":"change","p":{"SM","d","s"}} with s = chart row (0 = 4.0 ... 13 = 5.3). "看得清" moves one
 * row down until the vision limit, "看不清" keeps the last row read. Items: right and left naked
 * eye, then right and left corrected. Returns RESULT_OK with extra "EyeOnline" = "EyeOnlineOK";
 * the values are read from EyeOnlineConfig.EyeSightResult().
 */
public class ClientActivity extends Activity implements EyeSocketManager.UICallback {

    static final String[] ROWS = {"4.0", "4.1", "4.2", "4.3", "4.4", "4.5", "4.6", "4.7", "4.8", "4.9",
            "5.0", "5.1", "5.2", "5.3"};
    static final String[] KEYS = {"right_luo_yan", "left_luo_yan", "right_jiao_zheng", "left_jiao_zheng"};
    static final String[] NAMES = {"右眼裸眼", "左眼裸眼", "右眼矫正", "左眼矫正"};

    private EyeSocketManager manager;
    private TextView tvState;
    private EditText etIp;
    private TextView tvItem;
    private int item;
    private int row;
    private int lastRead = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        tvState = new TextView(this);
        etIp = new EditText(this);
        etIp.setHint("视力表IP");
        etIp.setText(MMKV.defaultMMKV().getString(Constants.IP_KEY, ""));
        tvItem = new TextView(this);
        tvItem.setTextSize(24);
        root.addView(tvState);
        root.addView(etIp);
        root.addView(button("连接", v -> connect()));
        root.addView(tvItem);
        root.addView(button("看得清", v -> read()));
        root.addView(button("看不清", v -> notRead()));
        root.addView(button("跳过", v -> record("")));
        root.addView(button("完成", v -> finishTest()));
        setContentView(root);

        EyeOnlineConfig.results.clear();
        showItem();
        manager = EyeSocketManager.getEyeSocketManager();
        manager.setCallback(this);
    }

    /**
     * Keeps the typed chart IP under IP_KEY and connects to it, dropping a link to an earlier address.
     */
    private void connect() {
        String ip = etIp.getText().toString().trim();
        if (!ByteUtils.isValidIp(ip)) {
            Toast.makeText(this, "请输入正确的IP", Toast.LENGTH_SHORT).show();
            return;
        }
        MMKV.defaultMMKV().encode(Constants.IP_KEY, ip);
        tvState.setText("正在连接视力表…");
        manager.stopWork();
        manager.startWork();
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void showItem() {
        tvItem.setText(NAMES[item] + "  " + ROWS[row]);
    }

    private void sendRow() {
        showItem();
        if (manager != null && manager.isConnected()) {
            manager.sendChange(EyeOnlineConfig.screenModel(), EyeOnlineConfig.distance, row);
        }
    }

    private void read() {
        lastRead = row;
        int limit = Arrays.asList(ROWS).indexOf(EyeOnlineConfig.visionLimit);
        if (row >= (limit < 0 ? ROWS.length - 1 : limit)) {
            record(ROWS[row]);
        } else {
            row++;
            sendRow();
        }
    }

    private void notRead() {
        record(lastRead < 0 ? "" : ROWS[lastRead]);
    }

    /**
     * Stores the value of the current item (an empty value stores nothing) and moves to the next.
     */
    private void record(String value) {
        if (!value.isEmpty()) {
            EyeOnlineConfig.results.put(KEYS[item], value);
        }
        item++;
        if (item >= KEYS.length) {
            finishTest();
            return;
        }
        row = 0;
        lastRead = -1;
        sendRow();
    }

    private void finishTest() {
        setResult(RESULT_OK, new Intent().putExtra("EyeOnline", "EyeOnlineOK"));
        finish();
    }

    @Override
    public void onConnected() {
        tvState.setText("视力表已连接");
        sendRow();
    }

    @Override
    public void onDisconnected() {
        tvState.setText("视力表连接断开，正在重连…");
    }

    @Override
    public void onChange() {
        tvState.setText("视力表已切换到 " + ROWS[row]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.setCallback(null);
        manager.stopWork();
    }
}
