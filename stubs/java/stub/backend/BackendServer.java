/*
 * Stand-in for the app's backend, the web service at Consts.ServerIP (".../app/" + method name) that
 * the BaseApi classes and the Retrofit DataSource call. A JDK HTTP server on 127.0.0.1 and a free
 * port, in this JVM; its state is seeded from stub/backend/seed.json and changed by the calls, and
 * every answer is built from that state and the request. Photos it hands out are served by itself.
 * Start: Consts.ServerIP = BackendServer.start(); before anything reads Consts.API_URL.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.MessagePart;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendServer implements HttpHandler {
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"), US = DateTimeFormatter.ofPattern("MM/dd/yyyy"),
            STATUS = DateTimeFormatter.ofPattern("MM/dd/yy, h:mm a", Locale.US);
    private static final String[] DATE_FORMS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yyyy", "MM-dd-yyyy"};
    /** Methods that work without a session; the others refuse an unknown ClientToken with 403. */
    private static final List<String> OPEN = Arrays.asList("ClientLogin", "CheckClientEmail", "SendSMSVerificationCode",
            "SendEmailVerificationCode", "CheckClientSMSCode", "SetClientPasswordBySMSCode", "SetPassword", "ForgotPassword");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static BackendServer instance;

    private final HttpServer http;
    private final String root;
    private final List<int[]> acts = new ArrayList<>(); // {petId, behaviorType, epochDay, hour, amount}
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Integer> faults = new HashMap<>();
    private final Map<String, Conversation> conversations = new HashMap<>(); // seeded in the messaging stand-in
    private final Random rnd = new Random();
    private JsonObject st;
    private JsonArray clients, pets;
    private long seq;

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server once per class loader; returns the base URL for Consts.ServerIP. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance.root + "/app/";
    }

    /** Puts the state back to the seed. */
    public static synchronized void reset() {
        start();
        synchronized (instance) {
            instance.faults.clear();
            instance.load();
        }
    }

    /** Makes the next calls of a method fail with HTTP 500, as a server fault does (until reset). */
    public static synchronized void failNext(String method, int times) {
        start();
        synchronized (instance) {
            instance.faults.put(method, times);
        }
    }

    /** The last verification code sent to this email, or null. */
    public static synchronized String lastCode(String email) {
        start();
        synchronized (instance) {
            return instance.codes.get(email.trim().toLowerCase(Locale.US));
        }
    }

    /** A part of the state (e.g. "claims", "clients") as JSON, for a test's assertions. */
    public static synchronized String state(String key) {
        start();
        synchronized (instance) {
            return GSON.toJson(instance.st.get(key));
        }
    }

    /** Changes the state as the clinic's side would (schedules a tile, ends a plan), for a test's setup. */
    public static synchronized void edit(java.util.function.Consumer<JsonObject> change) {
        start();
        synchronized (instance) {
            change.accept(instance.st);
        }
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        load();
        http.start();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String[] seg = ex.getRequestURI().getRawPath().split("/");
            for (int i = 0; i < seg.length; i++) seg[i] = URLDecoder.decode(seg[i], "UTF-8");
            Object r;
            synchronized (this) {
                if (seg.length > 2 && seg[1].equals("app")) {
                    r = call(seg[2], Arrays.copyOfRange(seg, 3, seg.length), raw, ex.getRequestMethod(), ex.getRequestHeaders());
                } else if (seg.length == 3 && seg[1].equals("photos") && files.containsKey(seg[2])) {
                    r = files.get(seg[2]);
                    type = seg[2].endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (seg.length == 3 && seg[1].equals("pages")) {
                    r = ("<html><body><h1>" + seg[2] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    throw new Fail(404, "No such resource");
                }
            }
            out = r instanceof byte[] ? (byte[]) r : GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            code = f.code;
            out = GSON.toJson(o("Message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = GSON.toJson(o("Message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement call(String m, String[] a, byte[] raw, String verb, Headers h) {
        Integer fault = faults.remove(m);
        if (fault != null) {
            if (fault > 1) faults.put(m, fault - 1);
            throw new Fail(500, "Server error");
        }
        String token = h.getFirst("ClientToken");
        if (!OPEN.contains(m) && token != null && !token.isEmpty() && !token.equals("null") && !tokens.containsKey(token)) {
            throw new Fail(403, "Session expired");
        }
        JsonObject b = json(raw);
        JsonObject c, p;
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        switch (m) {
            // ---- account
            case "ClientLogin":
                c = byEmail(s(b, "Email"));
                if (c == null || s(c, "Password").isEmpty() || !s(c, "Password").equals(s(b, "Password"))) {
                    return o("ClientID", 0, "Email", s(b, "Email"), "Token", "null");
                }
                return o("ClientID", n(c, "ClientID"), "Email", s(c, "Email"), "Token", login(c));
            case "GetClientInfo":
                c = client(a, 0);
                return o("ClientID", n(c, "ClientID"), "FullName", s(c, "FirstName") + " " + s(c, "LastName"), "Email", s(c, "Email"),
                        "FirstName", s(c, "FirstName"), "LastName", s(c, "LastName"), "PhoneNumber", s(c, "PhoneNumber"));
            case "ChangeClientInfo":
                c = find(clients, "ClientID", n(b, "ClientID"));
                if (c == null) return o("Result", false);
                for (String k : new String[]{"FirstName", "LastName", "PhoneNumber"}) {
                    if (!s(b, k).trim().isEmpty()) c.addProperty(k, s(b, k).trim());
                }
                return o("Result", true);
            case "ChangeEmail": {
                c = client(n(b, "key"));
                String email = s(b, "value").trim();
                JsonObject other = byEmail(email);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return o("Key", "false", "Value", "Please enter a valid email address.");
                if (other != null && other != c) return o("Key", "false", "Value", "This email address is already in use.");
                c.addProperty("Email", email);
                return o("Key", "true", "Value", email);
            }
            case "ChangePassword":
                c = client(n(b, "m_Item1"));
                if (!s(c, "Password").equals(s(b, "m_Item2"))) return o("Key", "false", "Value", "The current password is not correct.");
                if (s(b, "m_Item3").isEmpty()) return o("Key", "false", "Value", "The new password is empty.");
                c.addProperty("Password", s(b, "m_Item3"));
                return o("Key", "true", "Value", "Your password was changed.");
            case "CheckClientEmail":
                c = byEmail(s(b, "Email"));
                return o("Email", c == null ? "" : s(c, "Email"), "PhoneNumber", c == null ? "" : s(c, "PhoneNumber"));
            case "SendSMSVerificationCode":
            case "SendEmailVerificationCode":
                c = byEmail(s(b, "Email"));
                return o("Key", c != null && (m.startsWith("SendEmail") || !s(c, "PhoneNumber").isEmpty()) && sendCode(c));
            case "ForgotPassword":
                c = byEmail(s(b, "value"));
                return c != null && sendCode(c) ? o("Key", true, "Value", "A code was sent to " + s(c, "Email"))
                        : o("Key", false, "Value", "No account uses this email address.");
            case "CheckClientSMSCode":
                return o("Key", codeOk(s(b, "key"), s(b, "value")));
            case "SetClientPasswordBySMSCode":
                c = byEmail(s(b, "m_Item1"));
                if (c == null || !codeOk(s(b, "m_Item1"), s(b, "m_Item2")) || s(b, "m_Item3").isEmpty()) {
                    return o("ClientID", 0, "Token", "null", "DeviceNumber", "");
                }
                codes.remove(s(c, "Email").toLowerCase(Locale.US));
                c.addProperty("Password", s(b, "m_Item3"));
                List<JsonObject> own = petsOf(c);
                return o("ClientID", n(c, "ClientID"), "Token", login(c), "DeviceNumber", own.isEmpty() ? "" : s(own.get(0), "DeviceNumber"));
            case "SetPassword":
                c = s(b, "key").isEmpty() ? null : find(clients, "UserKey", s(b, "key"));
                if (c == null || s(b, "value").isEmpty()) return o("ClientID", 0, "Token", "null");
                c.remove("UserKey");
                c.addProperty("Password", s(b, "value"));
                return o("ClientID", n(c, "ClientID"), "Token", login(c));
            case "GetLayerIdentityToken": {
                String key = s(b, "key");
                c = client(key.startsWith("C") ? num(key.substring(1)) : -1);
                Long owner = token == null ? null : tokens.get(token);
                if (owner == null || owner != n(c, "ClientID")) throw new Fail(403, "Not signed in");
                if (s(b, "value").isEmpty()) throw new Fail(400, "Nonce missing");
                for (JsonObject pet : petsOf(c)) { // the vet side: each pet's conversation and its seeded messages
                    Conversation cv = LayerClient.seedConversation(s(pet, "ConversationID"), key);
                    if (conversations.put(s(pet, "ConversationID"), cv) == cv) continue;
                    String vet = s(find(arr(st, "clinics"), "ClinicID", n(pet, "ClinicID")), "DoctorName");
                    for (JsonElement text : arr(pet, "Messages")) LayerClient.seedMessage(s(pet, "ConversationID"), "V" + n(pet, "ClinicID"), vet,
                            new MessagePart("text/plain", text.getAsString().getBytes(StandardCharsets.UTF_8)));
                }
                return o("identity_token", IdentityTokens.issue(key, s(b, "value")));
            }
            case "GetClientSetting":
                c = client(a, 0);
                if (!c.has("Setting")) {
                    for (JsonObject x : petsOf(c)) list.add(o("PetID", n(x, "PetID"), "Order", "1,2,3,4,5", "DisplayStatus", new JsonArray()));
                }
                return o("Key", n(c, "ClientID"), "Value", c.has("Setting") ? c.get("Setting") : list);
            case "SetClientSetting": {
                c = client(n(b, "Key"));
                JsonElement v = b.get("Value");
                if (v != null && v.isJsonPrimitive()) v = parse(v.getAsString());
                if (v == null || !v.isJsonArray()) throw new Fail(400, "Value must be a list");
                c.add("Setting", v);
                return o("Key", "true", "Value", String.valueOf(v.getAsJsonArray().size()));
            }
            // ---- pets and activity
            case "GetPatients":
                for (JsonObject x : petsOf(client(a, 0))) list.add(patient(x));
                return list;
            case "GetDeviceInfo":
                for (JsonObject x : petsOf(client(a.length > 0 ? num(a[0]) : n(b, "ClientID")))) {
                    list.add(o("PetID", n(x, "PetID"), "DeviceNumber", s(x, "DeviceNumber"), "Firmware", s(x, "Firmware")));
                }
                return verb.equals("GET") ? list : list.size() > 0 ? list.get(0) : new JsonObject();
            case "GetActivityData": {
                long id = n(pet(n(b, "PetID")), "PetID");
                LocalDateTime from = when(s(b, "StartDate"), false), to = when(s(b, "EndDate"), true), last = null;
                if (from == null) from = today.minusDays(n(st, "ActivityDays")).atStartOfDay();
                if (to == null) to = LocalDateTime.now();
                for (int i = acts.size() - 1; i >= 0; i--) {
                    int[] r = acts.get(i);
                    LocalDateTime t = LocalDate.ofEpochDay(r[2]).atTime(r[3], 0);
                    if (r[0] != id || t.isBefore(from) || t.isAfter(to)) continue;
                    list.add(o("PetID", r[0], "BehaviorType", r[1], "CreateDate", LocalDate.ofEpochDay(r[2]).toString(), "Hour", r[3],
                            "QuarterOrdering", 0, "Amount", r[4]));
                    if (last == null) last = t;
                }
                return o("PetID", id, "EndDate", last == null ? null : DT.format(last), "ActivityData", list);
            }
            case "GetPetActivityTypes":
                for (JsonElement e : arr(st, "behaviorDefs")) {
                    int t = (int) n(e.getAsJsonObject(), "BehaviorType"), cnt = 0, lo = Integer.MAX_VALUE, hi = 0;
                    double sum = 0, sq = 0;
                    for (int[] r : acts) {
                        if (r[1] != t) continue;
                        cnt++;
                        sum += r[4] / 4.0;
                        sq += r[4] * r[4] / 16.0;
                        lo = Math.min(lo, r[4] / 4);
                        hi = Math.max(hi, r[4] / 4);
                    }
                    if (cnt == 0) continue;
                    double avg = sum / cnt;
                    list.add(o("ActivityType", t, "LowValue", lo, "HighValue", hi, "AvgValue", Math.round(avg),
                            "StdevValue", Math.round(Math.sqrt(Math.max(0, sq / cnt - avg * avg)))));
                }
                return list;
            case "GetBehaviors":
                p = pet(a, 0);
                return o("PetID", n(p, "PetID"), "PlanName", s(ob(p, "Plan"), "PlanName"), "Behaviors", behaviors(p));
            case "SetUserTarget": {
                p = pet(n(b, "PatientID"));
                String t = s(b, "BehaviorType");
                JsonObject beh = null;
                for (JsonElement e : behaviors(p)) if (s(e.getAsJsonObject(), "BehaviorType").equals(t)) beh = e.getAsJsonObject();
                if (beh == null || !s(beh, "AllowsTarget").equals("Yes")) return o("Result", false);
                JsonObject ov = map(p, "Behaviors");
                if (!ov.has(t)) ov.add(t, new JsonObject());
                ov.getAsJsonObject(t).addProperty("UserTarget", n(b, "TargetValue") > 0 ? String.valueOf(n(b, "TargetValue")) : "");
                return o("Result", true);
            }
            case "GetPatientIndexData":
                return index(pet(n(b, "PatientID")), s(b, "StartDate"), (int) n(b, "Days"));
            case "GetAsMeasuredData": {
                p = pet(a, 0);
                LocalDateTime from = a.length > 1 ? when(a[1], false) : null, to = a.length > 2 ? when(a[2], true) : null;
                for (JsonElement e : arr(p, "Measures")) {
                    LocalDateTime t = when(s(e.getAsJsonObject(), "Date"), false);
                    if ((from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to))) list.add(e);
                }
                JsonArray mm = new JsonArray();
                for (JsonElement e : arr(st, "behaviorDefs")) {
                    JsonObject d = e.getAsJsonObject();
                    if (s(d, "ReportingIntervalIndicator").equals("When Entered")) {
                        mm.add(o("MeasuredDataName", s(d, "BehaviorName"), "MinimumValue", n(d, "MinimumValue"), "MaximumValue", n(d, "MaximumValue")));
                    }
                }
                return o("PatientID", n(p, "PetID"), "MinMax", mm, "Data", list);
            }
            case "UploadAsMeasuredData": {
                p = pet(n(b, "PatientID"));
                JsonObject d = find(arr(st, "behaviorDefs"), "BehaviorName", s(b, "MeasuredDataName"));
                LocalDateTime t = when(s(b, "Date"), false);
                if (d == null || !s(d, "ReportingIntervalIndicator").equals("When Entered") || !s(b, "Value").matches("\\d+(\\.\\d+)?")) {
                    return o("Result", false);
                }
                arr(p, "Measures").add(o("MeasuredDataName", s(d, "BehaviorName"), "Value", s(b, "Value"),
                        "Date", DT.format(t == null ? LocalDateTime.now() : t), "Units", s(b, "Units"), "IsUpload", "Yes"));
                return o("Result", true);
            }
            case "GetDeviceStatus": {
                LocalDateTime last = lastData(n(pet(a, 0), "PetID"));
                String when = last == null ? "" : STATUS.format(last);
                return o("DataUploading", last != null && last.isAfter(LocalDateTime.now().minusHours(3)) ? "Yes" : "No",
                        "LastSync", when, "LastDataReceived", when);
            }
            case "GetSensorSetupStatus":
                p = own(client(a, 0), pet(a, 1));
                return o("SetupStatus", s(p, "SetupStatus"), "SSIDList", s(p, "SSIDList"));
            case "UpdateSensorSetupStatus":
                p = own(client(n(b, "ClientID")), pet(n(b, "PatientID")));
                if (s(b, "SetupStatus").isEmpty()) return o("Result", false);
                p.addProperty("SetupStatus", s(b, "SetupStatus"));
                p.addProperty("SSIDList", s(b, "SSIDList"));
                return o("Result", true);
            case "UploadPatientPhoto":
                p = pet(a, 1);
                p.addProperty("PhotoUrl", store(upload(raw, h), a[0]));
                return o("Key", "true", "Value", s(p, "PhotoUrl"));
            case "IsClinicalTrial":
                return o("Key", s(pet(a, 0), "ClinicalTrial").equals("true"));
            case "GetClinicInformation":
                p = pet(a, 0);
                c = find(arr(st, "clinics"), "ClinicID", n(p, "ClinicID"));
                if (c == null) throw new Fail(404, "The pet has no clinic");
                return c;
            case "GetPatientStartWeight":
                for (JsonObject x : petsOf(client(a, 0))) {
                    list.add(o("PetID", n(x, "PetID"), "StartWeight", x.get("StartWeight"), "WeightUnit", "lbs", "VetTargetWeight", s(x, "VetTargetWeight")));
                }
                return list;
            // ---- observations
            case "GetObservations": {
                List<JsonObject> obs = objects(arr(pet(a, 0), "Observations"));
                obs.sort((x, y) -> s(y, "UploadDateTime").compareTo(s(x, "UploadDateTime")));
                for (JsonObject x : obs.subList(0, (int) Math.min(obs.size(), a.length > 1 ? Math.max(0, num(a[1])) : obs.size()))) list.add(x);
                return list;
            }
            case "UploadObservation": {
                p = pet(n(b, "PatientID"));
                LocalDateTime t = when(s(b, "UploadDateTime"), false);
                JsonObject x = o("ObservationID", ++seq, "PatientID", n(p, "PetID"), "BehaviorType", n(b, "BehaviorType"), "ObsText", s(b, "ObsText"),
                        "Tag", s(b, "Tag"), "UploadDateTime", DT.format(t == null ? LocalDateTime.now() : t), "Photo", 0, "PhotoList", new JsonArray());
                arr(p, "Observations").add(x);
                return o("ObservationID", seq);
            }
            case "UploadObservationPhoto": {
                JsonObject x = null;
                for (JsonElement e : pets) {
                    JsonObject y = find(arr(e.getAsJsonObject(), "Observations"), "ObservationID", a.length > 0 ? num(a[0]) : -1);
                    if (y != null) x = y;
                }
                if (x == null) throw new Fail(404, "Unknown observation");
                String url = store(upload(raw, h), a.length > 1 ? a[1] : "png");
                arr(x, "PhotoList").add(o("PhotoUrl", url));
                x.addProperty("Photo", arr(x, "PhotoList").size());
                return o("PhotoUrl", url);
            }
            // ---- tiles
            case "GetTileList":
                for (JsonObject x : petsOf(client(a, 0))) list.add(o("PetID", n(x, "PetID"), "Tiles", s(x, "HomeTiles")));
                return list;
            case "GetTileList2":
                for (JsonObject x : petsOf(client(a, 0))) {
                    JsonArray tl = new JsonArray();
                    for (JsonObject t : objects(arr(x, "Tiles"))) if (active(t)) tl.add(t);
                    list.add(o("PetID", n(x, "PetID"), "PlanID", n(ob(x, "Plan"), "PlanID"), "TileList", tl));
                }
                return list;
            case "ConfirmGotTileList": {
                c = client(a, 0);
                int count = 0;
                for (JsonObject x : petsOf(c)) for (JsonObject t : objects(arr(x, "Tiles"))) if (active(t)) count++;
                if (a.length > 1) arr(c, "Devices").add(a[1]);
                return o("Key", "true", "Value", String.valueOf(count));
            }
            case "ResponseTiles": {
                c = client(n(b, "ClientID"));
                JsonElement rl = b.get("TileResponseList");
                if (rl != null && rl.isJsonPrimitive()) rl = parse(rl.getAsString());
                int done = 0;
                for (JsonObject r : rl != null && rl.isJsonArray() ? objects(rl.getAsJsonArray()) : new ArrayList<JsonObject>()) {
                    JsonObject t = tile(petsOf(c), n(r, "PlanID"), n(r, "TileDefID"));
                    if (t == null) continue;
                    arr(c, "TileResponses").add(r);
                    if (find(arr(st, "dismissButtons"), "ButtonTitle", s(r, "ResponseValue").trim()) != null) t.addProperty("Dismissed", true);
                    done++;
                }
                return o("Key", done > 0 ? "true" : "false", "Value", String.valueOf(done));
            }
            case "HandleScoreSurveyTileInfo": {
                List<JsonObject> all = objects(pets);
                JsonObject t = tile(all, n(b, "PlanID"), n(b, "TileDefID"));
                if (t == null || !active(t)) return o("Key", "false", "Value", "");
                String survey = hex(16);
                arr(t, "SurveyTokens").add(survey);
                return o("Key", "true", "Value", survey);
            }
            case "GetDismissButtons":
                return arr(st, "dismissButtons");
            case "GetAppWebUrlLinks":
                list.add(st.get("links"));
                return list;
            // ---- competitions
            case "IsJointCompetition":
                for (JsonObject x : petsOf(client(a, 0))) {
                    JsonObject k = ob(x, "Contest");
                    if (k != null) list.add(o("PatientID", n(x, "PetID"), "ClinicID", n(x, "ClinicID"), "PlanID", n(ob(x, "Plan"), "PlanID"),
                            "AccountContestID", n(k, "AccountContestID"), "PatientContestID", n(k, "PatientContestID")));
                }
                return list;
            case "GetPatientPointDataByPatientContestID":
                return points(a.length > 0 ? num(a[0]) : -1);
            // ---- plans and payment
            case "GetPlanListByClientID":
                for (JsonObject x : petsOf(client(a, 0))) {
                    JsonObject pl = ob(x, "Plan");
                    if (pl != null) list.add(o("PlanID", n(pl, "PlanID"), "PetName", s(x, "PetName"), "TypeName", s(pl, "TypeName")));
                }
                return list;
            case "GetPlanInfoByPlanID": {
                p = null;
                for (JsonObject x : objects(pets)) if (ob(x, "Plan") != null && n(ob(x, "Plan"), "PlanID") == (a.length > 0 ? num(a[0]) : -1)) p = x;
                if (p == null) throw new Fail(404, "Unknown plan");
                JsonObject pl = ob(p, "Plan"), card = null;
                for (JsonObject k : objects(arr(client(n(p, "ClientID")), "Cards"))) if (card == null || s(k, "Default").equals("true")) card = k;
                LocalDate next = today.withDayOfMonth((int) Math.min(n(pl, "BillingDay"), today.lengthOfMonth()));
                if (!next.isAfter(today)) next = next.plusMonths(Math.max(1, n(pl, "Frequency")));
                JsonObject r = o("PlanID", n(pl, "PlanID"), "PlanName", s(pl, "PlanName"), "NextBillingDate", US.format(next),
                        "Price", s(pl, "Price"), "Frequency", n(pl, "Frequency"));
                if (card != null) for (Map.Entry<String, JsonElement> e : card(card).entrySet()) if (!e.getKey().equals("Token")) r.add(e.getKey(), e.getValue());
                return r;
            }
            case "GetCreditCardListByClientID":
                for (JsonObject k : objects(arr(client(a, 0), "Cards"))) list.add(card(k));
                return list;
            case "GetBrainTreeClientToken":
                return o("Key", "true", "Value", "client-token-" + hex(8));
            case "CreatePaymentMethod": {
                c = client(n(b, "ClientID"));
                if (s(b, "PaymentMethodNonce").isEmpty()) return o("Key", "false", "Value", "The payment method was not accepted.");
                JsonObject k = o("Token", "card-" + (++seq), "Default", arr(c, "Cards").size() == 0);
                arr(c, "Cards").add(fromNonce(k, s(b, "PaymentMethodNonce")));
                return o("Key", "true", "Value", s(k, "Token"));
            }
            case "UpdatePaymentMethod": {
                JsonObject k = null;
                for (JsonObject x : objects(clients)) if (find(arr(x, "Cards"), "Token", s(b, "Token")) != null) k = find(arr(x, "Cards"), "Token", s(b, "Token"));
                if (k == null || s(b, "PaymentMethodNonce").isEmpty()) return o("Key", "false", "Value", "The card could not be updated.");
                fromNonce(k, s(b, "PaymentMethodNonce"));
                return o("Key", "true", "Value", s(k, "Token"));
            }
            case "MakeDefaultPaymentMethod": {
                c = client(n(b, "ClientId"));
                if (find(arr(c, "Cards"), "Token", s(b, "Token")) == null) return o("Key", "false", "Value", "Unknown card.");
                for (JsonObject k : objects(arr(c, "Cards"))) k.addProperty("Default", s(k, "Token").equals(s(b, "Token")));
                return o("Key", "true", "Value", s(b, "Token"));
            }
            // ---- rebates
            case "GetRebatesRequest":
                c = client(a, 0);
                for (JsonObject r : objects(arr(st, "rebates"))) {
                    JsonObject x = r.deepCopy(), claim = claim(c, n(r, "PRCodeID"));
                    LocalDateTime bought = claim == null ? null : when(s(claim, "PurchaseDate"), false);
                    x.addProperty("claimDescription", claim == null ? "" : "Claim #" + n(claim, "RebateRequestID") + " received, purchase of " + s(claim, "PurchaseDate"));
                    x.addProperty("purchaseDate", (bought == null ? today.atStartOfDay() : bought).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    list.add(x);
                }
                return list;
            case "AllowRebateRequest":
                return claim(client(a, 0), a.length > 2 ? num(a[2]) : -1) == null ? o("Key", true, "Value", "")
                        : o("Key", false, "Value", "This rebate was already claimed.");
            case "UploadRebateRequest": {
                c = client(n(b, "ClientID"));
                JsonObject r = find(arr(st, "rebates"), "PRCodeID", n(b, "PRCodeID"));
                double total = 0;
                for (JsonObject x : objects(arr(b, "Products"))) total += Double.parseDouble("0" + s(x, "TotalAmount").replaceAll("[^0-9.]", ""));
                String why = r == null ? "Unknown rebate." : claim(c, n(r, "PRCodeID")) != null ? "This rebate was already claimed."
                        : when(s(b, "PurchaseDate"), false) == null ? "Please enter the purchase date."
                        : total < d(r, "MinimumAmount") ? "Purchases must total at least $" + n(r, "MinimumAmount") + "." : null;
                if (why != null) return o("Key", false, "Value", why, "RebateRequestID", 0);
                arr(st, "claims").add(o("RebateRequestID", ++seq, "ClientID", n(c, "ClientID"), "PRCodeID", n(r, "PRCodeID"),
                        "PurchaseDate", s(b, "PurchaseDate"), "Products", arr(b, "Products"), "Total", total, "Receipts", new JsonArray()));
                return o("Key", true, "Value", "Your claim for " + s(r, "Title") + " was received.", "RebateRequestID", seq);
            }
            case "UploadRebateReceipt": {
                JsonObject claim = find(arr(st, "claims"), "RebateRequestID", a.length > 0 ? num(a[0]) : -1);
                if (claim == null) throw new Fail(404, "Unknown rebate request");
                String url = store(upload(raw, h), a.length > 1 ? a[1] : "png");
                arr(claim, "Receipts").add(url);
                return o("Key", true, "Value", url, "PhotoUrl", url);
            }
            default:
                throw new Fail(404, "Unknown method " + m);
        }
    }

    // ---- state
    private void load() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            String port = root.substring(root.lastIndexOf(':') + 1);
            st = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", root).replace("{port}", port)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        clients = arr(st, "clients");
        pets = arr(st, "pets");
        st.add("claims", new JsonArray());
        files.clear();
        codes.clear();
        tokens.clear();
        acts.clear();
        seq = 1000;
        for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("photos").entrySet()) files.put(e.getKey() + ".png", png(e.getValue().getAsString()));
        LocalDate today = LocalDate.now();
        int days = (int) n(st, "ActivityDays"), hourNow = LocalTime.now().getHour();
        for (int d = days - 1; d >= 0; d--) {
            for (int hour = 0; hour < 24 && (d > 0 || hour < hourNow); hour++) {
                for (JsonObject p : objects(pets)) {
                    int id = (int) n(p, "PetID");
                    for (Map.Entry<String, JsonElement> e : map(p, "Pattern").entrySet()) {
                        int t = Integer.parseInt(e.getKey());
                        double base = e.getValue().getAsJsonArray().get(hour >= 7 && hour < 22 ? 1 : 0).getAsDouble();
                        int amount = (int) Math.round(base * (0.75 + ((d * 7 + hour * 3 + t * 5 + id) % 11) / 20.0));
                        if (amount > 0) acts.add(new int[]{id, t, (int) today.minusDays(d).toEpochDay(), hour, t == 1 ? Math.min(amount, 3600) : amount});
                    }
                }
            }
        }
        for (JsonObject p : objects(pets)) {
            for (JsonObject x : objects(arr(p, "Measures"))) x.addProperty("Date", DT.format(today.minusDays(n(x, "DaysAgo")).atTime(9, 0)));
            for (JsonObject x : objects(arr(p, "Tiles"))) x.addProperty("ExpirationDate", DT.format(today.plusDays(n(x, "ExpiresInDays")).atTime(23, 59, 59)));
            for (JsonObject x : objects(arr(p, "Observations"))) {
                JsonArray photos = new JsonArray();
                for (JsonElement ph : arr(x, "Photos")) photos.add(o("PhotoUrl", root + "/photos/" + ph.getAsString() + ".png"));
                x.addProperty("ObservationID", ++seq);
                x.addProperty("UploadDateTime", today.minusDays(n(x, "DaysAgo")) + " " + s(x, "Time"));
                x.addProperty("Photo", photos.size());
                x.add("PhotoList", photos);
            }
        }
    }

    private JsonObject client(long id) {
        JsonObject c = find(clients, "ClientID", id);
        if (c == null) throw new Fail(404, "Unknown client");
        return c;
    }

    private JsonObject client(String[] a, int i) {
        return client(a.length > i ? num(a[i]) : -1);
    }

    private JsonObject pet(long id) {
        JsonObject p = find(pets, "PetID", id);
        if (p == null) throw new Fail(404, "Unknown pet");
        return p;
    }

    private JsonObject pet(String[] a, int i) {
        return pet(a.length > i ? num(a[i]) : -1);
    }

    private static JsonObject own(JsonObject c, JsonObject p) {
        if (n(p, "ClientID") != n(c, "ClientID")) throw new Fail(404, "The pet belongs to another client");
        return p;
    }

    private List<JsonObject> petsOf(JsonObject c) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : objects(pets)) if (n(p, "ClientID") == n(c, "ClientID")) r.add(p);
        return r;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject c : objects(clients)) if (s(c, "Email").equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    private String login(JsonObject c) {
        String t = hex(16);
        tokens.put(t, n(c, "ClientID"));
        return t;
    }

    private boolean sendCode(JsonObject c) {
        codes.put(s(c, "Email").toLowerCase(Locale.US), String.format("%06d", rnd.nextInt(1000000)));
        return true;
    }

    private boolean codeOk(String email, String code) {
        return !code.isEmpty() && code.equals(codes.get(email.trim().toLowerCase(Locale.US)));
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", rnd.nextInt(256)));
        return sb.toString();
    }

    private String store(byte[] data, String ext) {
        if (data.length == 0) throw new Fail(400, "Empty upload");
        String name = "u" + (++seq) + "." + ext.toLowerCase(Locale.US);
        files.put(name, data);
        return root + "/photos/" + name;
    }

    /** The file of an upload: the raw body, or the first part of a multipart body. */
    private static byte[] upload(byte[] raw, Headers h) {
        String type = h.getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/") || !type.contains("boundary=")) return raw;
        String body = new String(raw, StandardCharsets.ISO_8859_1), mark = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        int start = body.indexOf("\r\n\r\n", Math.max(0, body.indexOf(mark))) + 4, end = body.indexOf("\r\n" + mark, start);
        return start < 4 || end < 0 ? raw : Arrays.copyOfRange(raw, start, end);
    }

    private JsonObject patient(JsonObject p) {
        String weight = s(p, "Weight");
        for (JsonObject x : objects(arr(p, "Measures"))) if (s(x, "MeasuredDataName").equals("Weight")) weight = s(x, "Value");
        LocalDateTime last = lastData(n(p, "PetID"));
        JsonObject plan = ob(p, "Plan"), clinic = find(arr(st, "clinics"), "ClinicID", n(p, "ClinicID"));
        return o("PetID", n(p, "PetID"), "PetName", s(p, "PetName"), "PhotoUrl", s(p, "PhotoUrl"), "Weight", weight,
                "petAge", String.valueOf(Period.between(LocalDate.parse(s(p, "Birthday")), LocalDate.now()).getYears()),
                "Birthday", s(p, "Birthday"), "PetBreed", s(p, "PetBreed"), "Gender", s(p, "Gender"), "IsNeutered", p.get("IsNeutered"),
                "ConversationID", s(p, "ConversationID"), "ClinicName", s(clinic, "ClinicName"), "DeviceNumber", s(p, "DeviceNumber"),
                "PrimaryDiagnosis", s(p, "PrimaryDiagnosis"), "SecondaryDiagnosis", s(p, "SecondaryDiagnosis"), "Battery", s(p, "Battery"),
                "LastSeen", last == null ? "" : STATUS.format(last), "Firmware", s(p, "Firmware"), "PlanName", s(plan, "PlanName"),
                "Status", plan == null ? 0 : 1);
    }

    /** The behaviour definitions with this pet's plan settings and targets. */
    private JsonArray behaviors(JsonObject p) {
        JsonArray r = new JsonArray();
        JsonObject ov = map(p, "Behaviors");
        for (JsonObject def : objects(arr(st, "behaviorDefs"))) {
            JsonObject x = def.deepCopy();
            String t = s(def, "BehaviorType");
            boolean inPlan = map(p, "Pattern").has(t) || ov.has(t);
            JsonObject dflt = o("InPlan", inPlan ? "Yes" : "No", "IncludedInIndex", "No", "AllowsTarget", "Yes", "VetTarget", "", "UserTarget", "",
                    "RelativeVetTarget", "", "TargetHasBaseline", "No", "TargetBaselineDate", "");
            for (JsonObject src : new JsonObject[]{dflt, ob(ov, t)}) if (src != null) for (Map.Entry<String, JsonElement> e : src.entrySet()) x.add(e.getKey(), e.getValue());
            r.add(x);
        }
        return r;
    }

    /** Daily totals in the activity data's units (seconds for time): key petId/type/epochDay. */
    private Map<String, Integer> daily() {
        Map<String, Integer> r = new HashMap<>();
        for (int[] a : acts) r.merge(a[0] + "/" + a[1] + "/" + a[2], a[4], Integer::sum);
        return r;
    }

    private JsonObject index(JsonObject p, String start, int days) {
        long id = n(p, "PetID");
        Map<String, Integer> daily = daily();
        LocalDateTime from = when(start, false);
        LocalDate first = from == null ? LocalDate.now().minusDays(6) : from.toLocalDate();
        JsonArray list = new JsonArray();
        // Complete days only (up to yesterday), newest first, as the app reads them.
        LocalDate last = first.plusDays((days <= 0 ? 7 : days) - 1);
        if (!last.isBefore(LocalDate.now())) last = LocalDate.now().minusDays(1);
        for (LocalDate day = last; !day.isBefore(first); day = day.minusDays(1)) {
            JsonArray ev = new JsonArray();
            int sum = 0, cnt = 0;
            for (JsonObject beh : objects(behaviors(p))) {
                int t = (int) n(beh, "BehaviorType"), goal = (int) n(beh, "VetTarget");
                Integer v = daily.get(id + "/" + t + "/" + day.toEpochDay());
                if (v == null) continue;
                int three = 0, otherSum = 0, otherDays = 0;
                for (int k = 0; k < 3; k++) three += daily.getOrDefault(id + "/" + t + "/" + day.minusDays(k).toEpochDay(), 0);
                for (Map.Entry<String, Integer> e : daily.entrySet()) {
                    String[] key = e.getKey().split("/");
                    if (!key[0].equals(String.valueOf(id)) && key[1].equals(String.valueOf(t))) {
                        otherSum += e.getValue();
                        otherDays++;
                    }
                }
                int val = v;
                int bi = goal <= 0 ? 0 : s(beh, "PositiveIndicator").equals("Negative") ? Math.max(0, Math.min(100, 200 - 100 * val / goal)) : Math.min(100, 100 * val / goal);
                if (goal > 0 && s(beh, "IncludedInIndex").equals("Yes")) {
                    sum += bi;
                    cnt++;
                }
                ev.add(o("BehaviorType", t, "VetGoal", goal, "CrtDayMeasured", val, "ThreeDayGraph", String.valueOf(three / 3),
                        "BehaviorIndex", bi + "%", "ThreeDayOtherDog", otherDays == 0 ? 0 : otherSum / otherDays));
            }
            if (ev.size() > 0) list.add(o("Date", ISO.format(day.atStartOfDay()), "PlanIndex", (cnt == 0 ? 0 : sum / cnt) + "%", "EventData", ev));
        }
        JsonObject plan = ob(p, "Plan");
        return o("PatientID", String.valueOf(id), "PlanType", s(plan, "TypeName"), "ScoringSystem", s(plan, "ScoringSystem"),
                "ShortName", s(plan, "ShortName"), "LongName", s(plan, "LongName"), "IndicesByDate", list);
    }

    /** Contest points: one point per ten activity points a day since the pet joined. */
    private JsonObject points(long contestId) {
        JsonObject p = null;
        for (JsonObject x : objects(pets)) if (ob(x, "Contest") != null && n(ob(x, "Contest"), "PatientContestID") == contestId) p = x;
        if (p == null) throw new Fail(404, "Unknown contest entry");
        Map<String, Integer> daily = daily();
        LocalDate today = LocalDate.now();
        JsonArray gained = new JsonArray(), history = new JsonArray();
        int total = 0;
        for (long k = n(ob(p, "Contest"), "StartDaysAgo"); k >= 0; k--) {
            LocalDate day = today.minusDays(k);
            int pts = daily.getOrDefault(n(p, "PetID") + "/6/" + day.toEpochDay(), 0) / 10;
            total += pts;
            JsonObject item = o("key", DT.format(day.atStartOfDay()), "value", pts);
            history.add(item);
            if (k < 7) gained.add(item);
        }
        String level = "";
        int next = 0;
        for (JsonElement e : arr(st, "levels")) {
            JsonArray l = e.getAsJsonArray();
            if (total >= l.get(0).getAsInt()) level = l.get(1).getAsString();
            else if (next == 0) next = l.get(0).getAsInt() - total;
        }
        return o("PatientContestID", contestId, "TotalPoint", total, "NextLevelPoint", next, "RewardStatus", level,
                "GainedPoints", gained, "HistoryPoints", history);
    }

    private LocalDateTime lastData(long petId) {
        for (int i = acts.size() - 1; i >= 0; i--) {
            int[] r = acts.get(i);
            if (r[0] == petId) return LocalDate.ofEpochDay(r[2]).atTime(r[3], 59);
        }
        return null;
    }

    private static boolean active(JsonObject tile) {
        LocalDateTime end = when(s(tile, "ExpirationDate"), true);
        return !s(tile, "Dismissed").equals("true") && (end == null || !end.isBefore(LocalDateTime.now()));
    }

    private static JsonObject tile(List<JsonObject> petList, long planId, long tileDefId) {
        for (JsonObject p : petList) {
            JsonObject t = find(arr(p, "Tiles"), "TileDefID", tileDefId);
            if (t != null && (planId <= 0 || n(ob(p, "Plan"), "PlanID") == planId)) return t;
        }
        return null;
    }

    private static JsonObject card(JsonObject k) {
        JsonObject r = k.deepCopy();
        r.addProperty("ExpirationDate", s(k, "ExpirationMonth") + "/" + s(k, "ExpirationYear"));
        return r;
    }

    /** Fills a card from a billing nonce: the last four digits in it, or four derived from it. */
    private static JsonObject fromNonce(JsonObject k, String nonce) {
        String digits = nonce.replaceAll("\\D", "");
        String last4 = digits.length() >= 4 ? digits.substring(digits.length() - 4) : String.format("%04d", Math.abs(nonce.hashCode() % 10000));
        k.addProperty("MaskedNumber", "************" + last4);
        k.addProperty("CardType", "Visa");
        k.addProperty("ExpirationMonth", "12");
        k.addProperty("ExpirationYear", String.valueOf(LocalDate.now().getYear() + 3));
        return k;
    }

    private JsonObject claim(JsonObject c, long codeId) {
        for (JsonObject x : objects(arr(st, "claims"))) if (n(x, "ClientID") == n(c, "ClientID") && n(x, "PRCodeID") == codeId) return x;
        return null;
    }

    private static byte[] png(String colour) {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int i = 0; i < 64 * 64; i++) im.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- JSON and date helpers
    private static JsonElement parse(String text) {
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static JsonObject json(byte[] raw) {
        JsonElement e = parse(new String(raw, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return r;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long n(JsonObject o, String k) {
        return (long) d(o, k);
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static JsonObject ob(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject map(JsonObject o, String k) {
        if (ob(o, k) == null) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) r.add(e.getAsJsonObject());
        return r;
    }

    private static JsonObject find(JsonArray a, String k, Object v) {
        for (JsonObject x : objects(a)) {
            if (v instanceof Long ? x.has(k) && n(x, k) == (Long) v : s(x, k).equalsIgnoreCase(String.valueOf(v))) return x;
        }
        return null;
    }

    /** Parses the date forms the app sends; a date alone means its start, or its end when end is true. */
    private static LocalDateTime when(String text, boolean end) {
        for (String form : DATE_FORMS) {
            try {
                DateTimeFormatter f = DateTimeFormatter.ofPattern(form);
                return form.contains("HH") ? LocalDateTime.parse(text.trim(), f) : end ? LocalDate.parse(text.trim(), f).atTime(23, 59, 59)
                        : LocalDate.parse(text.trim(), f).atStartOfDay();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
