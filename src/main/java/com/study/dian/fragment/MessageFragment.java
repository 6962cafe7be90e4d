/*
 * Messages tab: lists RongIM conversations with the friend's name, the latest text and the unread
 * count. The list is rebuilt on every resume. While the tab is resumed, it is also rebuilt
 * whenever the ACTION_DMEO_RECEIVE_MESSAGE broadcast arrives, which RongCloudEvent sends for each
 * incoming message.
 */
package com.study.dian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.study.dian.activity.DianDianContext;
import com.study.dian.activity.MainActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：融云的会话列表
 */
public class MessageFragment extends ParentFragment {

	// 收到新消息时刷新
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflateList(inflater, container, "消息");
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		// The receiver is registered in onResume and unregistered in onPause, so the pair stays
		// balanced and no updates arrive while the tab is paused.
		getActivity().registerReceiver(mReceiver,
				new IntentFilter(MainActivity.ACTION_DMEO_RECEIVE_MESSAGE));
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(mReceiver);
		super.onPause();
	}

	private void refresh() {
		List<String[]> rows = new ArrayList<String[]>();
		// With no RongIM instance the list is set to empty rather than left stale.
		if (RongIM.getInstance() != null) {
			for (RongIMClient.Conversation c : RongIM.getInstance().getConversationList()) {
				rows.add(new String[] {
						DianDianContext.getInstance().getFriendName(c.getTargetId()),
						c.getLatestText(), c.getUnreadCount() + "条未读" });
			}
		}
		setRows(rows);
	}
}
