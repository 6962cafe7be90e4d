/*
 * Stand-in for the IM SDK (RongCloud, io.rong.imlib), written for this app: it keeps each user's
 * chat conversations, and receiveMessage stands for the IM server's push to the connected user.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

	/** 每个用户的会话，如 IM 服务器所存；sConversations 是当前连接用户的那份 */
	protected static final Map<String, List<Conversation>> sUserConversations = new HashMap<String, List<Conversation>>();
	protected static List<Conversation> sConversations = new ArrayList<Conversation>();
	protected static OnReceiveMessageListener sListener;

	public static abstract class ConnectCallback {

		public enum ErrorCode {
			TOKEN_INCORRECT
		}

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		/**
		 * The real RongCloud SDK calls this listener's onReceived with each received Message and
		 * the count of messages still to come, and expects a boolean back; this stub passes the
		 * updated Conversation instead and expects no return value.
		 */
		void onReceived(Conversation conversation);
	}

	/** 一个会话：对方 id、最新一条文字、未读数 */
	public static class Conversation {
		private String targetId;
		private String latestText;
		private int unreadCount;

		public String getTargetId() { return targetId; }
		public String getLatestText() { return latestText; }
		public int getUnreadCount() { return unreadCount; }
	}

	/** IM 服务器推来一条消息：记入该会话（移到最前），未读加一，在主线程通知监听 */
	public static void receiveMessage(final String fromUserId, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Conversation conversation = new Conversation();
				for (Conversation c : sConversations) {
					if (c.targetId.equals(fromUserId)) {
						conversation = c;
					}
				}
				sConversations.remove(conversation);
				conversation.targetId = fromUserId;
				conversation.latestText = text;
				conversation.unreadCount++;
				sConversations.add(0, conversation);
				if (sListener != null) {
					sListener.onReceived(conversation);
				}
			}
		});
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		sListener = listener;
	}

	/** 会话列表，最新的在前 */
	public List<Conversation> getConversationList() {
		return new ArrayList<Conversation>(sConversations);
	}

	public int getTotalUnreadCount() {
		int count = 0;
		for (Conversation c : sConversations) {
			count += c.unreadCount;
		}
		return count;
	}
}
