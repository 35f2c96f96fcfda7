/* Stand-in for the maker's unpublished socket library (com.belroria.sooonersocket): the events a connection reports. */
package com.belroria.sooonersocket;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBelroriaSocketListener {
    void onConnect(Object... args);

    void onDisConnect(Object... args);

    void onConnectError(Object... args);

    void onReconnecting(Object... args);

    void onJoin(Object... args);

    void onLeave(Object... args);

    void onRoomMessage(Object... args);

    void onPrivateMessage(JSONObject jsonObject);

    void onSystemMessage(Object... args);

    void onOfflineMessage(JSONArray jsonArray);
}
