// Stand-in for the push servers (Firebase Cloud Messaging and the framework's push API are not available
// here), added to the stand-in backend with addEndpoint. Under /fcm it does FCM's part: it gives devices
// tokens, keeps topic subscriptions and queues each message sent to a token or topic until the device
// fetches it. Under /push it is the framework's push API (activation token needed): it chooses a device's
// topics from its request and keeps them, keeps each device's receiver setting, sends peer messages
// unless the receiver forbids them, and keeps alarm messages that it sends when they are due.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves Firebase Cloud Messaging and the push API from in-memory maps, sharing one queue per FCM
 * token, and the alarm thread takes the same lock as the handlers. Unlike Firebase Cloud
 * Messaging, which delivers over its own connection to the device and keeps undelivered messages
 * only for a limited time, this stub never pushes anything: each message waits in its token's
 * queue until that token calls /fcm/poll, which hands out every queued message once and empties
 * the queue. Nothing here expires, and all queues, topics, settings and alarms are lost when the
 * process ends.
 */
public class PushServer {

    /** One alarm message kept by the push API. */
    public static final class Alarm {
        public final int taskId;
        public final String authToken;
        public final String firebaseToken;
        public final JSONObject data;
        public final long dueMillis;
        public volatile int state; // 0 pending, 1 sent, 2 revoked

        Alarm(int taskId, String authToken, String firebaseToken, JSONObject data, long dueMillis) {
            this.taskId = taskId;
            this.authToken = authToken;
            this.firebaseToken = firebaseToken;
            this.data = data;
            this.dueMillis = dueMillis;
        }
    }

    private final BackendServer backend;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "push-stand-in");
        t.setDaemon(true);
        return t;
    });
    /** FCM token -> messages not yet fetched */
    private final Map<String, List<JSONObject>> queues = new HashMap<>();
    /** topic -> FCM tokens */
    private final Map<String, Set<String>> topics = new HashMap<>();
    /** auth token -> topics the push API chose for the device */
    private final Map<String, List<String>> subscriptions = new HashMap<>();
    /** auth token -> FCM token the device subscribed with */
    private final Map<String, String> firebaseTokens = new HashMap<>();
    /** auth token -> p2p_forbidden */
    private final Map<String, Integer> receiverSettings = new HashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();

    public PushServer(BackendServer backend) {
        this.backend = backend;
        add("/fcm/register", this::register);
        add("/fcm/unregister", this::unregister);
        add("/fcm/topic", this::topic);
        add("/fcm/poll", this::poll);
        add("/fcm/send", this::sendRequest);
        add("/push/subscribe_topic", this::subscribeTopic);
        add("/push/send_message", this::sendMessage);
        add("/push/receiver_setting/query", this::querySetting);
        add("/push/receiver_setting/modify", this::modifySetting);
        add("/push/alarm/send", this::sendAlarm);
        add("/push/alarm/query", this::queryAlarms);
        add("/push/alarm/revoke", this::revokeAlarm);
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException, JSONException;
    }

    private void add(String path, Handler handler) {
        backend.addEndpoint(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    /**
     * Sends a message to an FCM token, or to every token of a topic ("/topics/NAME"); false when it
     * reaches no device.
     */
    public synchronized boolean send(String to, Map<String, String> data, String title, String body) {
        try {
            JSONObject message = new JSONObject().put("from", "stand-in").put("data", new JSONObject(data));
            if (title != null || body != null) {
                message.put("notification", new JSONObject().put("title", title).put("body", body));
            }
            return send(to, message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The topics the push API keeps for the device of an activation token. */
    public synchronized List<String> subscribedTopics(String authToken) {
        List<String> list = subscriptions.get(authToken);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    /** The FCM tokens subscribed to a topic. */
    public synchronized Set<String> topicMembers(String topic) {
        Set<String> set = topics.get(topic);
        return set == null ? Collections.<String>emptySet() : new LinkedHashSet<>(set);
    }

    public synchronized List<Alarm> alarms() {
        return new ArrayList<>(alarms);
    }

    private boolean send(String to, JSONObject message) {
        Set<String> targets = new LinkedHashSet<>();
        if (to.startsWith("/topics/")) {
            targets.addAll(topicMembers(to.substring("/topics/".length())));
        } else if (queues.containsKey(to)) {
            targets.add(to);
        }
        for (String token : targets) {
            queues.get(token).add(message);
        }
        return !targets.isEmpty();
    }

    // POST /fcm/register {app_id, package} -> {token}
    private void register(HttpExchange exchange) throws IOException, JSONException {
        JSONObject body = BackendServer.jsonBody(exchange);
        if (body == null || body.optString("app_id").isEmpty()) {
            BackendServer.send(exchange, 400, "{}");
            return;
        }
        String token = body.optString("app_id").split(":")[1] + ":" + UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            queues.put(token, new ArrayList<>());
        }
        BackendServer.send(exchange, 200, new JSONObject().put("token", token).toString());
    }

    // POST /fcm/unregister {token}
    private void unregister(HttpExchange exchange) throws IOException {
        JSONObject body = BackendServer.jsonBody(exchange);
        synchronized (this) {
            String token = body == null ? null : body.optString("token");
            queues.remove(token);
            for (Set<String> members : topics.values()) {
                members.remove(token);
            }
        }
        BackendServer.send(exchange, 200, "{}");
    }

    // POST /fcm/topic {token, topic, subscribe}
    private void topic(HttpExchange exchange) throws IOException {
        JSONObject body = BackendServer.jsonBody(exchange);
        synchronized (this) {
            if (body == null || !queues.containsKey(body.optString("token")) || body.optString("topic").isEmpty()) {
                BackendServer.send(exchange, 400, "{}");
                return;
            }
            Set<String> members = topics.get(body.optString("topic"));
            if (members == null) {
                members = new LinkedHashSet<>();
                topics.put(body.optString("topic"), members);
            }
            if (body.optBoolean("subscribe")) {
                members.add(body.optString("token"));
            } else {
                members.remove(body.optString("token"));
            }
        }
        BackendServer.send(exchange, 200, "{}");
    }

    // POST /fcm/poll {token} -> {messages:[...]}, each message once
    private void poll(HttpExchange exchange) throws IOException, JSONException {
        JSONObject body = BackendServer.jsonBody(exchange);
        JSONArray messages = new JSONArray();
        synchronized (this) {
            List<JSONObject> queue = body == null ? null : queues.get(body.optString("token"));
            if (queue == null) {
                BackendServer.send(exchange, 404, "{}");
                return;
            }
            for (JSONObject message : queue) {
                messages.put(message);
            }
            queue.clear();
        }
        BackendServer.send(exchange, 200, new JSONObject().put("messages", messages).toString());
    }

    // POST /fcm/send {to, data, notification?}
    private void sendRequest(HttpExchange exchange) throws IOException, JSONException {
        JSONObject body = BackendServer.jsonBody(exchange);
        boolean sent;
        synchronized (this) {
            sent = body != null && send(body.optString("to"), new JSONObject().put("from", "stand-in")
                    .put("data", body.optJSONObject("data") == null ? new JSONObject() : body.optJSONObject("data"))
                    .putOpt("notification", body.optJSONObject("notification")));
        }
        BackendServer.send(exchange, sent ? 200 : 404, new JSONObject().put("success", sent ? 1 : 0).toString());
    }

    /** The activation token of a push API request, or null after answering 401. */
    private String auth(HttpExchange exchange) throws IOException {
        String token = BackendServer.tokenOf(exchange);
        if (!backend.isTokenValid(token)) {
            BackendServer.send(exchange, 401, "{\"error_code\":401,\"message\":\"token invalid\"}");
            return null;
        }
        return token;
    }

    private static void ok(HttpExchange exchange, JSONObject answer) throws IOException, JSONException {
        BackendServer.send(exchange, 200, answer.put("error_code", 0).toString());
    }

    private static void fail(HttpExchange exchange, int code, String message) throws IOException, JSONException {
        BackendServer.send(exchange, 200, new JSONObject().put("error_code", code).put("message", message).toString());
    }

    // POST /push/subscribe_topic {firebase_token, sub_on_client, app_name, app_version, locale} -> {topics}:
    // all devices of the app, its version and its language
    private void subscribeTopic(HttpExchange exchange) throws IOException, JSONException {
        String auth = auth(exchange);
        if (auth == null) {
            return;
        }
        JSONObject body = BackendServer.jsonBody(exchange);
        if (body == null || body.optString("firebase_token").isEmpty() || body.optString("app_name").isEmpty()) {
            fail(exchange, 400, "firebase_token and app_name needed");
            return;
        }
        String app = body.optString("app_name");
        List<String> chosen = new ArrayList<>();
        chosen.add(app + "_all");
        chosen.add(app + "_v" + body.optInt("app_version"));
        String locale = body.optString("locale");
        if (!locale.isEmpty()) {
            chosen.add(app + "_lang_" + locale.split("_")[0].toLowerCase());
        }
        synchronized (this) {
            subscriptions.put(auth, chosen);
            firebaseTokens.put(auth, body.optString("firebase_token"));
            if (!body.optBoolean("sub_on_client")) {
                for (String topic : chosen) {
                    Set<String> members = topics.get(topic);
                    if (members == null) {
                        members = new LinkedHashSet<>();
                        topics.put(topic, members);
                    }
                    members.add(body.optString("firebase_token"));
                }
            }
        }
        ok(exchange, new JSONObject().put("topics", new JSONArray(chosen)));
    }

    // POST /push/send_message {receiver_id: the receiver's FCM token, data}
    private void sendMessage(HttpExchange exchange) throws IOException, JSONException {
        if (auth(exchange) == null) {
            return;
        }
        JSONObject body = BackendServer.jsonBody(exchange);
        String receiver = body == null ? "" : body.optString("receiver_id");
        synchronized (this) {
            for (Map.Entry<String, String> e : firebaseTokens.entrySet()) {
                if (e.getValue().equals(receiver) && Integer.valueOf(1).equals(receiverSettings.get(e.getKey()))) {
                    fail(exchange, 403, "receiver forbids p2p messages");
                    return;
                }
            }
            JSONObject data = body == null ? null : body.optJSONObject("data");
            if (!send(receiver, new JSONObject().put("from", "p2p").put("data", data == null ? new JSONObject() : data))) {
                fail(exchange, 404, "no such receiver");
                return;
            }
        }
        ok(exchange, new JSONObject());
    }

    // POST /push/receiver_setting/query -> {p2p_forbidden}
    private void querySetting(HttpExchange exchange) throws IOException, JSONException {
        String auth = auth(exchange);
        if (auth == null) {
            return;
        }
        int forbidden;
        synchronized (this) {
            Integer value = receiverSettings.get(auth);
            forbidden = value == null ? 0 : value;
        }
        ok(exchange, new JSONObject().put("p2p_forbidden", forbidden));
    }

    // POST /push/receiver_setting/modify {p2p_forbidden}
    private void modifySetting(HttpExchange exchange) throws IOException, JSONException {
        String auth = auth(exchange);
        if (auth == null) {
            return;
        }
        JSONObject body = BackendServer.jsonBody(exchange);
        if (body == null || !body.has("p2p_forbidden")) {
            fail(exchange, 400, "p2p_forbidden needed");
            return;
        }
        synchronized (this) {
            receiverSettings.put(auth, body.optInt("p2p_forbidden"));
        }
        ok(exchange, new JSONObject());
    }

    // POST /push/alarm/send {firebase_token, delay_seconds, data} -> {task_id}; sent when due
    private void sendAlarm(HttpExchange exchange) throws IOException, JSONException {
        String auth = auth(exchange);
        if (auth == null) {
            return;
        }
        JSONObject body = BackendServer.jsonBody(exchange);
        if (body == null || body.optString("firebase_token").isEmpty() || body.optJSONObject("data") == null) {
            fail(exchange, 400, "firebase_token and data needed");
            return;
        }
        long delay = Math.max(0, body.optLong("delay_seconds"));
        final Alarm alarm;
        synchronized (this) {
            alarm = new Alarm(alarms.size() + 1, auth, body.optString("firebase_token"), body.optJSONObject("data"),
                    System.currentTimeMillis() + delay * 1000);
            alarms.add(alarm);
        }
        scheduler.schedule(() -> {
            synchronized (PushServer.this) {
                if (alarm.state == 0) {
                    alarm.state = 1;
                    send(alarm.firebaseToken, stringData(alarm.data), null, null);
                }
            }
        }, delay, TimeUnit.SECONDS);
        ok(exchange, new JSONObject().put("task_id", alarm.taskId));
    }

    // POST /push/alarm/query {state} -> {tasks:[{task_id, state, data}]} of this device
    private void queryAlarms(HttpExchange exchange) throws IOException, JSONException {
        String auth = auth(exchange);
        if (auth == null) {
            return;
        }
        JSONObject body = BackendServer.jsonBody(exchange);
        int state = body == null ? 0 : body.optInt("state");
        JSONArray tasks = new JSONArray();
        synchronized (this) {
            for (Alarm alarm : alarms) {
                if (alarm.authToken.equals(auth) && alarm.state == state) {
                    tasks.put(new JSONObject().put("task_id", alarm.taskId).put("state", alarm.state).put("data", alarm.data));
                }
            }
        }
        ok(exchange, new JSONObject().put("tasks", tasks));
    }

    // POST /push/alarm/revoke {task_id}
    private void revokeAlarm(HttpExchange exchange) throws IOException, JSONException {
        String auth = auth(exchange);
        if (auth == null) {
            return;
        }
        JSONObject body = BackendServer.jsonBody(exchange);
        int taskId = body == null ? 0 : body.optInt("task_id");
        synchronized (this) {
            for (Alarm alarm : alarms) {
                if (alarm.taskId == taskId && alarm.authToken.equals(auth) && alarm.state == 0) {
                    alarm.state = 2;
                    ok(exchange, new JSONObject());
                    return;
                }
            }
        }
        fail(exchange, 404, "no pending task " + taskId);
    }

    private static Map<String, String> stringData(JSONObject data) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, data.optString(key));
        }
        return map;
    }
}
