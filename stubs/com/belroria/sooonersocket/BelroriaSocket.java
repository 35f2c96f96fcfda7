/*
 * Stand-in for the maker's unpublished socket client (com.belroria.sooonersocket.BelroriaSocket):
 * the same static calls over socket.io-client 1.0 (io.socket), speaking to
 * com.belroria.standin.ChatServer. One connection per process; every connect() puts its listener in
 * place of the last one (a repeat call on an open connection reports onConnect at once).
 */
package com.belroria.sooonersocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

public class BelroriaSocket {
    public enum SocketOperatingType { JY }

    private interface Call { void on(IBelroriaSocketListener l, Object... args) throws JSONException; }

    private static Socket socket;
    private static final List<IBelroriaSocketListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized void connect(String host, IBelroriaSocketListener listener) {
        listeners.clear();
        listeners.add(listener);
        if (socket != null) {
            if (socket.connected()) listener.onConnect();
            return;
        }
        try {
            socket = IO.socket(host);
        } catch (Exception e) {
            listener.onConnectError(e);
            return;
        }
        relay(Socket.EVENT_CONNECT, (l, a) -> l.onConnect(a));
        relay(Socket.EVENT_DISCONNECT, (l, a) -> l.onDisConnect(a));
        relay(Socket.EVENT_CONNECT_ERROR, (l, a) -> l.onConnectError(a));
        relay(Socket.EVENT_RECONNECTING, (l, a) -> l.onReconnecting(a));
        relay("join", (l, a) -> l.onJoin(a));
        relay("leave", (l, a) -> l.onLeave(a));
        relay("roomMessage", (l, a) -> l.onRoomMessage(a));
        relay("systemMessage", (l, a) -> l.onSystemMessage(a));
        relay("privateMessage", (l, a) -> l.onPrivateMessage(a[0] instanceof JSONObject ? (JSONObject) a[0] : new JSONObject(String.valueOf(a[0]))));
        relay("offlineMessage", (l, a) -> l.onOfflineMessage(a[0] instanceof JSONArray ? (JSONArray) a[0] : new JSONArray(String.valueOf(a[0]))));
        socket.connect();
    }

    private static void relay(String event, Call call) {
        socket.on(event, args -> {
            for (IBelroriaSocketListener l : listeners) {
                try {
                    call.on(l, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean connected() {
        return socket != null && socket.connected();
    }

    private static void emit(String event, JSONObject data, final IBelroriaSocketAck ack) {
        if (socket == null) return;
        if (ack == null) socket.emit(event, data);
        else socket.emit(event, data, (Ack) ack::call);
    }

    private static JSONObject room(String roomId, JSONObject ext) {
        JSONObject o = new JSONObject();
        try {
            o.put("room", roomId);
            o.put("ext", ext);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static void regist(JSONObject info) {
        regist(info, null);
    }

    public static void regist(JSONObject info, IBelroriaSocketAck ack) {
        emit("regist", info, ack);
    }

    public static void joinRoom(String roomId) {
        joinRoom(roomId, null, null);
    }

    public static void joinRoom(String roomId, IBelroriaSocketAck ack) {
        joinRoom(roomId, null, ack);
    }

    public static void joinRoom(String roomId, JSONObject gps, IBelroriaSocketAck ack) {
        emit("joinRoom", room(roomId, gps), ack);
    }

    public static void leaveRoom(String roomId) {
        emit("leaveRoom", room(roomId, null), null);
    }

    public static void sendRoomMessage(JSONObject msg) {
        emit("roomMessage", msg, null);
    }

    public static void sendPrivateMessage(JSONObject packet, IBelroriaSocketAck ack) {
        emit("privateMessage", packet, ack);
    }

    public static void queryMessage(JSONObject params, IBelroriaSocketAck ack) {
        emit("queryMessage", params, ack);
    }

    public static void sendAdminOperator(SocketOperatingType type, JSONObject data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type.name());
            o.put("data", data);
        } catch (JSONException ignored) {
        }
        emit("adminOperator", o, null);
    }

    public static void logout(IBelroriaSocketAck ack) {
        emit("logout", new JSONObject(), ack);
    }
}
