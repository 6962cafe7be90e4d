/*
 * Lists homework notices in a pull-to-refresh list, paging by the id of the last loaded item.
 * Pull-down, onResume and every activity result call refresh with cursor "0" and set isRefresh, so
 * the reply replaces the list. Pull-up calls loadMore, which clears isRefresh so the reply is
 * appended. The works list backs the adapter and is changed only inside onComplete on the UI
 * thread. Teachers see a publish button that opens the send screen.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.WorkAdapter;
import com.study.dian.model.WorkObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;
import com.studycirclelistviewlibrary.listview.PullToRefreshBase;
import com.studycirclelistviewlibrary.listview.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 作业【view】
 *
 */
public class WorkActivity extends BaseActivity implements AdapterView.OnItemClickListener, ApiCallback{
	private PullToRefreshListView mRefreshListView;
	/**
	 * Shared by the adapter and the click handler; onComplete either replaces or appends its
	 * contents.
	 */
	ArrayList<WorkObj> works = new ArrayList<WorkObj>();
	private WorkAdapter mAdapter;
	private WaittingDialog mDialog;
	/**
	 * Decides between clear and append; it is set just before each request, so it reflects the
	 * most recent request sent.
	 */
	private boolean isRefresh = true;
	@Override
	protected int setContentViewResId() {
		return R.layout.work_list;
	}

	@Override
	protected void initView() {
		mTitleView.setText("作业通知");
		MyApplication.getInstance().addActivity(this);
		String role = DianDianContext.getInstance().getCurrentUser().getRole();
		// Only the "teacher" role shows the button; INVISIBLE still keeps its layout space.
		if("teacher".equals(role)){
			mRightBtn.setVisibility(View.VISIBLE);
		}else{
			mRightBtn.setVisibility(View.INVISIBLE);
		}
		mRightBtn.setText("发布");
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendWork();
			}
		});
		initRefreshListView();
	}
	
	/**
	 * Cursor "0" asks for the first page, and the reply replaces the whole list.
	 */
	private void refresh(){
		isRefresh = true;
		DianDianApi api = DianDianContext.getInstance().getDemoApi();
		api.getWorks(DianDianContext.getInstance().getUserFromCache().getToken(),
				"0",
				WorkActivity.this);
	}
	
	private void loadMore(){
		// With nothing loaded there is no cursor, so it falls back to a full refresh. Otherwise
		// the last item's id is sent as the cursor, e.g. a last id of "57" is passed as "57".
		if(works.size()<=0){
			refresh();
		}else{
			isRefresh = false;
			WorkObj obj = works.get(works.size()-1);
			DianDianApi api = DianDianContext.getInstance().getDemoApi();
			api.getWorks(DianDianContext.getInstance().getUserFromCache().getToken(),
					obj.getId(),
					WorkActivity.this);
		}
	}
	
	private void initRefreshListView(){
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);	
		// BOTH enables pull-down (refresh) and pull-up (load more).
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();	
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase < ListView > refreshView) {
				loadMore();
			}
		});
	}
	
	
	@Override
	protected void initData() {
		DianDianApi api = DianDianContext.getInstance().getDemoApi();
		mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取作业列表...");
		mDialog.show();
		// The first request uses cursor "0" while isRefresh is still true from its initializer.
		// The adapter is attached after sending because the reply is posted to the UI thread.
		api.getWorks(DianDianContext.getInstance().getUserFromCache().getToken(),
				"0",
				WorkActivity.this);		
		mAdapter = new WorkAdapter<WorkObj>(this, works);
		mRefreshListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// Position is shifted by one to skip the leading header row the refresh list adds, so row
		// 1 maps to works[0].
		WorkObj work = works.get(position-1);
		Intent intent = new Intent(this,WorkDetailActivity.class);
		intent.putExtra("content", work.getContent());
		intent.putExtra("subject", work.getSubject());
		intent.putStringArrayListExtra("images", work.getImages());
		intent.putExtra("time", work.getCreated_at());
		startActivity(intent);
	}


	public void back(View v) {
		onBackPressed();
	}

	public void sendWork() {
		Intent intent = new Intent(this, SendWorkActivity.class);
		// The request code 273 is not checked: onActivityResult refreshes for any result.
		startActivityForResult(intent, 273);
	}

	@Override
	public void onResume() {
		// Also runs on the first show, after the request from initData.
		refresh();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refresh();
	}

	@Override
	protected void onStop() {
		// Clears an application-wide flag when this screen leaves the foreground.
		MyApplication.isInWorkView = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, final Object data) {
		runOnUiThread(new Runnable(){
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// Stops the refresh indicator for either pull direction before handling the reply.
				mRefreshListView.onRefreshComplete();
				if(mDialog!=null){
	        		if(mDialog.isShowing()){
	        			mDialog.dismiss();
	        			mDialog = null;
	        		}
	        	}
				if(null != data){
					if(isRefresh){
						// Only a refresh discards the old rows; load-more keeps them and appends.
						works.clear();
					}
					ArrayList<WorkObj> resultWorks = (ArrayList<WorkObj>) data;
					works.addAll(resultWorks);
					mAdapter.notifyDataSetChanged();
					// An empty page is reported as the end of the data, and the list is left
					// unchanged.
					if(resultWorks.size()==0){
						Toast.makeText(WorkActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(WorkActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, final BaseException e) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mRefreshListView.onRefreshComplete();
				Toast.makeText(WorkActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
				if(mDialog!=null){
	        		if(mDialog.isShowing()){
	        			mDialog.dismiss();
	        			mDialog = null;
	        		}
	        	}
			}
		});
	}
}
