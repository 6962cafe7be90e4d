/*
 * Stand-in for the IM SDK (RongCloud, io.rong.imkit), written for this app. The real SDK checks
 * the token with the IM server; this one accepts any non-empty token. The API server issues
 * im_token "im-<userId>", so the user id is the token without its "im-" prefix.
 */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import io.rong.imlib.RongIMClient;

public class RongIM extends RongIMClient {

	private static RongIM sInstance;

	/** 连接成功前为 null */
	public static RongIM getInstance() {
		return sInstance;
	}

	/** 结果在主线程回调 */
	public static void connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onError(ConnectCallback.ErrorCode.TOKEN_INCORRECT);
				} else {
					String userId = token.startsWith("im-") ? token.substring(3) : token;
					if (!sUserConversations.containsKey(userId)) {
						sUserConversations.put(userId, new ArrayList<Conversation>());
					}
					sConversations = sUserConversations.get(userId);
					sInstance = new RongIM();
					callback.onSuccess(userId);
				}
			}
		});
	}

	/** 断开并清空所有用户的会话（同一进程里的每次运行开始时调用，如 Robolectric 的各个测试） */
	public static void reset() {
		sInstance = null;
		sListener = null;
		sUserConversations.clear();
		sConversations = new ArrayList<Conversation>();
	}
}
