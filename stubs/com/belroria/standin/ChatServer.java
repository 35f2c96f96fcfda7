/*
 * Stand-in for the chat server behind com.belroria.sooonersocket (socket.io at http://chat.example,
 * port 80 of the address stubs/standin.hosts gives it), on netty-socketio: registration, rooms with join/leave
 * notices, room messages relayed to the whole room, sender included, and kept for queryMessage, private messages (kept for
 * offline users), admin operations (JY mute) as system messages, single-login notices.
 */
package com.belroria.standin;

import com.alibaba.fastjson.JSON;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ServerSocketFactory;

final class ChatServer {
    private static SocketIOServer server;
    private static final Map<String, List<Map<String, Object>>> history = new HashMap<>();
    private static final Map<String, List<Object>> offline = new HashMap<>();
    private static final Map<String, Set<Object>> muted = new HashMap<>();

    interface On { void on(SocketIOClient c, Map<String, Object> d, AckRequest ack); }

    @SuppressWarnings("unchecked")
    private static void on(String event, On h) {
        server.addEventListener(event, Map.class, (c, d, ack) -> {
            synchronized (ChatServer.class) {
                h.on(c, d == null ? new HashMap<>() : d, ack);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static Map<String, Object> user(SocketIOClient c) {
        return c.get("user");
    }

    private static String id(Map<String, Object> user) {
        return user == null ? "" : String.valueOf(user.get("id"));
    }

    private static Map<String, Object> card(SocketIOClient c) {
        Map<String, Object> u = new LinkedHashMap<>(map(user(c)));
        Object ext = c.get("ext");
        if (ext != null) u.put("ext", ext);
        return u;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void ack(AckRequest ack, Object... kv) {
        if (ack.isAckRequested()) ack.sendAckData(JSON.toJSONString(obj(kv)));
    }

    static synchronized void startOnce() throws Exception {
        if (server != null) return;
        Configuration conf = new Configuration();
        conf.setHostname(InetAddress.getByName("chat.example").getHostAddress());
        conf.setPort(80);
        server = new SocketIOServer(conf);
        on("regist", (c, d, ack) -> {
            Map<String, Object> u = map(d.get("user"));
            if (id(u).isEmpty() || "null".equals(id(u))) {
                ack(ack, "result", 1, "msg", "missing user id");
                return;
            }
            for (SocketIOClient other : server.getAllClients())
                if (other != c && id(u).equals(id(user(other)))) other.sendEvent("systemMessage", "您的账号已在其他设备登录");
            c.set("user", obj("id", id(u), "name", u.get("name"), "hImg", u.get("hImg")));
            ack(ack, "result", 0);
            List<Object> waiting = offline.remove(id(u));
            if (waiting != null) c.sendEvent("offlineMessage", waiting);
        });
        on("joinRoom", (c, d, ack) -> {
            String room = String.valueOf(d.get("room"));
            if (d.get("ext") != null) c.set("ext", d.get("ext"));
            c.joinRoom(room);
            server.getRoomOperations(room).sendEvent("join", c, JSON.toJSONString(obj("user", card(c))));
            ack(ack, "result", 0, "room", room);
        });
        on("leaveRoom", (c, d, ack) -> {
            String room = String.valueOf(d.get("room"));
            c.leaveRoom(room);
            server.getRoomOperations(room).sendEvent("leave", c, JSON.toJSONString(obj("user", card(c))));
        });
        on("roomMessage", (c, d, ack) -> {
            if (user(c) == null) return;
            long time = System.currentTimeMillis();
            Map<String, Object> msg = obj("msgid", d.get("msgid"), "fromSelf", false, "type", d.get("type"), "data", d.get("data"), "len", d.get("len"),
                    "url", d.get("url"), "coordinate", d.get("coordinate"));
            for (String room : c.getAllRooms()) {
                if (room.isEmpty() || muted.getOrDefault(room, new HashSet<>()).contains(id(user(c)))) continue;
                Map<String, Object> out = obj("time", time, "user", user(c), "msg", msg);
                history.computeIfAbsent(room, k -> new ArrayList<>()).add(out);
                server.getRoomOperations(room).sendEvent("roomMessage", JSON.toJSONString(out));
            }
        });
        on("privateMessage", (c, d, ack) -> {
            String to = id(map(d.get("user")));
            Map<String, Object> msg = new LinkedHashMap<>(map(d.get("msg")));
            long time = System.currentTimeMillis();
            msg.put("time", time);
            Map<String, Object> out = obj("msgid", msg.get("msgid"), "time", time, "user", user(c), "msg", msg);
            boolean delivered = false;
            for (SocketIOClient other : server.getAllClients())
                if (to.equals(id(user(other)))) {
                    other.sendEvent("privateMessage", out);
                    delivered = true;
                }
            if (!delivered) offline.computeIfAbsent(to, k -> new ArrayList<>()).add(out);
            ack(ack, "time", time);
        });
        on("queryMessage", (c, d, ack) -> {
            long ts = Long.parseLong(String.valueOf(d.getOrDefault("ts", Long.MAX_VALUE)));
            int n = Integer.parseInt(String.valueOf(d.getOrDefault("n", 10)));
            List<String> list = new ArrayList<>();
            List<Map<String, Object>> all = history.getOrDefault(String.valueOf(d.get("id")), new ArrayList<>());
            for (int i = all.size() - 1; i >= 0 && list.size() < n; i--)
                if (((Number) all.get(i).get("time")).longValue() <= ts) list.add(JSON.toJSONString(all.get(i)));
            ack(ack, "list", list);
        });
        on("adminOperator", (c, d, ack) -> {
            Map<String, Object> data = map(d.get("data"));
            String room = String.valueOf(data.get("room")), who = id(map(data.get("user")));
            if (!"JY".equals(d.get("type")) || user(c) == null) return;
            Set<Object> m = muted.computeIfAbsent(room, k -> new HashSet<>());
            if ("yes".equals(map(data.get("ext")).get("op"))) m.add(who);
            else m.remove(who);
            server.getRoomOperations(room).sendEvent("systemMessage", JSON.toJSONString(data));
        });
        on("logout", (c, d, ack) -> {
            for (String room : new ArrayList<>(c.getAllRooms())) if (!room.isEmpty()) c.leaveRoom(room);
            c.del("user");
            ack(ack, "result", 0);
        });
        StandIn.bind(ServerSocketFactory.getDefault(), "chat.example", 80).close();
        server.start();
    }
}
