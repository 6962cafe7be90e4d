/*
 * Contacts tab: builds rows from DianDianContext's friend list, with the name as title, the mobile
 * as text and an empty extra column, and shows them in the shared list layout.
 */
package com.study.dian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.study.dian.activity.DianDianContext;
import com.study.dian.model.FriendObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：登录时取得的好友
 */
public class ContactlistFragment extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflateList must run before setRows, because it assigns mListView.
		View view = inflateList(inflater, container, "联系人");
		List<String[]> rows = new ArrayList<String[]>();
		for (FriendObj friend : DianDianContext.getInstance().getFriends()) {
			// A null third cell leaves the right-hand text blank, since SimpleAdapter binds null
			// as an empty string.
			rows.add(new String[] { friend.getName(), friend.getMobile(), null });
		}
		setRows(rows);
		return view;
	}
}
