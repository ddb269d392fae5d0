/*
 * Stand-in for the web vision test page (machine_aiweishi) whose address the app scans from a QR code and shows
 * in VisionWebResultActivity's WebView; the real page can't be had, and the WebView here runs no script. This
 * plays the page's script side: the app calls start() when the page has loaded, getResult() when the examiner
 * goes back, and resetResult() between the test without and with glasses. getResult() answers
 * {"code":c,"data":{rightVisionDecimal, rightVisionLogarithm, leftVisionDecimal, leftVisionLogarithm}} with
 * code 0 when neither eye has a result, 1 when the left one is missing, 2 when the right one is missing and 3
 * when both are there. The tester gives the 5-point values the examinee reached; the decimal values follow
 * from them (5-point = 5 + log10(decimal)).
 */
package devices;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AiweishiVisionPage {
    public final String url;
    /** Every script function the app called, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private boolean started;
    private Double right;
    private Double left;

    public AiweishiVisionPage(String url) {
        this.url = url;
    }

    /** The examinee finished the right eye at this 5-point value (only while a test is started). */
    public void readRight(double logarithm) {
        if (started) right = logarithm;
    }

    /** The examinee finished the left eye at this 5-point value (only while a test is started). */
    public void readLeft(double logarithm) {
        if (started) left = logarithm;
    }

    /**
     * Runs a script the app handed the WebView ("javascript:start()" ...) and returns what the WebView gives back
     * for it: a string result arrives JSON-quoted, no result as "null".
     */
    public String run(String script) {
        String function = script.replaceFirst("^javascript:", "").replaceAll("\\(.*$", "").trim();
        calls.add(function);
        switch (function) {
            case "start":
                started = true;
                return "null";
            case "resetResult":
                right = null;
                left = null;
                return "null";
            case "getResult":
                return new Gson().toJson(result().toString());
            default:
                return "null";
        }
    }

    private JsonObject result() {
        JsonObject data = new JsonObject();
        if (right != null) {
            data.addProperty("rightVisionLogarithm", right);
            data.addProperty("rightVisionDecimal", decimal(right));
        }
        if (left != null) {
            data.addProperty("leftVisionLogarithm", left);
            data.addProperty("leftVisionDecimal", decimal(left));
        }
        int code = right == null && left == null ? 0 : left == null ? 1 : right == null ? 2 : 3;
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.add("data", data);
        return result;
    }

    private static double decimal(double logarithm) {
        return Math.round(Math.pow(10, logarithm - 5) * 100) / 100.0;
    }
}
