/*
 * Stand-in for the local screening station server (http://<ip>:8088/), which can't be had here.
 * It answers the endpoints the app calls (jobs.md §5) with real logic over the data it holds: users and
 * students come from a JSON data file (stubs/station/station-data.json, editable by a tester), sessions are
 * cookies handed out at login, and every upload is stored per card number and read back by getScreeningInfo
 * and checkItems. Result codes as the app reads them: 1 ok, 0 refused, 2 screening ended, 3 log in again,
 * 4 stored but the check was already done, 10 unknown student, 101 student found but already checked.
 *
 * Run: java -cp <class path> station.StationServer [port] [data file]   (port 8088 by default)
 */
package station;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

public class StationServer extends NanoHTTPD {

    public static final String DEFAULT_DATA = "stubs/station/station-data.json";
    private static final String SESSION = "STATION_SESSION";

    /** The check each upload path records, as named in checkItems' answer and the checkType of a card look-up. */
    private static final Map<String, String> CHECKS = new LinkedHashMap<>();

    static {
        CHECKS.put("/v3/admin/screening/visionInfo", "vision");
        CHECKS.put("/v3/admin/screening/dioptricInfo", "diopter");
        CHECKS.put("/v3/admin/screening/saveMTData", "diopter");
        CHECKS.put("/v3/admin/screening/saveAnalogRefract", "eyeTest");
        CHECKS.put("/v3/admin/screening/heightAndWeightInfo", "heightWeight");
        CHECKS.put("/v3/admin/screening/eyeInfo", "infantVision");
        CHECKS.put("/v3/admin/screening/diseaseInfo", "medicalHistory");
        CHECKS.put("/v3/admin/screening/accommodationVergenceInfo", "visualPerformance");
        CHECKS.put("/v3/admin/screening/uploadBioInfo", "bio");
        CHECKS.put("/v3/admin/screening/uploadIopInfo", "eyePressure");
        CHECKS.put("/v3/admin/recheck/slitLamp", "slitLamp");
        CHECKS.put("/v3/admin/huizhou/disease/upload", "physique");
    }

    /** checkType of studentLocalInfo (ZxingPresenter's mapping) to the check it looks up. */
    private static final String[] CHECK_TYPES = {"vision", "diopter", "other", "heightWeight", "infantVision",
            "medicalHistory", "visualPerformance", "bio", "eyePressure"};

    private final Gson gson = new Gson();
    private final JsonArray users;
    private final JsonArray students;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** cardNo -> check -> every field uploaded for it (the last upload wins per field). */
    private final Map<String, Map<String, JsonObject>> results = new ConcurrentHashMap<>();
    /** Every request seen, path and parameters, for a tester to read back. */
    public final List<String> log = new ArrayList<>();

    public StationServer(String host, int port, File data) throws IOException {
        super(host, port);
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users = root.getAsJsonArray("users");
        students = root.getAsJsonArray("students");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        StationServer server = new StationServer(null, port, data);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("station server on port " + server.getListeningPort() + ", data " + data);
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    /** What was stored for a card and check, or null. */
    public JsonObject stored(String cardNo, String check) {
        Map<String, JsonObject> byCheck = results.get(cardNo);
        return byCheck == null ? null : byCheck.get(check);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> params = new HashMap<>();
        JsonObject body = null;
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String raw = files.get("postData");
            if (raw != null && raw.trim().startsWith("{")) {
                body = JsonParser.parseString(raw).getAsJsonObject();
            }
        } catch (Exception e) {
            return json(reply(0, "请求格式错误", null));
        }
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) params.put(e.getKey(), e.getValue().get(0));
        }
        String path = "/" + session.getUri().replaceAll("^/+", "");
        synchronized (log) {
            log.add(path + " " + params + (body == null ? "" : " " + body));
        }
        if (path.equals("/user/login")) {
            return login(params.get("username"), params.get("password"));
        }
        JsonObject user = sessions.get(sessionOf(session));
        if (user == null) {
            return json(reply(3, "登录已失效，请重新登录", null));
        }
        switch (path) {
            case "/user/logout":
                sessions.remove(sessionOf(session));
                return json(reply(1, "退出成功", null));
            case "/v3/admin/screeningStudentLocal/studentLocalInfo":
                return studentLocalInfo(params.get("cardNo"), parseInt(params.get("checkType")));
            case "/v3/admin/screeningStudentLocal/fuzzyQueryStudent":
                return fuzzyQuery(params.get("fuzzyName"));
            case "/v3/admin/screening/getScreeningInfo":
                return screeningInfo(params.get("cardNo"));
            case "/v3/admin/huizhou/disease/checkItems":
                return checkItems(params.get("studentCard"));
            case "/admin/screening/noCheckRefractReason":
                return upload("diopterReason", params.get("cardNo"), params);
            case "/admin/screening/v1/dioptricData":
                return upload("diopterReadings", body == null ? null : str(body, "studentCard"), body);
            default:
                String check = CHECKS.get(path);
                if (check == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such endpoint " + path);
                }
                JsonObject fields = body != null ? body : gson.toJsonTree(params).getAsJsonObject();
                return upload(check, cardOf(fields), fields);
        }
    }

    private Response login(String username, String password) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "username").equals(username) && str(u, "password").equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, u);
                JsonObject user = u.deepCopy();
                user.remove("password");
                JsonObject data = new JsonObject();
                data.add("user", user);
                Response r = json(reply(1, "登录成功", data));
                r.addHeader("Set-Cookie", SESSION + "=" + token + "; Path=/");
                return r;
            }
        }
        return json(reply(0, "用户名或密码错误", null));
    }

    private Response studentLocalInfo(String cardNo, int checkType) {
        JsonObject student = student(cardNo);
        if (student == null) {
            return json(reply(0, "未找到该学生：" + cardNo, null));
        }
        if (student.has("ended") && student.get("ended").getAsBoolean()) {
            return json(reply(2, "该学生的筛查已结束", null));
        }
        String check = checkType >= 0 && checkType < CHECK_TYPES.length ? CHECK_TYPES[checkType] : "other";
        boolean done = stored(cardNo, check) != null;
        JsonObject data = new JsonObject();
        data.add("screeningStudentLocal", student);
        data.addProperty("isCheckedEyeTest", stored(cardNo, "eyeTest") != null ? 1 : 0);
        Response r = json(reply(done ? 101 : 1, done ? "该学生已做过此项检查，本次为复查" : "查询成功", data));
        // saveType: 0 first screening of this check, 1 a repeat of it.
        r.addHeader("saveType", done ? "1" : "0");
        r.addHeader("diseaseRecheck", done ? "1" : "0");
        return r;
    }

    private Response fuzzyQuery(String name) {
        JsonArray list = new JsonArray();
        for (JsonElement e : students) {
            JsonObject s = e.getAsJsonObject();
            if (name != null && !name.isEmpty()
                    && (str(s, "studentName").contains(name) || str(s, "cardNo").contains(name))) {
                list.add(s);
            }
        }
        JsonObject data = new JsonObject();
        data.add("screeningStudentLocalList", list);
        return json(reply(1, list.size() == 0 ? "没有找到匹配的学生" : "查询成功", data));
    }

    private Response screeningInfo(String cardNo) {
        if (student(cardNo) == null) {
            return json(reply(10, "未找到该学生：" + cardNo, null));
        }
        JsonObject info = new JsonObject();
        Map<String, JsonObject> byCheck = results.get(cardNo);
        if (byCheck != null) {
            for (JsonObject fields : byCheck.values()) {
                for (Map.Entry<String, JsonElement> f : fields.entrySet()) info.add(f.getKey(), f.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.add("screeningPlanInfo", info);
        return json(reply(1, "查询成功", data));
    }

    private Response checkItems(String cardNo) {
        if (student(cardNo) == null) {
            return json(reply(10, "未找到该学生：" + cardNo, null));
        }
        JsonArray unchecked = new JsonArray();
        for (String check : new String[]{"heightWeight", "medicalHistory", "physique"}) {
            if (stored(cardNo, check) == null) unchecked.add(check);
        }
        JsonObject data = new JsonObject();
        data.add("unCheckItems", unchecked);
        return json(reply(1, unchecked.size() == 0 ? "全部检查已完成" : "还有未检查的项目", data));
    }

    private Response upload(String check, String cardNo, Object fields) {
        if (cardNo == null || student(cardNo) == null) {
            return json(reply(10, "未找到该学生：" + cardNo, null));
        }
        JsonObject tree = fields instanceof JsonObject ? (JsonObject) fields : gson.toJsonTree(fields).getAsJsonObject();
        Map<String, JsonObject> byCheck = results.computeIfAbsent(cardNo, k -> new ConcurrentHashMap<>());
        JsonObject old = byCheck.put(check, tree);
        return json(old == null ? reply(1, "上传成功", null) : reply(4, "该学生此项已有结果，已用本次结果覆盖", null));
    }

    private JsonObject student(String cardNo) {
        for (JsonElement e : students) {
            if (str(e.getAsJsonObject(), "cardNo").equals(cardNo)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String cardOf(JsonObject fields) {
        for (String key : new String[]{"cardNo", "studentCard", "idCard"}) {
            if (fields.has(key) && !fields.get(key).isJsonNull()) return fields.get(key).getAsString();
        }
        return null;
    }

    private static String sessionOf(IHTTPSession session) {
        for (String header : new String[]{"cookie", "set-cookie"}) {
            String value = session.getHeaders().get(header);
            if (value == null) continue;
            for (String part : value.split("[;,]")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION)) return kv[1];
            }
        }
        return "";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JsonObject reply(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        return r;
    }

    private Response json(JsonObject o) {
        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=UTF-8", gson.toJson(o));
    }
}
