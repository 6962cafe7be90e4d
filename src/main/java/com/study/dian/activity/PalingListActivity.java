/*
 * Lists the geofences of one watch. initData reads the "deviceId" extra. A value of 0, which is
 * also the default when the extra is missing, only shows a toast; any other value opens a waiting
 * dialog and requests getPalings with the id as a string. Both ApiCallback methods switch to the
 * UI thread and close the dialog. They then either fill the ListView through setPalingListView or
 * toast an empty or failed result.
 */
package com.study.dian.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.model.ElecPalingObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电子栅栏：手表的电子栅栏列表
 */
public class PalingListActivity extends WatchBaseActivity implements ApiCallback {

	private ListView mListView;
	private WaittingDialog mDialog;
	/**
	 * 0 means no watch is bound, and in that case no request is sent.
	 */
	private int mDeviceId;

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_paling_list;
	}

	@Override
	protected void initView() {
		mTitleView.setText("电子栅栏");
		mRightBtn.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		if (mDeviceId == 0) {
			Toast.makeText(this, "您还没有绑定手表", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取数据中。。。");
			mDialog.show();
			DianDianContext.getInstance().getDemoApi().getPalings(String.valueOf(mDeviceId), this);
		}
	}

	/**
	 * Turns each fence into a row with two keys for SimpleAdapter. "text" holds the name, and
	 * "detail" reads like "半径 200 米 / 30.1,120.2" for radius 200 at lat 30.1, lng 120.2. The keys
	 * must match the from array passed to SimpleAdapter below.
	 */
	private void setPalingListView(ArrayList<ElecPalingObj.PalingObj> palings) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (ElecPalingObj.PalingObj item : palings) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("text", item.getGeofenceName());
			row.put("detail", "半径 " + item.getRadius() + " 米 / " + item.getLat() + "," + item.getLng());
			rows.add(row);
		}
		mListView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_paling, new String[] { "text", "detail" },
				new int[] { R.id.item_text, R.id.item_detail }));
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, final Object data) {
		// Views are only touched on the UI thread, so the dialog and list updates are posted with
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					// Clearing the field means the null check skips a second dismiss if a callback
					// runs again.
					mDialog = null;
				}
				ElecPalingObj obj = (ElecPalingObj) data;
				// A null result, a null geofence list and an empty list all end in the same "no
				// geofences" toast.
				if (obj == null || obj.getGeofences() == null || obj.getGeofences().size() == 0) {
					Toast.makeText(PalingListActivity.this, "没有电子栅栏", Toast.LENGTH_SHORT).show();
				} else {
					setPalingListView(obj.getGeofences());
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
				Toast.makeText(PalingListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
