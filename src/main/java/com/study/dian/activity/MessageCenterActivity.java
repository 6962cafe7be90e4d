/*
 * Lists a watch's alarm messages in a two-way pull-to-refresh list, filled from getWatchWarnList
 * in pages of 10. getWarns asks for page 1 on refresh, or mPageNo + 1 when loading more, and sets
 * isRefresh to record which kind was sent. onComplete turns each warning into a row map with
 * "text" and "detail" keys for the SimpleAdapter. It advances mPageNo only when a non-empty page
 * arrives, so a failed or empty load-more is retried with the same page number.
 */
package com.study.dian.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.model.WarnPageObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;
import com.studycirclelistviewlibrary.listview.PullToRefreshBase;
import com.studycirclelistviewlibrary.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息中心：手表的报警消息，每页10条；下拉重新取第1页，上拉取下一页
 */
public class MessageCenterActivity extends WatchBaseActivity implements ApiCallback {

	private PullToRefreshListView mRefreshListView;
	/**
	 * Rows behind the SimpleAdapter; they are edited in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter mAdapter;
	private WaittingDialog mDialog;
	private int mDeviceId;
	/**
	 * Starts at 1, and a non-empty refresh resets it to 1.
	 */
	private int mPageNo = 1; // 已取到的页
	private boolean isRefresh = true;

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_message_center;
	}

	@Override
	protected void initView() {
		mTitleView.setText("消息中心");
		mRightBtn.setVisibility(View.GONE);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The keys "text" and "detail" bind, in that order, to item_text and item_detail.
		mAdapter = new SimpleAdapter(this, mData, R.layout.item_paling, new String[] { "text", "detail" },
				new int[] { R.id.item_text, R.id.item_detail });
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getWarns(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getWarns(false);
			}
		});
	}

	@Override
	protected void initData() {
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		if (mDeviceId == 0) {
			Toast.makeText(this, "您还没有绑定手表", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取数据中。。。");
			mDialog.show();
			getWarns(true);
		}
	}

	private void getWarns(boolean refresh) {
		isRefresh = refresh;
		// After pages 1 and 2 have loaded, mPageNo is 2 and a pull up asks for page "3"; a pull
		// down always asks for "1".
		DianDianContext.getInstance().getDemoApi().getWatchWarnList(String.valueOf(mDeviceId),
				String.valueOf(refresh ? 1 : mPageNo + 1), "10", this);
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, final Object data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				mRefreshListView.onRefreshComplete();
				WarnPageObj obj = (WarnPageObj) data;
				// An empty reply leaves mData and mPageNo untouched, even on a refresh, so the old
				// rows stay visible.
				if (obj == null || obj.getWarns() == null || obj.getWarns().size() == 0) {
					Toast.makeText(MessageCenterActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					return;
				}
				if (isRefresh) {
					mData.clear();
					mPageNo = 1;
				} else {
					// Raised only after a page with rows arrives, which keeps mPageNo equal to the
					// last page shown.
					mPageNo++;
				}
				for (WarnPageObj.WarnObj item : obj.getWarns()) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("text", item.getWarnTxt());
					// Two spaces separate the time from the address in the detail line.
					row.put("detail", item.getWarnTime() + "  " + item.getAddress());
					mData.add(row);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				mRefreshListView.onRefreshComplete();
				Toast.makeText(MessageCenterActivity.this, "获取消息失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
