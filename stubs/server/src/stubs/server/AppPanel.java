/*
 * Answers the app's panel requests by picking one handler from the form field action, and each
 * handler builds a row map that answer wraps in a one-key JSON object holding a list. The
 * settings, update, device-user and activation-code answers are read from the data/app files. A
 * trial opens a user on the shared XtreamPanel and records the name in trialsStarted. An
 * activation code with no device in the data is bound to the first device that asks, in
 * codesBound, and reports collect in reports. These three collections live only in memory and are
 * synchronized or concurrent.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own panel at http://api.example/api. A request is a form (POST body or
 * query) with an "action" field; every answer is {"LANTEVIK_APP":[...]}. Actions:
 * get_app_settings, get_app_update, get_trial, get_device_user, get_activation_code,
 * post_report. The data are data/app/*.json; trials started and codes bound are remembered for
 * the life of the server.
 */
final class AppPanel {

    private final Data data;
    /**
     * The panel whose user list trial checks and extends, and whose startedAt and time zone the
     * code expiry and the trial message use.
     */
    private final XtreamPanel panel;
    /** Trial user names started in this run. */
    private final List<String> trialsStarted = Collections.synchronizedList(new ArrayList<>());
    /** Activation code -> device id it was first used on, in this run. */
    private final Map<String, String> codesBound = new ConcurrentHashMap<>();
    /** Reports received, each "username|server|stream|message". */
    final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    AppPanel(Data data, XtreamPanel panel) {
        this.data = data;
        this.panel = panel;
    }

    Http.Response handle(Http.Request request) {
        // Only /api, with or without a trailing slash, is served; any other path gives 404 before
        // the action is read.
        if (!request.path.equals("/api") && !request.path.equals("/api/")) {
            return Http.Response.notFound();
        }
        switch (request.param("action")) {
            case "get_app_settings":
                return answer(settings(request));
            case "get_app_update":
                return answer(update(request));
            case "get_trial":
                return answer(trial(request));
            case "get_device_user":
                return answer(deviceUsers(request));
            case "get_activation_code":
                return answer(activationCode(request));
            case "post_report":
                return answer(report(request));
            // An unlisted action still answers 200 with a success-0 message row.
            default:
                return answer(message("0", "Unknown action"));
        }
    }

    private static Http.Response answer(Object rows) {
        Map<String, Object> answer = new LinkedHashMap<>();
        // A single row map becomes a one-element list, so every answer carries an array; the List
        // from deviceUsers passes through as is.
        answer.put("LANTEVIK_APP", rows instanceof List ? rows : Collections.singletonList(rows));
        return Http.Response.json(answer);
    }

    /**
     * Row for refusals and status texts; success is a string code ("0" refused, "1" done, "2"
     * trial started), not a number.
     */
    private static Map<String, Object> message(String success, String msg) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("success", success);
        row.put("MSG", msg);
        return row;
    }

    private static long number(String text, long dflt) {
        try {
            // Surrounding spaces are allowed, but text that is not a whole number, e.g. "12a" or
            // "", gives dflt.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Settings and update
    // ---------------------------------------------------------------------------------------

    /**
     * The settings of data/app/settings.json "settings", plus app_status worked out from its
     * "status" block and the request: maintenance, upgrade (version_code below
     * min_version_code), developer (developer=1 while block_developer), vpn (vpn=1 while
     * block_vpn), else ok.
     */
    private Map<String, Object> settings(Http.Request request) {
        Map<String, Object> file = data.object("app/settings.json");
        Map<String, Object> status = Json.obj(file.get("status"));
        String appStatus = "ok";
        String note = "";
        // Checks run in priority order and the first hit wins: version_code 40 against
        // min_version_code 42, with developer=1 and block_developer set, gives upgrade, not
        // developer.
        if (Json.bool(status, "maintenance", false)) {
            appStatus = "maintenance";
            note = Json.str(status, "maintenance_note", "");
        } else if (number(request.param("version_code"), 0) < Json.num(status, "min_version_code", 0)) {
            appStatus = "upgrade";
            note = Json.str(status, "upgrade_note", "");
        } else if (Json.bool(status, "block_developer", false) && "1".equals(request.param("developer"))) {
            appStatus = "developer";
            note = Json.str(status, "developer_note", "");
        } else if (Json.bool(status, "block_vpn", false) && "1".equals(request.param("vpn"))) {
            appStatus = "vpn";
            note = Json.str(status, "vpn_note", "");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("success", "1");
        row.put("app_status", appStatus);
        row.put("app_status_note", note);
        // The file's settings are put after the status keys, so a settings key with the same name
        // replaces the computed value.
        row.putAll(Json.obj(file.get("settings")));
        return row;
    }

    /** Whether data/app/settings.json "update" names a newer version than the request's version_code. */
    private Map<String, Object> update(Http.Request request) {
        Map<String, Object> latest = Json.obj(data.object("app/settings.json").get("update"));
        long current = number(request.param("version_code"), 0);
        long newest = Json.num(latest, "version_code", 0);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("success", "1");
        // Only a strictly newer version counts: newest 45 against current 45 gives "0", 46 gives
        // "1"; an unparsable current is 0.
        row.put("update", newest > current ? "1" : "0");
        row.put("version_code", String.valueOf(newest));
        row.put("version_name", Json.str(latest, "version_name", ""));
        row.put("update_note", Json.str(latest, "note", ""));
        row.put("update_url", Json.str(latest, "url", ""));
        return row;
    }

    // ---------------------------------------------------------------------------------------
    // Trial
    // ---------------------------------------------------------------------------------------

    /**
     * One trial per device user name: "1" when the name is in data/app/trials.json "used", was
     * started in this run or already has a line; "2" when a trial line is opened now on the IPTV
     * panel for the hours the data give.
     */
    private Map<String, Object> trial(Http.Request request) {
        String username = request.param("username").trim();
        if (username.isEmpty()) {
            return message("0", "No device user name was sent.");
        }
        Map<String, Object> trials = data.object("app/trials.json");
        // A name counts as used if this run started it, the panel already holds a user by that
        // name, or the data list has it; only the data list is compared ignoring case.
        boolean used = trialsStarted.contains(username) || panel.findUser(username) != null;
        for (Object name : Json.arr(trials.get("used"))) {
            // The or-assignment keeps used true once any entry matches.
            used |= username.equalsIgnoreCase(String.valueOf(name));
        }
        if (used) {
            return message("1", Json.str(trials, "used_message", "The free trial was already used on this device."));
        }
        long hours = Json.num(trials, "hours", 24);
        // Expiry is Unix seconds: the default 24 hours adds 86400 to now, and hours 6 would add
        // 21600.
        long expires = System.currentTimeMillis() / 1000L + hours * 3600L;
        String password = trialPassword(username);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", username);
        user.put("password", password);
        user.put("status", "Active");
        user.put("exp_date", expires);
        user.put("is_trial", true);
        user.put("max_connections", "1");
        user.put("message", Json.str(trials, "account_message", "Trial"));
        // Category lists are copied only when the data give a JSON array; otherwise the user gets
        // no such key.
        if (trials.get("live_categories") instanceof List) {
            user.put("live_categories", trials.get("live_categories"));
        }
        if (trials.get("vod_categories") instanceof List) {
            user.put("vod_categories", trials.get("vod_categories"));
        }
        if (trials.get("series_categories") instanceof List) {
            user.put("series_categories", trials.get("series_categories"));
        }
        // After both steps, a later trial request for this name is refused through either check in
        // the used test.
        panel.addUser(user);
        trialsStarted.add(username);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        // The validity time shown to the user is in the panel's time zone; expires goes back to
        // milliseconds for Date.
        format.setTimeZone(panel.timeZone());
        return message("2", "Trial started. Server: " + Json.str(trials, "server", "") + " User: " + username
                + " Password: " + password + " Valid until: " + format.format(new Date(expires * 1000L)));
    }

    private static String trialPassword(String username) {
        try {
            // Repeatable: the same name always gives the same password, the first 8 characters of
            // XtreamPanel.hex of the SHA-256 digest of "trial|" plus the name.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(("trial|" + username).getBytes(StandardCharsets.UTF_8));
            return XtreamPanel.hex(hash).substring(0, 8);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is only wrapped as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Device users and activation codes
    // ---------------------------------------------------------------------------------------

    private static Map<String, Object> userRow(Map<String, Object> user) {
        // Only the five account fields are copied, with empty defaults and type defaulting to xui,
        // so extra entry keys such as code, device_id or expires_in_days never reach the app.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("success", "1");
        row.put("name", Json.str(user, "name", ""));
        row.put("url", Json.str(user, "url", ""));
        row.put("username", Json.str(user, "username", ""));
        row.put("password", Json.str(user, "password", ""));
        row.put("type", Json.str(user, "type", "xui"));
        return row;
    }

    /** The accounts listed for device_id in data/app/device_users.json, one row each. */
    private Object deviceUsers(Http.Request request) {
        String deviceId = request.param("device_id").trim();
        List<Object> rows = new ArrayList<>();
        // An empty device_id skips the lookup and ends in the success-0 message.
        if (!deviceId.isEmpty()) {
            Map<String, Object> devices = Json.obj(data.object("app/device_users.json").get("devices"));
            for (Map.Entry<String, Object> device : devices.entrySet()) {
                // Keys are matched ignoring case, so several keys differing only in case all add
                // their users, in map order.
                if (device.getKey().equalsIgnoreCase(deviceId)) {
                    for (Object user : Json.arr(device.getValue())) {
                        rows.add(userRow(Json.obj(user)));
                    }
                }
            }
        }
        // No match gives one message row instead of an empty list.
        if (rows.isEmpty()) {
            return message("0", "No user is registered for this device.");
        }
        return rows;
    }

    /**
     * An activation code from data/app/activation_codes.json gives its account once it is bound
     * to a device: a code bound (in the data or in this run) to another device, or past its
     * expiry, is refused.
     */
    private Map<String, Object> activationCode(Http.Request request) {
        String code = request.param("code").trim();
        String deviceId = request.param("device_id").trim();
        if (code.isEmpty()) {
            return message("0", "Enter the activation code.");
        }
        // The first entry whose code matches exactly, case included, decides; a later entry with
        // the same code is never reached.
        for (Object o : Json.arr(data.object("app/activation_codes.json").get("codes"))) {
            Map<String, Object> entry = Json.obj(o);
            if (!Json.str(entry, "code", "").equals(code)) {
                continue;
            }
            // Expiry counts in seconds from the panel's startedAt, not from first use:
            // expires_in_days 7 refuses once now passes startedAt + 604800.
            if (entry.containsKey("expires_in_days")
                    && panel.startedAt + Json.num(entry, "expires_in_days", 0) * 86400L < System.currentTimeMillis() / 1000L) {
                return message("0", "This activation code has expired.");
            }
            String bound = Json.str(entry, "device_id", "");
            if (bound.isEmpty()) {
                // computeIfAbsent keeps the first device to ask, even if two ask at once; every
                // later device then gets the refusal below.
                bound = codesBound.computeIfAbsent(code, c -> deviceId);
            }
            // An empty device_id is refused even for a code bound nowhere in the data.
            if (deviceId.isEmpty() || !bound.equalsIgnoreCase(deviceId)) {
                return message("0", "This activation code is used on another device.");
            }
            return userRow(entry);
        }
        return message("0", "Invalid activation code.");
    }

    // ---------------------------------------------------------------------------------------
    // Reports
    // ---------------------------------------------------------------------------------------

    private Map<String, Object> report(Http.Request request) {
        String text = request.param("message").trim();
        if (text.isEmpty()) {
            return message("0", "Please write what is wrong.");
        }
        // Only the message is checked; the four fields are stored as one pipe-joined line,
        // username first.
        reports.add(request.param("username") + "|" + request.param("server_url") + "|"
                + request.param("stream_id") + "|" + text);
        return message("1", "Thank you, your report was sent.");
    }
}
