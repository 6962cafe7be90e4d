/*
 * A lazily created single listener. Once setOtherListener registers it with RongIM, it answers
 * each received message by broadcasting the total unread count under
 * MainActivity.ACTION_DMEO_RECEIVE_MESSAGE, in the extra "rongCloud".
 */
package com.study.dian.activity;

import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云事件：收到消息时广播未读总数（MainActivity 的未读角标）
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {

	private static RongCloudEvent mInstance;

	public static RongCloudEvent getInstance() {
		if (mInstance == null) {
			mInstance = new RongCloudEvent();
		}
		return mInstance;
	}

	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(this);
	}

	@Override
	public void onReceived(RongIMClient.Conversation conversation) {
		Intent intent = new Intent(MainActivity.ACTION_DMEO_RECEIVE_MESSAGE);
		intent.putExtra("rongCloud", RongIM.getInstance().getTotalUnreadCount());
		MyApplication.getInstance().sendBroadcast(intent);
	}
}
