// Stand-in for the app's own backend (the central server that AppPreferences.buildServerUri points at):
// login, trial first registration, registration with a one-time code, password reset, licence,
// messages, exports and their AMS titles, profile picture, account deletion and restore, scoreboards and
// their public scores. It keeps what it is sent and answers from that. Licence answers always refuse:
// a login with the right credentials answers 403 with an expired licence (the body LoginResponseHandler
// reads), the licence query answers an expired, unpaid licence.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendStandIn {
    static final String SESSION_COOKIE = "sid";

    static final class User {
        long id;
        String username;
        String password;
        String firstName;
        String lastName;
        String email;
        String phoneNumber;
        String hash;
        Company company;
        boolean resetVerified;
    }

    static final class Company {
        long id;
        String name;
        String site;
        String region;
        String country;
        String countryCode;
        final Map<String, User> users = new LinkedHashMap<>();
        final List<JsonObject> exports = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        long permissionId = 1;
        String registrationDate;
        String expirationDate;
        boolean deleteRequested;
        boolean restoreRequested;
        byte[] profilePic;
        String profilePicType;
        final Map<String, JsonObject> boards = new LinkedHashMap<>();
    }

    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> texts = new LinkedHashMap<>();
    private final Map<String, String> scores = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private boolean requireOtpValidation = true;
    private String otpValidationType = "sms";
    private HttpServer server;

    public synchronized int start(int port) throws IOException {
        server = StandInHttp.http(port, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---- for tests and tries ----

    /** The last one-time code the stand-in sent to this phone number or e-mail address, or null. */
    public synchronized String lastCodeSentTo(String phoneOrEmail) {
        return codes.get(key(phoneOrEmail));
    }

    /** The last text sent to this phone number or e-mail address: the code and the app hash, as an SMS retriever reads it. */
    public synchronized String lastMessageSentTo(String phoneOrEmail) {
        return texts.get(key(phoneOrEmail));
    }

    /** Sends a one-time code to this phone number or e-mail address, as the sign-up check or a reset request does. */
    public synchronized void sendCodeTo(String phoneOrEmail) {
        sendCode(phoneOrEmail, null);
    }

    /** Marks the user with this phone number or e-mail address as having passed the reset code check. */
    public synchronized void resetCodeChecked(String phoneOrEmail) {
        findUser(phoneOrEmail, phoneOrEmail).resetVerified = true;
    }

    /** What GET otpValidationType answers ("sms" or "email"). */
    public synchronized void setOtpValidation(boolean required, String type) {
        requireOtpValidation = required;
        otpValidationType = type;
    }

    /** Adds a company with its primary user, as a finished registration would; returns the company id. */
    public synchronized long addCompany(String companyName, String username, String password, String email, String phoneNumber) {
        Company company = newCompany(companyName);
        User user = newUser(company, username, password);
        user.email = email;
        user.phoneNumber = phoneNumber;
        return company.id;
    }

    /** A session for this user, as a login leaves it: the Cookie header value ("sid=..."). */
    public synchronized String openSession(String companyName, String username) {
        Company company = companies.get(key(companyName));
        User user = company == null ? null : company.users.get(key(username));
        if (user == null) {
            throw new IllegalArgumentException("no such user");
        }
        String token = StandInHttp.token("s");
        sessions.put(token, new Object[]{company, user});
        return SESSION_COOKIE + "=" + token;
    }

    /** Queues a server message for the company, as master/checkForMessage hands it out. */
    public synchronized long postMessage(String companyName, String content, int typeId, String typeName) {
        Company company = companies.get(key(companyName));
        JsonObject message = new JsonObject();
        long id = nextId++;
        message.addProperty("messageId", id);
        message.addProperty("messageContent", content);
        message.addProperty("messageTypeName", typeName);
        message.addProperty("messageTypeId", typeId);
        message.addProperty("sentTime", now(0));
        company.messages.add(message);
        return id;
    }

    /** A copy of the company's exports as stored. */
    public synchronized JsonArray exportsOf(String companyName) {
        JsonArray array = new JsonArray();
        Company company = companies.get(key(companyName));
        if (company != null) {
            company.exports.forEach(e -> array.add(e.deepCopy()));
        }
        return array;
    }

    /** Stores an export for the company as master/exports would after a POST; returns its id. */
    public synchronized long addExport(String companyName, JsonObject export) {
        JsonObject entry = export.deepCopy();
        long id = nextId++;
        entry.addProperty("id", id);
        entry.addProperty("timestamp", now(0));
        companies.get(key(companyName)).exports.add(entry);
        return id;
    }

    /** The password stored for a user, or null. */
    public synchronized String passwordOf(String companyName, String username) {
        Company company = companies.get(key(companyName));
        User user = company == null ? null : company.users.get(key(username));
        return user == null ? null : user.password;
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.endsWith("/") && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }
        byte[] body = StandInHttp.bytes(exchange);
        synchronized (this) {
            route(exchange, method, path, body);
        }
    }

    private void route(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        switch (path) {
            case "/masterLoginHandlerPost":
                login(ex, StandInHttp.json(body));
                return;
            case "/masterFirstRegHandlerPost":
                firstRegistration(ex, StandInHttp.json(body));
                return;
            case "/otpValidationType":
                JsonObject otp = new JsonObject();
                otp.addProperty("requireOtpValidation", requireOtpValidation);
                otp.addProperty("otpValidationType", otpValidationType);
                StandInHttp.send(ex, 200, otp);
                return;
            case "/masterRegisterCheck":
                registerCheck(ex, StandInHttp.json(body));
                return;
            case "/masterRegistrationCheck":
                register(ex, StandInHttp.json(body), false);
                return;
            case "/masterRegistrationWithSmsVerification":
                register(ex, StandInHttp.json(body), true);
                return;
            case "/masterResendSms":
                resendSms(ex, StandInHttp.json(body));
                return;
            case "/masterValidateSms":
                validateSms(ex, StandInHttp.json(body));
                return;
            case "/masterResetByEmailWithSmsValidate":
                resetValidate(ex, StandInHttp.json(body));
                return;
            case "/masterResetByEmailWithSmsSetNewPass":
                resetSetPassword(ex, StandInHttp.json(body));
                return;
            default:
        }
        if (path.startsWith("/public/scoreboards/") && path.endsWith("/score")) {
            score(ex, method, path.substring(20, path.length() - 6), body);
            return;
        }
        if (path.startsWith("/player/")) {
            // The page a viewer opens from an AMS export's player link.
            String page = "<!DOCTYPE html><html><body><video src=\"" + path.substring(8) + ".m3u8\" controls></video></body></html>";
            StandInHttp.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/profilePics/")) {
            Company company = companyById(path.substring(13));
            if (company == null || company.profilePic == null) {
                fail(ex, 404, "Not found");
            } else {
                StandInHttp.send(ex, 200, company.profilePicType, company.profilePic);
            }
            return;
        }
        if (!path.startsWith("/master/")) {
            fail(ex, 404, "Not found");
            return;
        }
        Object[] session = session(ex);
        if (session == null) {
            fail(ex, 401, "Unauthorized");
            return;
        }
        master(ex, method, path.substring(8), body, (Company) session[0], (User) session[1]);
    }

    private void master(HttpExchange ex, String method, String path, byte[] body, Company company, User user) throws IOException {
        String[] parts = path.split("/");
        switch (parts[0]) {
            case "license":
                if (parts.length == 1) {
                    StandInHttp.send(ex, 200, license(company));
                } else {
                    // The permission type is kept; the licence stays expired.
                    JsonElement id = StandInHttp.json(body).get("permissionId");
                    if (id != null && !id.isJsonNull()) {
                        company.permissionId = id.getAsLong();
                    }
                    StandInHttp.send(ex, 200, new JsonObject());
                }
                return;
            case "checkForMessage":
                checkForMessage(ex, company);
                return;
            case "messages":
                markAsRead(ex, company, parts.length > 1 ? parts[1] : "");
                return;
            case "exports":
                exports(ex, method, parts, body, company);
                return;
            case "profilePic":
                profilePic(ex, method, body, company);
                return;
            case "company":
                companyState(ex, method, parts.length > 1 ? parts[1] : "", company);
                return;
            case "scoreboard":
            case "scoreboards":
                scoreboard(ex, method, parts.length > 1 ? parts[1] : null, body, company);
                return;
            default:
                fail(ex, 404, "Not found");
        }
    }

    // ---- account ----

    private void login(HttpExchange ex, JsonObject request) throws IOException {
        Company company = companies.get(key(StandInHttp.string(request, "companyName")));
        User user = company == null ? null : company.users.get(key(StandInHttp.string(request, "username")));
        if (user == null || !user.password.equals(StandInHttp.string(request, "password"))) {
            fail(ex, 403, "Wrong credentials");
            return;
        }
        String token = StandInHttp.token("s");
        sessions.put(token, new Object[]{company, user});
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        JsonObject refusal = errorBody(ex, 403, "License expired");
        refusal.addProperty("isLicenseExpired", true);
        refusal.addProperty("showIapScreen", true);
        refusal.addProperty("primaryId", user.id);
        refusal.addProperty("email", user.email == null ? "" : user.email);
        refusal.addProperty("phoneNumber", user.phoneNumber == null ? "" : user.phoneNumber);
        StandInHttp.send(ex, 403, refusal);
    }

    private void firstRegistration(HttpExchange ex, JsonObject request) throws IOException {
        String hash = StandInHttp.string(request, "hash");
        String password = StandInHttp.string(request, "primaryPassword");
        if (hash == null || password == null) {
            fail(ex, 400, "Missing hash");
            return;
        }
        String name = "trial-" + hash;
        Company company = companies.get(key(name));
        if (company == null) {
            company = newCompany(name);
            User user = newUser(company, hash, password);
            user.hash = hash;
        }
        User user = company.users.values().iterator().next();
        JsonObject reply = new JsonObject();
        reply.addProperty("companyName", company.name);
        reply.addProperty("primaryName", user.username);
        reply.addProperty("primaryPassword", user.password);
        StandInHttp.send(ex, 201, reply);
    }

    /** Checks that no user has this e-mail or phone yet, and sends the one-time code. */
    private void registerCheck(HttpExchange ex, JsonObject request) throws IOException {
        String email = StandInHttp.string(request, "email");
        String phone = StandInHttp.string(request, "phoneNumber");
        User existing = findUser(email, phone);
        if (existing != null) {
            fail(ex, 409, email != null && email.equalsIgnoreCase(existing.email) ? "Email already exists" : "Phone number already exists");
            return;
        }
        sendCode("email".equals(otpValidationType) ? email : phone, StandInHttp.string(request, "appHash"));
        StandInHttp.send(ex, 200, new JsonObject());
    }

    private void register(HttpExchange ex, JsonObject request, boolean withCode) throws IOException {
        String email = StandInHttp.string(request, "email");
        String phone = StandInHttp.string(request, "phoneNumber");
        if (email == null || StandInHttp.string(request, "userDefinedPassword") == null) {
            fail(ex, 400, "Missing email or password");
            return;
        }
        if (withCode && !takeCode("email".equals(otpValidationType) ? email : phone, StandInHttp.string(request, "code"))) {
            fail(ex, 400, "Wrong code");
            return;
        }
        if (findUser(email, phone) != null) {
            fail(ex, 409, "User already exists");
            return;
        }
        String trialName = StandInHttp.string(request, "trialCompanyName");
        Company company = trialName != null && companies.containsKey(key(trialName)) ? companies.get(key(trialName)) : newCompany(email);
        company.site = StandInHttp.string(request, "site");
        company.region = StandInHttp.string(request, "region");
        company.country = StandInHttp.string(request, "country");
        company.countryCode = StandInHttp.string(request, "countryCode");
        User user = company.users.isEmpty() ? newUser(company, email, StandInHttp.string(request, "userDefinedPassword")) : company.users.values().iterator().next();
        user.password = StandInHttp.string(request, "userDefinedPassword");
        user.firstName = StandInHttp.string(request, "firstName");
        user.lastName = StandInHttp.string(request, "lastName");
        user.email = email;
        user.phoneNumber = phone;
        user.hash = StandInHttp.string(request, "hash");
        JsonObject reply = new JsonObject();
        reply.addProperty("companyId", company.id);
        reply.addProperty("companyName", company.name);
        reply.addProperty("primaryId", user.id);
        reply.addProperty("primaryName", user.username);
        reply.addProperty("primaryPassword", user.password);
        reply.addProperty("primaryEmail", user.email);
        reply.addProperty("adminUsername", user.username);
        reply.addProperty("adminPassword", user.password);
        reply.addProperty("site", company.site);
        reply.addProperty("region", company.region);
        reply.addProperty("country", company.country);
        reply.addProperty("countryCode", company.countryCode);
        reply.addProperty("licenseRegistrationDate", company.registrationDate);
        reply.addProperty("licenseLastModifiedDate", company.registrationDate);
        reply.addProperty("licenseExpirationDate", company.expirationDate);
        reply.addProperty("status", 201);
        StandInHttp.send(ex, 201, reply);
    }

    private void resendSms(HttpExchange ex, JsonObject request) throws IOException {
        User user = credentials(request);
        if (user == null) {
            fail(ex, 403, "Wrong credentials");
            return;
        }
        sendCode(user.phoneNumber, StandInHttp.string(request, "appHash"));
        StandInHttp.send(ex, 200, new JsonObject());
    }

    private void validateSms(HttpExchange ex, JsonObject request) throws IOException {
        User user = credentials(request);
        if (user == null || !takeCode(user.phoneNumber, StandInHttp.string(request, "code"))) {
            fail(ex, 400, "Wrong code");
            return;
        }
        StandInHttp.send(ex, 200, new JsonObject());
    }

    /** Without a code: sends the one-time code. With one (the code check): checks it and lets the new password be set. */
    private void resetValidate(HttpExchange ex, JsonObject request) throws IOException {
        User user = resetUser(request);
        if (user == null) {
            fail(ex, 404, "Email not found in our records");
            return;
        }
        String destination = "email".equals(otpValidationType) ? user.email : user.phoneNumber;
        if (StandInHttp.string(request, "code") == null) {
            sendCode(destination, StandInHttp.string(request, "appHash"));
        } else if (takeCode(destination, StandInHttp.string(request, "code"))) {
            user.resetVerified = true;
        } else {
            fail(ex, 400, "Invalid verification code");
            return;
        }
        StandInHttp.send(ex, 200, new JsonObject());
    }

    /** Sets the new password once the code was checked (or with the code itself); answers the account's names. */
    private void resetSetPassword(HttpExchange ex, JsonObject request) throws IOException {
        User user = resetUser(request);
        String password = first(request, "newPassword", "password", "userDefinedPassword");
        if (user == null || password == null || !(user.resetVerified
                || takeCode("email".equals(otpValidationType) ? user.email : user.phoneNumber, StandInHttp.string(request, "code")))) {
            fail(ex, 400, "Invalid verification code");
            return;
        }
        user.password = password;
        user.resetVerified = false;
        JsonObject reply = new JsonObject();
        reply.addProperty("companyName", user.company.name);
        reply.addProperty("primaryName", user.username);
        StandInHttp.send(ex, 200, reply);
    }

    // ---- master/... ----

    private JsonObject license(Company company) {
        JsonObject license = new JsonObject();
        license.addProperty("licenseId", String.valueOf(company.id));
        license.addProperty("licenseType", "Free Trial");
        license.addProperty("licenseTypeId", "1");
        license.addProperty("isFloatingLicense", "false");
        license.addProperty("licenseSource", "none");
        license.addProperty("licenseRegistrationDate", company.registrationDate);
        license.addProperty("licenseExpirationDate", company.expirationDate);
        license.addProperty("isLicenseExpired", true);
        license.addProperty("isActive", false);
        license.addProperty("isPaid", false);
        JsonObject permissions = new JsonObject();
        permissions.addProperty("id", company.permissionId);
        license.add("permissions", permissions);
        return license;
    }

    private void checkForMessage(HttpExchange ex, Company company) throws IOException {
        for (JsonObject message : company.messages) {
            if (!message.has("readTime")) {
                StandInHttp.send(ex, 200, message);
                return;
            }
        }
        StandInHttp.send(ex, 204, null);
    }

    private void markAsRead(HttpExchange ex, Company company, String id) throws IOException {
        for (JsonObject message : company.messages) {
            if (message.get("messageId").getAsString().equals(id)) {
                message.addProperty("readTime", now(0));
                StandInHttp.send(ex, 200, message);
                return;
            }
        }
        fail(ex, 404, "Not found");
    }

    private void exports(HttpExchange ex, String method, String[] parts, byte[] body, Company company) throws IOException {
        if (parts.length == 1) {
            switch (method) {
                case "GET": {
                    JsonObject reply = new JsonObject();
                    reply.add("exports", copy(company.exports));
                    StandInHttp.send(ex, 200, reply);
                    return;
                }
                case "POST": {
                    JsonObject export = StandInHttp.json(body);
                    export.addProperty("id", nextId++);
                    if (!export.has("isEnabled")) {
                        export.addProperty("isEnabled", true);
                    }
                    // An SRT export sent without a host is a listener: the answer says where the server listens for it.
                    if (!export.has("host") && export.has("protocol") && "srt".equals(export.get("protocol").getAsString())) {
                        String streamId = Long.toHexString(export.get("id").getAsLong()) + Long.toHexString(random.nextLong() & 0xffffffL);
                        export.addProperty("host", "127.0.0.1");
                        export.addProperty("port", 9000);
                        export.addProperty("exportStreamId", streamId);
                        export.addProperty("key", streamId);
                    }
                    export.addProperty("timestamp", now(0));
                    company.exports.add(export);
                    StandInHttp.send(ex, 201, export);
                    return;
                }
                case "DELETE": {
                    Map<String, String> query = StandInHttp.query(ex);
                    boolean keepAms = "true".equals(query.get("keepAmsExports")) || "true".equals(query.get("keepRtmpExports"));
                    company.exports.removeIf(e -> !(keepAms && isAms(e)));
                    StandInHttp.send(ex, 200, new JsonObject());
                    return;
                }
                default:
                    fail(ex, 405, "Method not allowed");
                    return;
            }
        }
        if ("generate".equals(parts[1])) {
            String type = StandInHttp.query(ex).get("type");
            boolean srt = "srt".equals(type);
            JsonObject entry = new JsonObject();
            long id = nextId++;
            String streamId = Long.toHexString(id) + Long.toHexString(random.nextLong() & 0xffffffL);
            entry.addProperty("id", id);
            entry.addProperty("type", srt ? amsType("CUSTOM_SRT_AMS") : amsType("CUSTOM_RTMP_AMS"));
            entry.addProperty("src", 0);
            entry.addProperty("protocol", srt ? "srt" : "rtmp");
            entry.addProperty("host", "127.0.0.1");
            entry.addProperty("port", srt ? 9000 : 1935);
            entry.addProperty("endpoint", srt ? "" : "live");
            entry.addProperty("key", streamId);
            entry.addProperty("exportStreamId", streamId);
            entry.addProperty("isEnabled", true);
            entry.addProperty("exportLabel", srt ? "SRT" : "RTMP");
            entry.addProperty("timestamp", now(0));
            String player = "http://127.0.0.1:" + port() + "/player/" + streamId;
            entry.addProperty("player", player);
            JsonArray protocols = new JsonArray();
            for (String protocol : new String[]{"hls", "webrtc"}) {
                JsonObject p = new JsonObject();
                p.addProperty("type", protocol);
                p.addProperty("playerURL", player + "?protocol=" + protocol);
                protocols.add(p);
            }
            entry.add("playingProtocols", protocols);
            company.exports.add(entry);
            JsonObject reply = new JsonObject();
            reply.add("entry", entry.deepCopy());
            reply.add("exports", copy(company.exports));
            StandInHttp.send(ex, 201, reply);
            return;
        }
        JsonObject export = null;
        for (JsonObject e : company.exports) {
            if (e.get("id").getAsString().equals(parts[1])) {
                export = e;
            }
        }
        if (export == null) {
            fail(ex, 404, "Export not found");
            return;
        }
        if (parts.length > 2 && "amsTitleDesc".equals(parts[2])) {
            if ("POST".equals(method) || "PUT".equals(method)) {
                JsonObject request = StandInHttp.json(body);
                export.add("amsStreamTitle", request.get("amsStreamTitle"));
                export.add("amsStreamDescription", request.get("amsStreamDescription"));
            } else if ("DELETE".equals(method)) {
                export.remove("amsStreamTitle");
                export.remove("amsStreamDescription");
            }
            JsonObject reply = new JsonObject();
            reply.add("amsStreamTitle", export.get("amsStreamTitle"));
            reply.add("amsStreamDescription", export.get("amsStreamDescription"));
            StandInHttp.send(ex, 200, reply);
            return;
        }
        switch (method) {
            case "GET":
                StandInHttp.send(ex, 200, export);
                return;
            case "PUT":
            case "POST":
                for (Map.Entry<String, JsonElement> field : StandInHttp.json(body).entrySet()) {
                    if (!"id".equals(field.getKey())) {
                        export.add(field.getKey(), field.getValue());
                    }
                }
                StandInHttp.send(ex, 200, export);
                return;
            case "DELETE":
                company.exports.remove(export);
                StandInHttp.send(ex, 200, new JsonObject());
                return;
            default:
                fail(ex, 405, "Method not allowed");
        }
    }

    private void profilePic(HttpExchange ex, String method, byte[] body, Company company) throws IOException {
        if ("POST".equals(method) || "PUT".equals(method)) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<StandInHttp.Part> parts = type != null && type.startsWith("multipart/") ? StandInHttp.multipart(type, body) : new ArrayList<>();
            if (parts.isEmpty()) {
                fail(ex, 400, "No image");
                return;
            }
            company.profilePic = parts.get(0).data;
            company.profilePicType = parts.get(0).contentType == null ? "application/octet-stream" : parts.get(0).contentType;
        } else if ("DELETE".equals(method)) {
            company.profilePic = null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("profilePic", company.profilePic == null ? null : "http://127.0.0.1:" + port() + "/profilePics/" + company.id);
        StandInHttp.send(ex, 200, reply);
    }

    private void companyState(HttpExchange ex, String method, String action, Company company) throws IOException {
        if (action.isEmpty() && "DELETE".equals(method)) {
            if (company.deleteRequested) {
                fail(ex, 400, "Deletion already requested");
                return;
            }
            company.deleteRequested = true;
            company.restoreRequested = false;
        } else if ("restore".equals(action)) {
            if (!company.deleteRequested) {
                fail(ex, 400, "No deletion requested");
                return;
            }
            company.deleteRequested = false;
            company.restoreRequested = true;
        } else if (!"status".equals(action)) {
            fail(ex, 404, "Not found");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("deleteRequested", company.deleteRequested);
        reply.addProperty("restoreRequested", company.restoreRequested);
        reply.add("error", null);
        StandInHttp.send(ex, 200, reply);
    }

    private void scoreboard(HttpExchange ex, String method, String refId, byte[] body, Company company) throws IOException {
        if ("POST".equals(method)) {
            JsonObject request = StandInHttp.json(body);
            String ref = StandInHttp.string(request, "refId");
            JsonObject board = company.boards.get(ref);
            if (board == null) {
                board = new JsonObject();
                board.addProperty("id", String.valueOf(nextId++));
                board.addProperty("refId", ref);
                company.boards.put(ref, board);
            }
            board.addProperty("name", StandInHttp.string(request, "name"));
            StandInHttp.send(ex, 201, board);
            return;
        }
        JsonObject board = refId == null ? null : company.boards.get(refId);
        if (board == null) {
            fail(ex, 404, "Scoreboard not found");
            return;
        }
        if ("DELETE".equals(method)) {
            company.boards.remove(refId);
            scores.remove(board.get("id").getAsString());
            StandInHttp.send(ex, 200, new JsonObject());
            return;
        }
        StandInHttp.send(ex, 200, board);
    }

    private void score(HttpExchange ex, String method, String boardId, byte[] body) throws IOException {
        boolean known = false;
        for (Company company : companies.values()) {
            for (JsonObject board : company.boards.values()) {
                known |= board.get("id").getAsString().equals(boardId);
            }
        }
        if (!known) {
            fail(ex, 404, "Scoreboard not found");
            return;
        }
        if ("POST".equals(method) || "PUT".equals(method)) {
            scores.put(boardId, new String(body, StandardCharsets.UTF_8));
            StandInHttp.send(ex, 200, null);
            return;
        }
        String score = scores.get(boardId);
        if (score == null) {
            StandInHttp.send(ex, 204, null);
            return;
        }
        byte[] bytes = score.getBytes(StandardCharsets.UTF_8);
        try {
            ex.getResponseHeaders().set("Content-MD5", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        StandInHttp.send(ex, 200, "application/json; charset=utf-8", bytes);
    }

    // ---- helpers ----

    /** An error reply with the fields the app's ErrorResponse reads. */
    private static void fail(HttpExchange ex, int status, String message) throws IOException {
        StandInHttp.send(ex, status, errorBody(ex, status, message));
    }

    private static JsonObject errorBody(HttpExchange ex, int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("timestamp", System.currentTimeMillis());
        error.addProperty("status", status);
        error.addProperty("error", status == 400 ? "Bad Request" : status == 401 ? "Unauthorized" : status == 403 ? "Forbidden"
                : status == 404 ? "Not Found" : status == 405 ? "Method Not Allowed" : status == 409 ? "Conflict" : "Error");
        error.addProperty("message", message);
        error.addProperty("path", ex.getRequestURI().getPath());
        return error;
    }

    private Object[] session(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String cookie : header.split("[;,]")) {
                String c = cookie.trim();
                if (c.startsWith(SESSION_COOKIE + "=")) {
                    Object[] session = sessions.get(c.substring(SESSION_COOKIE.length() + 1).replace("\"", ""));
                    if (session != null) {
                        return session;
                    }
                }
            }
        }
        return null;
    }

    private Company newCompany(String name) {
        Company company = new Company();
        company.id = nextId++;
        company.name = name;
        company.registrationDate = now(-14);
        // A free trial that has run out: the licence the stand-in hands out is always expired.
        company.expirationDate = now(-1);
        companies.put(key(name), company);
        return company;
    }

    private User newUser(Company company, String username, String password) {
        User user = new User();
        user.id = nextId++;
        user.username = username;
        user.password = password;
        user.company = company;
        company.users.put(key(username), user);
        return user;
    }

    private User findUser(String email, String phone) {
        for (Company company : companies.values()) {
            for (User user : company.users.values()) {
                if ((email != null && email.equalsIgnoreCase(user.email)) || (phone != null && !phone.isEmpty() && phone.equals(user.phoneNumber))) {
                    return user;
                }
            }
        }
        return null;
    }

    private User credentials(JsonObject request) {
        Company company = companies.get(key(StandInHttp.string(request, "companyName")));
        User user = company == null ? null : company.users.get(key(StandInHttp.string(request, "username")));
        return user != null && user.password.equals(StandInHttp.string(request, "password")) ? user : null;
    }

    private User resetUser(JsonObject request) {
        Company company = companies.get(key(StandInHttp.string(request, "companyName")));
        String email = first(request, "emailAddress", "email");
        String phone = StandInHttp.string(request, "phoneNumber");
        String name = first(request, "primaryName", "username");
        if (company != null) {
            for (User user : company.users.values()) {
                if ((name == null || user.username.equalsIgnoreCase(name))
                        && ((email != null && email.equalsIgnoreCase(user.email)) || (phone != null && phone.equals(user.phoneNumber)))) {
                    return user;
                }
            }
            return null;
        }
        return findUser(email, phone);
    }

    private void sendCode(String destination, String appHash) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(key(destination), code);
        texts.put(key(destination), "<#> Your code is " + code + "\n" + (appHash == null ? "" : appHash));
    }

    private boolean takeCode(String destination, String code) {
        String sent = codes.get(key(destination));
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        codes.remove(key(destination));
        return true;
    }

    private Company companyById(String id) {
        for (Company company : companies.values()) {
            if (String.valueOf(company.id).equals(id)) {
                return company;
            }
        }
        return null;
    }

    private static boolean isAms(JsonObject export) {
        JsonElement type = export.get("type");
        return type != null && !type.isJsonNull()
                && (type.getAsInt() == amsType("CUSTOM_RTMP_AMS") || type.getAsInt() == amsType("CUSTOM_SRT_AMS"));
    }

    /**
     * The app's own number for an AMS export type, read from its ExportType enum when that is on the
     * class path; otherwise the enum's position in the order the code lists the types.
     */
    static int amsType(String name) {
        try {
            Class<?> type = Class.forName("app.model2.ExportType");
            Object constant = type.getMethod("valueOf", String.class).invoke(null, name);
            return ((Number) type.getMethod("getValue").invoke(constant)).intValue();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "CUSTOM_RTMP_AMS".equals(name) ? 6 : 7;
        }
    }

    private static JsonArray copy(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            array.add(it.next().deepCopy());
        }
        return array;
    }

    private static String first(JsonObject request, String... keys) {
        for (String k : keys) {
            String value = StandInHttp.string(request, k);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static String key(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    private static String now(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + days * 86400000L));
    }
}
