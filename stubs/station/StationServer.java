/*
 * Stand-in for the local screening station server (http://<ip>:8088/), which can't be had here.
 * It answers the endpoints the app calls with real logic over the data it holds: users and
 * students come from a JSON data file (stubs/station/station-data.json, editable by a tester), sessions are
 * cookies handed out at login, and every upload is stored per card number and read back by getScreeningInfo
 * and checkItems. Result codes as the app reads them: 1 ok, 0 refused, 2 screening ended, 3 log in again,
 * 4 stored but the check was already done, 10 unknown student, 101 student found but already checked.
 * It also plays the cloud backend of link style 1 (Api.DOMAIN_WIFI, /admin/app/...): requests signed with the time
 * (signature header) instead of a session; screening plans from the data file handed out as gzip student lists,
 * batch uploads stored per card, cards outside the plan sent back as errorCards, students added to a school's plan.
 *
 * Run: java -cp <class path> station.StationServer [port] [data file]   (port 8088 by default)
 */
package station;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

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
    /** Screening plans of link style 1: code, name, status (1 open, 2 ended by the cloud), schools, classes per grade. */
    private final JsonArray plans;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The user of the last login not yet logged out: the app sends no cookie (it never installs its cookie interceptors). */
    private volatile JsonObject lastLogin;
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
        plans = root.has("plans") ? root.getAsJsonArray("plans") : new JsonArray();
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

    /** Drops a student from the station's list, as when taken out of the plan while a check screen is open. */
    public void forget(String cardNo) {
        JsonObject student = student(cardNo);
        if (student != null) students.remove(student);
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
        if (path.startsWith("/admin/app/")) {
            return cloud(path, session.getHeaders().get("signature"), params, body);
        }
        if (path.equals("/user/login")) {
            return login(params.get("username"), params.get("password"));
        }
        JsonObject user = sessions.get(sessionOf(session));
        if (user == null && sessionOf(session).isEmpty()) user = lastLogin;
        if (user == null) {
            return json(reply(3, "登录已失效，请重新登录", null));
        }
        switch (path) {
            case "/user/logout":
                sessions.remove(sessionOf(session));
                lastLogin = null;
                return json(reply(1, "退出成功", null));
            case "/v3/admin/screeningStudentLocal/studentLocalInfo":
                return studentLocalInfo(params.get("cardNo"), parseInt(params.get("checkType")));
            case "/v3/admin/screeningStudentLocal/getScreeningStudentLocalInfoByCardNo":
                return studentByCard(params.get("cardNo"));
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
            case "/v3/admin/screening/saveAnalogRefract":
                // The model-eye test checks the machine, not a student: a result without a card is kept
                // under "device:" + its device number; one with a card goes on as the other checks.
                if (body != null && cardOf(body) == null) {
                    results.computeIfAbsent("device:" + str(body, "deviceNo"), k -> new ConcurrentHashMap<>())
                            .put("eyeTest", body);
                    return json(reply(1, "上传成功", null));
                }
            default:
                String check = CHECKS.get(path);
                if (check == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such endpoint " + path);
                }
                JsonObject fields = body != null ? body : gson.toJsonTree(params).getAsJsonObject();
                String saveType = session.getHeaders().get("savetype");
                if (saveType != null && !fields.has("saveType")) fields.addProperty("saveType", saveType);
                return upload(check, cardOf(fields), fields);
        }
    }

    private Response login(String username, String password) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "username").equals(username) && str(u, "password").equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, u);
                lastLogin = u;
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

    // ---- link style 1 (the cloud's /admin/app/... calls, signed with the time instead of a session) ----

    /** The app's placeholder 3DES key of the signature header (TripleDesUtil); no real key is held. */
    private static final String SIGN_KEY = "YOUR_3DES_KEY_24BYTES___";
    /** Upload paths of the plan calls and the check each stores. */
    private static final Map<String, String> PLAN_UPLOADS = new HashMap<>();

    static {
        PLAN_UPLOADS.put("/admin/app/planMY/uploadVisionInfo", "vision");
        PLAN_UPLOADS.put("/admin/app/planMY/uploadRefractionInfo", "diopter");
        PLAN_UPLOADS.put("/admin/app/planMY/uploadSlitLampInfo", "slitLamp");
        PLAN_UPLOADS.put("/admin/app/planMY/uploadBioInfo", "bio");
    }

    private Response cloud(String path, String signature, Map<String, String> params, JsonObject body) {
        if (!signed(signature)) {
            return json(reply(0, "签名校验失败", null));
        }
        switch (path) {
            case "/admin/app/my/login":
                return body == null ? json(reply(0, "请求格式错误", null)) : login(str(body, "username"), str(body, "password"));
            case "/admin/app/planMY/planBaseInfo":
                return planInfo(params.get("planCode"), -1);
            case "/admin/app/planMY/accessStudentInfo":
                return planInfo(params.get("planCode"), parseInt(params.get("maxStudentId")));
            case "/admin/app/planMY/planStatus": {
                JsonObject plan = plan(params.get("planCode"));
                if (plan == null) return json(reply(0, "无此筛查计划", null));
                JsonObject data = new JsonObject();
                data.addProperty("status", plan.get("status").getAsInt());
                return json(reply(1, "查询成功", data));
            }
            case "/admin/app/planMY/addStudent":
                return addStudent(params.get("studentStr"), parseInt(params.get("inType")));
            default:
                String check = PLAN_UPLOADS.get(path);
                if (check == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such endpoint " + path);
                }
                return planUpload(check, body);
        }
    }

    /** The header must decrypt (placeholder key, DESede/ECB/PKCS5, Base64) to a time within ten minutes of now. */
    private static boolean signed(String signature) {
        if (signature == null || signature.isEmpty()) return false;
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8))));
            long time = Long.parseLong(new String(cipher.doFinal(Base64.getDecoder().decode(signature)), StandardCharsets.UTF_8));
            return Math.abs(System.currentTimeMillis() - time) < 10 * 60 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    /** A plan's body, classes and students (only those with an id above minId when minId >= 0, for a re-sync). */
    private Response planInfo(String planCode, long minId) {
        JsonObject plan = plan(planCode);
        if (plan == null) {
            return json(reply(0, "无筛查计划，请输入正确的编号", null));
        }
        JsonArray list = new JsonArray();
        synchronized (students) {
            for (JsonElement e : students) {
                JsonObject s = e.getAsJsonObject();
                if (planCode.equals(str(s, "planCode")) && s.get("studentId").getAsLong() > minId) list.add(stuDto(s));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("planName", str(plan, "planName"));
        body.addProperty("schools", str(plan, "schools"));
        body.addProperty("schoolIds", str(plan, "schoolIds"));
        JsonObject data = new JsonObject();
        data.add("screeningBody", body);
        data.add("classBody", plan.get("classes"));
        data.addProperty("studentBody", gzip(gson.toJson(list)));
        return json(reply(1, minId >= 0 && list.size() == 0 ? "没有新增的学生" : "获取成功", data));
    }

    /** A student as the plan's student list carries it (StuDTO). */
    private static JsonObject stuDto(JsonObject s) {
        String[][] names = {{"studentId", "id"}, {"cardNo", "cardNo"}, {"studentName", "name"}, {"sex", "sex"},
                {"age", "age"}, {"birthday", "birthday"}, {"mobilePhone", "phone"}, {"schoolId", "schoolId"},
                {"schoolName", "schoolName"}, {"gradeName", "schoolGrade"}, {"classId", "classId"},
                {"className", "className"}, {"spotCheckFlag", "isSpot"}};
        JsonObject d = new JsonObject();
        for (String[] n : names) {
            if (s.has(n[0])) d.add(n[1], s.get(n[0]));
        }
        return d;
    }

    /** Adds a student (StudentAddEntity JSON); a school student (inType 1) joins the open plan of its school. */
    private Response addStudent(String studentStr, int inType) {
        JsonObject in;
        try {
            in = JsonParser.parseString(studentStr).getAsJsonObject();
        } catch (Exception e) {
            return json(reply(0, "学生信息格式错误", null));
        }
        if (str(in, "name").isEmpty()) {
            return json(reply(0, "学生姓名不能为空", null));
        }
        JsonObject s = new JsonObject();
        s.addProperty("cardNo", str(in, "cardNo"));
        s.addProperty("studentName", str(in, "name"));
        s.add("sex", in.get("sex"));
        s.addProperty("birthday", str(in, "birthday"));
        s.addProperty("mobilePhone", str(in, "mobilePhone"));
        s.add("schoolId", in.get("schoolId"));
        s.addProperty("schoolName", str(in, "schoolName"));
        s.addProperty("gradeName", str(in, "schoolGrade"));
        s.add("classId", in.get("classId"));
        s.addProperty("className", str(in, "className"));
        s.addProperty("spotCheckFlag", 0);
        s.addProperty("inType", inType);
        if (inType == 1) {
            for (JsonElement e : plans) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("status").getAsInt() == 1 && Arrays.asList(str(p, "schoolIds").split(",")).contains(str(in, "schoolId"))) {
                    s.addProperty("planCode", str(p, "planCode"));
                    if (str(s, "schoolName").isEmpty()) s.addProperty("schoolName", str(p, "schools"));
                    if (str(s, "className").isEmpty()) s.addProperty("className", className(p, str(in, "classId")));
                    break;
                }
            }
        }
        synchronized (students) {
            long id = 0;
            for (JsonElement e : students) id = Math.max(id, e.getAsJsonObject().get("studentId").getAsLong());
            s.addProperty("studentId", id + 1);
            students.add(s);
        }
        return json(reply(1, "添加成功", null));
    }

    private static String className(JsonObject plan, String classId) {
        for (Map.Entry<String, JsonElement> grade : plan.getAsJsonObject("classes").entrySet()) {
            for (JsonElement c : grade.getValue().getAsJsonArray()) {
                if (str(c.getAsJsonObject(), "id").equals(classId)) return str(c.getAsJsonObject(), "clazzName");
            }
        }
        return "";
    }

    /**
     * Stores each record of an upload (UploadDataMY: screeningPlans = Base64(gzip(JSON list))) under its student card;
     * cards of unknown students or of students outside the named plan come back as errorCards. The strabismus list
     * goes up the vision path and is stored as its own check.
     */
    private Response planUpload(String check, JsonObject body) {
        JsonArray records;
        try {
            records = JsonParser.parseString(gunzip(str(body, "screeningPlans"))).getAsJsonArray();
        } catch (Exception e) {
            return json(reply(0, "上传数据格式错误", null));
        }
        String planCode = str(body, "planCode");
        JsonArray errorCards = new JsonArray();
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject();
            String card = str(record, "studentCard");
            JsonObject student = student(card);
            if (student == null || (!planCode.isEmpty() && !planCode.equals(str(student, "planCode")))) {
                errorCards.add(card);
                continue;
            }
            record.addProperty("planCode", planCode);
            record.add("inType", body.get("inType"));
            record.add("infoType", body.get("infoType"));
            String name = check.equals("vision") && record.has("strabismusLeft") ? "strabismus" : check;
            results.computeIfAbsent(card, k -> new ConcurrentHashMap<>()).put(name, record);
        }
        JsonObject plan = plan(planCode);
        JsonObject data = new JsonObject();
        data.add("errorCards", errorCards);
        data.addProperty("status", plan == null ? 1 : plan.get("status").getAsInt());
        return json(reply(1, errorCards.size() == 0 ? "上传成功" : errorCards.size() + "名学生不在该筛查计划中", data));
    }

    /** Look-up by card for direct styles 1 and 2 (no plan on the phone). */
    private Response studentByCard(String cardNo) {
        JsonObject student = student(cardNo);
        if (student == null) {
            return json(reply(0, "未找到该学生：" + cardNo, null));
        }
        JsonObject data = new JsonObject();
        data.add("screeningStudentLocal", student);
        return json(reply(1, "查询成功", data));
    }

    private JsonObject plan(String planCode) {
        for (JsonElement e : plans) {
            if (str(e.getAsJsonObject(), "planCode").equals(planCode)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Base64(gzip(UTF-8 text)), the form of the plan calls' student and record lists (the app's GZIPUtils). */
    private static String gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String gunzip(String text) throws IOException {
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = zip.read(buffer)) >= 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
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
