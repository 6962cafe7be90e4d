/*
 * Profile tab: shows the current user's name, mobile and role, and opens InClassActivity or
 * SettingActivity from two rows.
 */
package com.study.dian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.study.dian.R;
import com.study.dian.activity.DianDianContext;
import com.study.dian.activity.InClassActivity;
import com.study.dian.activity.SettingActivity;
import com.study.dian.model.UserObj;

/**
 * 我的：用户信息、我的班级、设置
 */
public class MyFragment extends ParentFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		UserObj user = DianDianContext.getInstance().getCurrentUser();
		((TextView) view.findViewById(R.id.my_name)).setText(user.getName());
		((TextView) view.findViewById(R.id.my_mobile)).setText(user.getMobile());
		((TextView) view.findViewById(R.id.my_role)).setText(
				"teacher".equals(user.getRole()) ? "老师" : "家长");
		view.findViewById(R.id.my_class).setOnClickListener(this);
		view.findViewById(R.id.my_setting).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// One handler serves both rows. The my_class id opens InClassActivity, and any other
		// clicked view opens SettingActivity; only my_setting is registered besides my_class.
		startActivity(new Intent(getActivity(),
				v.getId() == R.id.my_class ? InClassActivity.class : SettingActivity.class));
	}
}
