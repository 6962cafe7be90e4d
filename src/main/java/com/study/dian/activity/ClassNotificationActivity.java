/*
 * Lists class notifications in a pull-to-refresh list that works in both directions. initData
 * seeds the list from the "data" parcelable extra. Pulling down reloads from id "0", and pulling
 * up asks for the items after the last shown id. Both go through load, which sets isRefresh so the
 * reply replaces or extends mList. Tapping a row opens a detail screen with a URL built from the
 * host constant and the notification id.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.ClassAndSchoolNotificationAdapter;
import com.study.dian.model.ClassNotificationObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.studycirclelistviewlibrary.listview.PullToRefreshBase;
import com.studycirclelistviewlibrary.listview.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 班级通知列表：下拉刷新，上拉加载更多，点一行看网页详情
 */
public class ClassNotificationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ApiCallback {

	private PullToRefreshListView mRefreshListView;
	private ClassAndSchoolNotificationAdapter<ClassNotificationObj> mAdapter;
	private ArrayList<ClassNotificationObj> mList;
	/**
	 * Written by load before each request and read by onComplete to choose between replacing and
	 * appending.
	 */
	private boolean isRefresh = true;

	@Override
	protected int setContentViewResId() {
		return R.layout.school_notification_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("班级通知");
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				load(true, "0");
			}

			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Cursor paging: if the last shown item has id "42", the next page is requested
				// with lastId "42". An empty list falls back to "0", the same as a refresh.
				load(false, mList.size() == 0 ? "0" : mList.get(mList.size() - 1).getId());
			}
		});
	}

	private void load(boolean refresh, String lastId) {
		isRefresh = refresh;
		DianDianContext.getInstance().getDemoApi().getClassNotifications(
				DianDianContext.getInstance().getUserFromCache().getToken(), lastId, this);
	}

	@Override
	protected void initData() {
		// The list from the intent is used as is and later cleared or extended in place.
		mList = getIntent().getParcelableArrayListExtra("data");
		if (mList == null) mList = new ArrayList<ClassNotificationObj>();
		mAdapter = new ClassAndSchoolNotificationAdapter<ClassNotificationObj>(this, mList);
		mRefreshListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第一行是下拉刷新的头
		ClassNotificationObj obj = mList.get(position - 1);
		Intent intent = new Intent(this, SchoolClassNotificationDetailActivity.class);
		// For example, id 7 gives the host followed by /posts/7.
		intent.putExtra("url", DianDianApi.DIANDIAN_MAIN_HOST + "/posts/" + obj.getId());
		startActivity(intent);
	}

	public void back(View view) {
		onBackPressed();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		// The spinner stops first, whatever the reply holds.
		mRefreshListView.onRefreshComplete();
		ArrayList<ClassNotificationObj> result = (ArrayList<ClassNotificationObj>) obj;
		if (result != null) {
			// A refresh discards old rows only when a non-null list came back, so a null reply
			// keeps the rows already shown.
			if (isRefresh) mList.clear();
			mList.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
		// An empty refresh reply has already cleared the list above, before this toast appears.
		if (result == null || result.size() == 0) {
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
		mRefreshListView.onRefreshComplete();
		Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
