/*
 * Shows the specialty-class list passed in the "data" parcelable extra, with no network call.
 * Tapping a row wraps that TeacherObj in a Bundle under "obj" and opens ClassRoomDetailActivity.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.study.dian.R;
import com.study.dian.adapter.TeacheAdapter;
import com.study.dian.model.TeacherObj;

import java.util.ArrayList;

/**
 * 特长班列表，点一行看详情
 */
public class ClassRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<TeacherObj> mList;

	@Override
	protected int setContentViewResId() {
		return R.layout.class_room_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("特长班");
	}

	@Override
	protected void initData() {
		mList = getIntent().getParcelableArrayListExtra("data");
		// A missing extra gives an empty list, so the adapter never gets null.
		if (mList == null) mList = new ArrayList<TeacherObj>();
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new TeacheAdapter<TeacherObj>(this, mList));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ClassRoomDetailActivity.class);
		Bundle bundle = new Bundle();
		// position maps straight to mList because this ListView has no header row.
		bundle.putParcelable("obj", mList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void back(View view) {
		onBackPressed();
	}
}
