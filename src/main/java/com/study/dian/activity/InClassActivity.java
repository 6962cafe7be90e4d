/*
 * Lists the classes of the current user. initView registers the activity with the application and
 * sets the title. initData reads the class rooms and either shows a toast or attaches an
 * InClassAdapter to the list.
 */
package com.study.dian.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.InClassAdapter;
import com.study.dian.model.UserObj;

import java.util.ArrayList;
import java.util.List;

public class InClassActivity extends BaseActivity {
	private ListView mListView;
	private List<UserObj.ClassRoom> mData; // 我创建的班级或者所在班级的数据

	protected int setContentViewResId() {
		return R.layout.in_class_layout;
	}

	protected void initView() {
		MyApplication.getInstance().addActivity(this);
		mListView = (ListView) findViewById(R.id.list);
		mTitleView.setText("所在班级");
	}

	protected void initData() {
		mData = DianDianContext.getInstance().getCurrentUser().getClass_rooms();
		// Null and empty lists both show the toast and leave the ListView without an adapter.
		if (mData == null || (mData != null && mData.size() == 0)) {
			Toast.makeText(this, "没有任何班级", 1000).show();
		} else {
			// The cast assumes getClass_rooms returns an ArrayList; any other List implementation
			// would throw ClassCastException.
			InClassAdapter<UserObj.ClassRoom> inClassAdapter = new InClassAdapter<UserObj.ClassRoom>(this,
					(ArrayList<UserObj.ClassRoom>) mData);
			mListView.setAdapter(inClassAdapter);
		}

	}

	/**
	 * Takes a View so it can act as a click handler; it just performs the normal back navigation.
	 */
	public void back(View view) {
		this.onBackPressed();
	}

}
