package obtatia.cn.eyetest.eyeonlinelib;

import java.util.HashMap;
import java.util.Map;

import obtatia.cn.eyetest.eyeonlinelib.socket.EyeSocketManager;

/**
 * Settings for the eye test run by ClientActivity, and its results. Kept statically, so the
 * screen that configures and the ClientActivity it starts share them.
 */
public class EyeOnlineConfig {
    static boolean visionMode = true;
    static String visionLimit = "";
    static int visualType;
    static int distance;
    static String bleMac;

    /**
     * Results of the last test: right_luo_yan, left_luo_yan, right_jiao_zheng, left_jiao_zheng.
     */
    static final Map<String, String> results = new HashMap<>();

    /**
     * true sends screen model 0 to the chart, false sends 1.
     */
    public void ConfigVisionMode(boolean mode) {
        visionMode = mode;
    }

    /**
     * Vision value at which an eye's test stops once it is read: "5.0", or in tenths as the app's
     * settings keep it ("50").
     */
    public void ConfigVisionLimit(String limit) {
        visionLimit = limit.matches("\\d{2}") ? limit.charAt(0) + "." + limit.charAt(1) : limit;
    }

    public void ConfigVisualType(int type) {
        visualType = type;
    }

    public void showConfigBleMAC(String mac, boolean show) {
        bleMac = mac;
    }

    /**
     * Sets the test distance; a connected chart gets it at once with the first row.
     */
    public void sendChange(int d) {
        distance = d;
        EyeSocketManager manager = EyeSocketManager.getEyeSocketManager();
        if (manager.isConnected()) {
            manager.sendChange(screenModel(), distance, 0);
        }
    }

    static int screenModel() {
        return visionMode ? 0 : 1;
    }

    public Map<String, String> EyeSightResult() {
        return new HashMap<>(results);
    }
}
