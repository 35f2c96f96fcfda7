/*
 * Connects the app to a chat server through BelroriaSocket and relays its events inside the app.
 * connectIM installs one socket listener that turns each room, private, offline and system event
 * into a LocalBroadcastManager broadcast, with the payload as a string in the "ext" extra. The
 * static register, join, send and leave methods build JSON packets and pass them straight to
 * BelroriaSocket. System messages containing "op" skip the broadcasts and go through the static
 * mHandler to the one OnMessageCallbackListener stored in a static field. The listener's
 * broadcasts only happen after connectIM has been called.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.bean.J_MainMenuWidget;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.sooonersocket.IBelroriaSocketAck;
import com.belroria.sooonersocket.IBelroriaSocketListener;
import com.belroria.sooonersocket.BelroriaSocket;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each action is the full class name with the suffix appended and no dot between them, e.g.
 * "com.belroria.irestarea.utils.J_IMUtilroom.msg". Receivers must register with these constants,
 * not with hand-written strings.
 */
public class J_IMUtil {
	public static final String TAG = "J_IMUtil";
	public static final String ACTION_ROOM_MESSAGE = J_IMUtil.class.getName()
			+ "room.msg", ACTION_LEAVE_ROOM = J_IMUtil.class.getName()
			+ "room.LEAVE", ACTION_JOIN_ROOM = J_IMUtil.class.getName()
			+ "room.JOIN", ACTION_PRIVATE_MESSAGE = J_IMUtil.class.getName()
			+ "private.message", ACTION_SUL_MSG = J_IMUtil.class.getName()
			+ "single.user.login.message";

	/**
	 * Each call gives BelroriaSocket.connect a new listener bound to this context. Only onConnect
	 * and onConnectError reach connectListener, and only when it is non-null; disconnect and
	 * reconnecting events are just logged.
	 */
	public static void connectIM(final Context context,
			final OnConnectListener connectListener) {
		String host;
		host = "http://chat.example";
		BelroriaSocket.connect(host, new IBelroriaSocketListener() {

			@Override
			public void onConnect(Object... args) {
				Log.d(TAG, "onConnect！");
				if (null != connectListener) {
					connectListener.onConnect();
				}
			}

			@Override
			public void onDisConnect(Object... args) {
				Log.d(TAG, "onDisConnect！");
			}

			@Override
			public void onConnectError(Object... args) {
				Log.d(TAG, "onConnectError！");
				if (null != connectListener) {
					connectListener.onFailed();
				}
			}

			@Override
			public void onReconnecting(Object... args) {
				Log.d(TAG, "onReconnecting！");
			}

			@Override
			public void onJoin(Object... args) {
				// args[0] is cast to String, so a non-string argument throws a ClassCastException
				// here.
				Log.d(TAG, "onJoin！:" + (String) args[0]);
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						new Intent(ACTION_JOIN_ROOM).putExtra("ext",
								(String) args[0]));
			}

			@Override
			public void onLeave(Object... args) {
				Log.d(TAG, "onLeave！");
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						new Intent(ACTION_LEAVE_ROOM).putExtra("ext",
								(String) args[0]));
			}

			@Override
			public void onRoomMessage(Object... args) {
				Log.d(TAG, "onRoomMessage！:" + (String) args[0]);
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						new Intent(ACTION_ROOM_MESSAGE).putExtra("ext",
								(String) args[0]));
			}

			@Override
			public void onPrivateMessage(final JSONObject jsonObject) {
				Log.d(TAG,
						"onPrivateMessage :"
								+ (jsonObject == null ? "data is null"
										: jsonObject.length() + ""));
				// A null or empty object is logged but not broadcast.
				if (null == jsonObject || jsonObject.length() <= 0)
					return;
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						new Intent(ACTION_PRIVATE_MESSAGE).putExtra("ext",
								jsonObject.toString()));
			}

			@Override
			public void onSystemMessage(Object... args) {
				// The placeholder keeps data non-null, so the indexOf call below works when args
				// are missing or args[0] is not a String.
				String data = "data is null!";
				if (args == null || args.length == 0
						|| !(args[0] instanceof String))
					;
				else {
					data = (String) args[0];
				}
				// This is a plain substring test anywhere in the text. For example, {"op":1} and
				// the word "stop" both take the handler path.
				if (data.indexOf("op") != -1) {
					if (mOnMessageCallbackListener != null) {
						// The raw args go in as msg.obj with what = 1, matching case 1 in
						// handleMessage, so the callback runs on the handler's thread. Nothing is
						// posted when no listener is set.
						mHandler.obtainMessage(1, args).sendToTarget();
					}
				} else {
					Log.d(TAG, "onSystemMessage:" + data);

					// This checks again because data may still be the placeholder. An empty string
					// sends no broadcast.
					if (null == args || args.length <= 0
							|| !(args[0] instanceof String)
							|| TextUtils.isEmpty((String) args[0]))
						;
					else {
						// Two broadcasts go out in this order: first a bare data-changed signal
						// with no extras, then the raw string under ACTION_SUL_MSG.
						LocalBroadcastManager.getInstance(context)
								.sendBroadcast(
										new Intent(
												J_MainMenuWidget.ACTION_DATA_CHANGED));
						LocalBroadcastManager.getInstance(context)
								.sendBroadcast(
										new Intent(ACTION_SUL_MSG).putExtra(
												"ext", (String) args[0]));
					}
				}
			}

			@Override
			public void onOfflineMessage(JSONArray jsonArray) {
				Log.d(TAG, "onOfflineMessage:"
						+ (jsonArray == null ? "data is null!" : jsonArray
								.toString()));
				if (null == jsonArray || jsonArray.length() <= 0)
					return;
				// Each array element becomes its own broadcast under the same action as live
				// private messages, so one receiver handles both.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							new Intent(ACTION_PRIVATE_MESSAGE).putExtra("ext",
									jsonObject.toString()));
				}
			}
		});
	}

	/**
	 * JoinRoom with a listener
	 * 
	 * @param roomID
	 *            Room ID
	 */

	public static void JoinRoom(String roomID, IBelroriaSocketAck callback) {
		Log.e("J_IMUtil", "JoinRoom");
		BelroriaSocket.joinRoom(roomID, callback);
	}

	public static void JoinRoom(String roomID, JSONObject gpsInfo,
			IBelroriaSocketAck callback) {
		Log.e("J_IMUtil", "JoinRoom with gps");
		BelroriaSocket.joinRoom(roomID, gpsInfo, callback);
	}

	/**
	 * Register to IM-server without listener
	 * 
	 * @param j_usr
	 *            User info
	 */

	public static void Register(J_Usr j_usr) {
		// Builds {"sp":"rooodad","user":{"id","name","hImg"}}. Any exception, including a null
		// j_usr, is logged and nothing is sent.
		JSONObject objRegInfo = new JSONObject();
		try {
			objRegInfo.put("sp", "rooodad");
			JSONObject objUser = new JSONObject();
			objUser.put("id", j_usr.getId());
			objUser.put("name", j_usr.getName());
			objUser.put("hImg", j_usr.getHead_img());

			objRegInfo.put("user", objUser);

			Log.d("J_IMUtil", "Register without listener, data:"
					+ objRegInfo.toString());
			BelroriaSocket.regist(objRegInfo);

		} catch (Exception ex) {
			Log.e(TAG, "Belroria Socket Register Exception!", ex);
		}
	}

	/**
	 * Register to IM-server with a listener
	 * 
	 * @param j_usr
	 *            User info
	 * @param callback
	 *            {@link IBelroriaSocketAck}
	 */

	public static void Register(J_Usr j_usr, IBelroriaSocketAck callback) {
		// Builds the same packet as the other J_Usr overload and also passes the ack callback.
		JSONObject objRegInfo = new JSONObject();
		try {
			objRegInfo.put("sp", "rooodad");
			JSONObject objUser = new JSONObject();
			objUser.put("id", j_usr.getId());
			objUser.put("name", j_usr.getName());
			objUser.put("hImg", j_usr.getHead_img());

			objRegInfo.put("user", objUser);

			Log.d("J_IMUtil", "Register with listener, data:"
					+ objRegInfo.toString());
			BelroriaSocket.regist(objRegInfo, callback);

		} catch (Exception ex) {
			Log.e(TAG, "Belroria Socket Register Exception!", ex);
		}
	}

	/**
	 * Send {@link JSONObject} data to the current room, without location
	 * info.
	 * 
	 * @param obj
	 *            Send content
	 * @param time
	 *            Audio Time
	 * @param roomId
	 *            Room ID
	 * @param j_usr
	 *            User info
	 * @param type
	 *            Message type
	 *            <ul>
	 *            <li>0 = picture
	 *            <li>1 = Audio
	 *            <li>2 = Voice recognition
	 *            <li>3 = Text
	 *            </ul>
	 */

	public static void sendMessage(String obj, long time, String roomId,
			J_Usr j_usr, int type) {
		// A null coordinate means the packet gets no "coordinate" key.
		sendMessage(obj, time, roomId, j_usr, type, null);
	}

	/**
	 * Send {@link JSONObject} data to the current room, with location info.
	 * 
	 * @param obj
	 *            Send content
	 * @param time
	 *            Audio Time
	 * @param roomId
	 *            Room ID
	 * @param j_usr
	 *            User info
	 * @param type
	 *            Message type
	 *            <ul>
	 *            <li>0 = picture
	 *            <li>1 = Audio
	 *            <li>2 = Voice recognition
	 *            <li>3 = Text
	 *            </ul>
	 * @param coordinate
	 *            Sender location
	 */

	public static void sendMessage(String obj, long time, String roomId,
			J_Usr j_usr, int type, String coordinate) {
		// time becomes a string here, so "len" is sent as text. With imgUrl null and interphone
		// mode off, a type 0 message sends obj unchanged.
		sendInterphoneMessage(obj, null, time + "", roomId, j_usr, type,
				coordinate, false);
	}

	public static void sendInterphoneMessage(String obj, String imgUrl,
			String time, String roomId, J_Usr j_usr, int type,
			String coordinate, boolean InterphoneMode) {

		JSONObject jsonObject = new JSONObject();
		try {
			// The msgid is millis, then a random 0–8999, then the literal "1000". For example,
			// millis T and random 42 give T + "42" + "1000".
			jsonObject.put(
					"msgid",
					System.currentTimeMillis() + ""
							+ new Random().nextInt(9000) + "1000");
			jsonObject.put("type", type);
			if (null != coordinate) {
				jsonObject.put("coordinate", coordinate);
			}
			// Type 0 sends obj as-is, or in interphone mode the Base64 of the file at path obj
			// plus "url". Type 1 sends the Base64 of that file. Type 2 prefixes "0", so "hi"
			// becomes "0hi". Type 3 sends the text. Any other type sends no "data".
			switch (type) {
			case 0:
				jsonObject.put("data", obj);
				if (InterphoneMode) {
					jsonObject.put("data",
							J_Base64.encode(J_FileUtils.toByteArray(obj)));
					jsonObject.put("url", imgUrl);
				}

				break;
			case 1:
				jsonObject.put("data",
						J_Base64.encode(J_FileUtils.toByteArray(obj)));
				break;
			case 2:
				jsonObject.put("data", "0" + obj);
				break;
			case 3:
				jsonObject.put("data", obj);
				break;
			default:
				break;
			}
			// "len" is added for every type, including text.
			jsonObject.put("len", time);
			Log.d(TAG, "jsonObject:" + jsonObject.toString());
			BelroriaSocket.sendRoomMessage(jsonObject);
		} catch (Exception e) {
			// Any failure, such as an unreadable file, is only logged, and nothing is sent.
			Log.e(TAG, "sendMessage Exception!", e);
		}

	}

	public static void sendLatLngMessage(LatLng latLng) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(
					"msgid",
					System.currentTimeMillis() + ""
							+ new Random().nextInt(9000) + "1000");
			// Type 11 marks a location message; it carries no "len".
			jsonObject.put("type", 11);
			// %f gives six decimals with a dot separator, e.g. 39.9, 116.4 becomes
			// "39.900000,116.400000".
			jsonObject.put("data", String.format(Locale.US, "%1$f,%2$f", latLng.latitude,
					latLng.longitude));
			BelroriaSocket.sendRoomMessage(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendLivingMessage(boolean isOnline) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(
					"msgid",
					System.currentTimeMillis() + ""
							+ new Random().nextInt(9000) + "1000");
			// Type 12 carries presence as "on" or "off".
			jsonObject.put("type", 12);
			jsonObject.put("data", isOnline ? "on" : "off");
			BelroriaSocket.sendRoomMessage(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send a message to a specific user
	 * 
	 * @param j_usr
	 *            User info, include user's id and user's name
	 * @param msg
	 *            Send content
	 */
	public static void sendPrivateMessage(J_Usr j_usr, final String msg) {
		// Builds {"user":{"id","name"},"msg":{"t":"1","c":msg}}. The ack only logs.
		JSONObject packet = new JSONObject();
		try {
			JSONObject user = new JSONObject();
			user.put("id", j_usr.getId());
			user.put("name", j_usr.getName());

			JSONObject jmsg = new JSONObject();
			jmsg.put("t", "1");
			jmsg.put("c", msg);

			packet.put("user", user);
			packet.put("msg", jmsg);

		} catch (JSONException e) {
		}

		// The packet is sent even if building it threw, carrying whichever keys were added before
		// the exception.
		BelroriaSocket.sendPrivateMessage(packet, new IBelroriaSocketAck() {
			@Override
			public void call(Object... arg0) {
				Log.e("IMutil", "send private msg :" + msg);
			}
		});
	}

	/**
	 * Registers by id alone, with an empty name and no "hImg" key. The packet is sent even after a
	 * JSON error.
	 */
	public static void Register(final String userid) {
		JSONObject objRegInfo = new JSONObject();
		try {
			objRegInfo.put("sp", "rooodad");
			JSONObject objUser = new JSONObject();
			objUser.put("id", userid);
			objUser.put("name", "");
			objRegInfo.put("user", objUser);
		} catch (JSONException ex) {
			Log.e("socket:",
					"Json parse error :"
							+ ex.getMessage());
		}
		BelroriaSocket.regist(objRegInfo, new IBelroriaSocketAck() {
			@Override
			public void call(Object... arg0) {
				Log.e("IMutil", "Register userid :" + userid);
			}
		});
	}

	public static void sendPrivateMessage(final String obj, final float time,
			final int type, String toUserid, final String toUserName,
			final String toUserHeadImg, final J_Usr fromUser,
			final Context context) {
		// Passes null for all four image fields, so a type 0 packet gets null "url" and "null" as
		// "len".
		sendPrivateMessage(obj, time, type, toUserid, toUserName,
				toUserHeadImg, fromUser, context, null, null, null, null);
	}

	/***
	 * 
	 * @param chatImgMsgUrl
	 *            :picture's URL on server
	 * @param chatImgMsgScale
	 *            :picture's scale
	 * @param chatImgLocalPath
	 *            :Local picture's Path
	 * @param chatImgLocalCachePath
	 *            :Local picture's cache Path
	 */
	public static void sendPrivateMessage(final String obj, final float time,
			final int type, final String toUserid, final String toUserName,
			final String toUserHeadImg, final J_Usr fromUser,
			final Context context, final String chatImgMsgUrl,
			final String chatImgMsgScale, final String chatImgLocalPath,
			final String chatImgLocalCachePath) {
		// An empty randomid means the outgoing packet has no "time" key.
		JSONObject packet = getSendObj(obj, time, type, toUserid, toUserName,
				toUserHeadImg, fromUser, "", chatImgMsgUrl, chatImgMsgScale);
		// Null only after a JSONException inside getSendObj, in which case nothing is sent.
		if (packet == null)
			return;
		BelroriaSocket.sendPrivateMessage(packet, new IBelroriaSocketAck() {

			@Override
			public void call(Object... arg0) {
				// The ack's first argument is parsed as a JSON string and its "time" read. If
				// parsing fails, timestamp stays "none".
				String timestamp = "none";
				try {
					JSONObject jb = new JSONObject((String) arg0[0]);
					timestamp = jb.optString("time");
				} catch (Exception ex) {
					Log.e(TAG, "Make JSONObject Exception!", ex);
				}
				Log.d("IMutil", "time :" + timestamp);
				// Echoes the sent message as a local private-message broadcast, rebuilt with the
				// server time, so receivers treat it like an incoming one. The extras carry
				// display data and local image paths. Rebuilding creates a fresh msgid, so it
				// differs from the one sent.
				LocalBroadcastManager
						.getInstance(context)
						.sendBroadcast(
								new Intent(ACTION_PRIVATE_MESSAGE)
										.putExtra(
												"ext",
												getSendObj(obj, time,
														type, toUserid,
														toUserName,
														toUserHeadImg,
														fromUser, timestamp,
														chatImgMsgUrl,
														chatImgMsgScale)
														.toString())
										.putExtra("toUserName", toUserName)
										.putExtra("toUserHeadImg",
												toUserHeadImg)
										.putExtra("chatImgLocalPath",
												chatImgLocalPath)
										.putExtra("chatImgLocalCachePath",
												chatImgLocalCachePath));
			}
		});
	}

	/**
	 * Returns {"msg":{type,msgid,data…,time?},"user":{"id":toUserid}}. Only JSONException is
	 * caught here; any other exception, for example from reading the file, reaches the caller.
	 */
	private static JSONObject getSendObj(final String obj, final float time,
			final int type, String toUserid, final String toUserName,
			final String toUserHeadImg, final J_Usr fromUser, String randomid,
			final String chatImgMsgUrl, final String chatImgMsgScale) {
		JSONObject packet = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		JSONObject user = new JSONObject();
		try {
			user.put("id", toUserid);
			jsonObject.put("type", type);

			jsonObject.put(
					"msgid",
					System.currentTimeMillis() + ""
							+ new Random().nextInt(9000) + "1000");
			// Type 0 sends Base64 file bytes, "url" and the scale as "len". Type 1 sends Base64
			// bytes with the float time as "len". Type 3 sends text. Type 10 sends text plus
			// "len". Other types get no "data".
			switch (type) {
			case 0:
				jsonObject.put("data",
						J_Base64.encode(J_FileUtils.toByteArray(obj)));
				jsonObject.put("url", chatImgMsgUrl);
				jsonObject.put("len", chatImgMsgScale + "");
				break;
			case 1:
				jsonObject.put("data",
						J_Base64.encode(J_FileUtils.toByteArray(obj)));
				jsonObject.put("len", time);
				break;

			case 3:
				jsonObject.put("data", obj);
				break;

			case 10:
				jsonObject.put("data", obj);
				jsonObject.put("len", time);
				break;
			}

			// "" adds no "time". A short non-empty value such as "none" adds the local millis. A
			// value of 10 or more characters, such as a server timestamp, is stored as given.
			if (randomid.length() < 10) {
				if (!randomid.equals(""))
					jsonObject.put("time", System.currentTimeMillis());
			} else {
				jsonObject.put("time", randomid);
			}

			packet.put("msg", jsonObject);
			packet.put("user", user);

			return packet;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Leave room without a listener
	 * 
	 * @param roomId
	 *            Room ID
	 */

	public static void Leave(String roomId) {
		// No ack is requested.
		BelroriaSocket.leaveRoom(roomId);
	}

	/**
	 * Get if IM-server is connected or not
	 * 
	 * @return boolean True means connected
	 */

	public static boolean isConnect() {
		return BelroriaSocket.connected();
	}

	public interface OnConnectListener {
		public abstract void onConnect();

		public abstract void onFailed();
	}

	public interface OnMessageCallbackListener {
		public abstract void onSystemMessage(Object... args);
	}

	/**
	 * Holds one listener at a time: setting a new one replaces the old, and null turns off the
	 * "op" path.
	 */
	private static OnMessageCallbackListener mOnMessageCallbackListener;

	public static void setOnMessageCallbackListener(
			OnMessageCallbackListener onMessageCallbackListener) {
		mOnMessageCallbackListener = onMessageCallbackListener;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * callbacks run on that thread.
	 */
	private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The cast matches the args array posted in onSystemMessage.
				Object[] args = (Object[]) msg.obj;
				// Checked again because the listener may have been replaced or cleared between
				// posting and handling.
				if (mOnMessageCallbackListener != null) {
					mOnMessageCallbackListener.onSystemMessage(args);
				}
				break;
			default:
				break;
			}
		}

	};
}
