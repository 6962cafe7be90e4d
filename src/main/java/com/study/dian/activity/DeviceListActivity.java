/*
 * Lists the current user's devices in a pull-to-refresh list and returns the tapped one to the
 * caller. initView builds the list with an adapter bound to mData. initData shows a waiting dialog
 * and calls refresh, which requests the devices with the user's token, and pulling either down or
 * up calls refresh again. onComplete and onFailure run on the UI thread and close the dialog and
 * the refresh indicator. onItemClick puts the chosen DeviceObj in the result and finishes.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.DeviceListAdapter;
import com.study.dian.model.DeviceObj;
import com.study.dian.model.UserObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;
import com.studycirclelistviewlibrary.listview.PullToRefreshBase;
import com.studycirclelistviewlibrary.listview.PullToRefreshListView;

import java.util.ArrayList;

public class DeviceListActivity extends WatchBaseActivity implements
		ApiCallback, AdapterView.OnItemClickListener {

	@Override
	protected void initData() {
		mDialog = new WaittingDialog(this, R.style.CustomDialogStyle,
				"获取数据中。。。");
		if (mDialog != null) {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
		refresh(null);
	}

	/**
	 * The view argument is ignored, so the same method serves the initial load and both pull
	 * gestures; user.getToken() is called directly, so a current user must exist.
	 */
	public void refresh(View view) {
		UserObj user = DianDianContext.getInstance().getCurrentUser();
		DianDianContext.getInstance().getDemoApi()
				.getDevice(user.getToken(), this);
	}

	public void back(View view) {
		this.finish();
	}

	private PullToRefreshListView mRefreshListView;
	private ArrayList<DeviceObj> mData;
	private DeviceListAdapter mDeviceAdapter;
	private int mDeviceId;
	private DeviceObj mDeviceObj;
	private WaittingDialog mDialog;

	/**
	 * Null data leaves the list unchanged. mData is the list handed to the adapter in initView, so
	 * it is changed in place rather than replaced, and then the adapter is notified.
	 */
	private void setDeviceListView(ArrayList<DeviceObj> data) {
		if (data != null) {
			// A reload replaces the list.
			mData.clear();
			mData.addAll(data);
			mDeviceAdapter.notifyDataSetChanged();
		}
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
				// The refresh indicator is stopped on every outcome, empty results included.
				mRefreshListView.onRefreshComplete();
				if (data != null) {
					ArrayList<DeviceObj> devices = (ArrayList<DeviceObj>) data;
					// An empty response returns early, so the previous list stays on screen rather
					// than being cleared.
					if (devices.size() == 0) {
						return;
					}
					Log.i("DeviceListActivity", "mData.size == " + devices.size());
					setDeviceListView(devices);
				}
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
				Toast.makeText(DeviceListActivity.this, "获取数据失败", 1000).show();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The clicked position is shifted down by one before indexing, so position 1 selects
		// mData.get(0); the caller reads the device under the key "DeviceObj".
		intent.putExtra("DeviceObj", mData.get(position - 1));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_device_list;
	}

	@Override
	protected void initView() {
		mTitleView.setText("设备列表");
		mRightBtn.setVisibility(View.GONE);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
		// BOTH enables pull-down and pull-up, and the listener below treats both as a full reload.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mData = new ArrayList<DeviceObj>();
		mDeviceAdapter = new DeviceListAdapter(this, mData);
		mRefreshListView.setAdapter(mDeviceAdapter);
		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh(refreshView);
			}
		});
	}
}
