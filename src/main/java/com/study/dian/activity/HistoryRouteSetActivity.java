/*
 * Collects a start and end time for the watch's track and passes them to HostoryRouteActivity,
 * with the device id and mDeviceObj from its own intent. The times are plain text fields, filled
 * in beforehand but not checked here.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.study.dian.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 历史轨迹：选择起止时间(yyyy-MM-dd HH:mm)后查询
 */
public class HistoryRouteSetActivity extends WatchBaseActivity {

	private EditText mStartEdit, mEndEdit;

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_history_route_set;
	}

	@Override
	protected void initView() {
		mTitleView.setText("历史轨迹");
		mRightBtn.setVisibility(View.GONE);
		mStartEdit = (EditText) findViewById(R.id.start_time);
		mEndEdit = (EditText) findViewById(R.id.end_time);
	}

	@Override
	protected void initData() {
		// 默认今天0点到现在
		Date now = new Date();
		// The quoted '00:00' is literal text, so the default start is today's date at midnight and
		// the default end is today at the current hour and minute, both in the default time zone.
		mStartEdit.setText(new SimpleDateFormat("yyyy-MM-dd '00:00'").format(now));
		mEndEdit.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
	}

	public void query(View view) {
		Intent intent = new Intent(this, HostoryRouteActivity.class);
		intent.putExtra("deviceId", getIntent().getIntExtra("deviceId", 0));
		intent.putExtra("mDeviceObj", getIntent().getSerializableExtra("mDeviceObj"));
		// Sent as trimmed text with no format check.
		intent.putExtra("startTime", mStartEdit.getText().toString().trim());
		intent.putExtra("endTime", mEndEdit.getText().toString().trim());
		startActivity(intent);
	}
}
