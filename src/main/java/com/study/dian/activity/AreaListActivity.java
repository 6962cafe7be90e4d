/*
 * Lists cities from the areas API and lets the user pick one. initView wires mList into the
 * adapter. initData shows a waiting dialog and requests the list with the cached login token, and
 * onComplete appends the result and refreshes the adapter. Tapping a row stores that AreaObj as
 * the current area in DianDianContext and finishes with RESULT_OK.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.AreaListAdapter;
import com.study.dian.model.AreaObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

import java.util.ArrayList;

/**
 * 城市列表：点一个城市就记为当前城市并返回
 */
public class AreaListActivity extends BaseActivity implements ApiCallback,
		AdapterView.OnItemClickListener {

	/**
	 * Shared with the adapter by reference. It is changed in place and never replaced, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<AreaObj> mList = new ArrayList<AreaObj>();
	private AreaListAdapter<AreaObj> mAdapter;
	private WaittingDialog mDialog;

	@Override
	protected int setContentViewResId() {
		return R.layout.area_list_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("城市列表");
		ListView listView = (ListView) findViewById(R.id.list);
		mAdapter = new AreaListAdapter<AreaObj>(this, mList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取城市列表...");
		mDialog.show();
		DianDianContext.getInstance().getDemoApi()
				.areas(DianDianContext.getInstance().getUserFromCache().getToken(), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList directly because this plain ListView has no header row.
		DianDianContext.getInstance().setCurrentArea(mList.get(position));
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		// The dialog from initData is dismissed on both the success and the failure path.
		mDialog.dismiss();
		if (obj != null) {
			// Appends rather than replaces, so rows from earlier replies stay in the list.
			mList.addAll((ArrayList<AreaObj>) obj);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
		mDialog.dismiss();
		Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	}

	public void back(View view) {
		onBackPressed();
	}
}
