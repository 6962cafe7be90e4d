/*
 * Searches tutors by keyword within the current area, using the request type passed in the "type"
 * extra; "0" titles the screen for tutors, "1" for agencies and any other value for special
 * classes. The keyword comes from the edit box when the title-bar button is tapped, or from a grid
 * of nine subject names that fills the box and searches at once. Results replace the list, and a
 * tapped row is sent to ClassRoomDetailActivity as a Parcelable under "obj".
 */
package com.study.dian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.TeacheAdapter;
import com.study.dian.model.TeacherObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

public class TeacherSearchActivity extends BaseActivity implements View.OnClickListener, ApiCallback,
		AdapterView.OnItemClickListener {

	private WaittingDialog mDialog;
	private ListView mListView;
	private TeacheAdapter<TeacherObj> mAdapter;
	private EditText mSearch;
	private ArrayList<TeacherObj> mData;
	private TextView mTitle;
	/**
	 * Request type from the launching intent; null if the extra is absent, and sent unchanged with
	 * every search.
	 */
	private String type;
	/**
	 * Label for the title and the loading message, derived from type in initView.
	 */
	private String titleContent;
	private GridView mSearchGridView;
	/**
	 * Fixed subject keywords filled in initData; the grid, its adapter and the grid click handler
	 * all index into it by position.
	 */
	private ArrayList<String> searchItems = new ArrayList<String>();

	@Override
	protected int setContentViewResId() {

		return R.layout.teacher_search_layout;
	}

	private void initSearchItems() {
		searchItems.add("数学");
		searchItems.add("语文");
		searchItems.add("英语");
		searchItems.add("历史");
		searchItems.add("政治");
		searchItems.add("物理");
		searchItems.add("化学");
		searchItems.add("地理");
		searchItems.add("美术");
	}

	@Override
	protected void initView() {
		mTitle = mTitleView;
		mRightBtn.setText("查找");
		mListView = (ListView) findViewById(R.id.list);
		mSearch = (EditText) findViewById(R.id.searchEdit);
		mSearchGridView = (GridView) findViewById(R.id.serarchgridview);
		mRightBtn.setOnClickListener(this);
		type = getIntent().getStringExtra("type");
		if ("0".equals(type)) {
			titleContent = "家教";
		} else if ("1".equals(type)) {
			titleContent = "家教机构";
		} else {
			titleContent = "特长班";
		}
		mTitle.setText("查询" + titleContent);
		mListView.setOnItemClickListener(this);
		mSearchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Also fills the edit box, so a later tap on the title-bar button repeats the same
				// keyword.
				mSearch.setText(searchItems.get(position));
				
				search(searchItems.get(position));
			}
		});
	}

	@Override
	protected void initData() {
		// Filled before the grid adapter is attached, so the grid's first layout sees all nine
		// keywords.
		initSearchItems();
		mData = new ArrayList<>();
		mAdapter = new TeacheAdapter<>(this, mData);
		mListView.setAdapter(mAdapter);
		mSearchGridView.setAdapter(new SearchAdapter());
	}

	@Override
	public void onClick(View v) {
		search(mSearch.getText().toString());
	}

	private void search(String searchContent) {
		// Only null and the empty string are rejected; a keyword made of spaces alone is still
		// sent.
		if (searchContent == null || searchContent.equals("")) {
			Toast.makeText(this, "请输入查询类型", Toast.LENGTH_LONG).show();
		} else {
			String areaId = DianDianContext.getInstance().getCurrentArea().getId();
			// The dialog text reuses titleContent, so it names the same kind of result as the
			// title.
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取 " + titleContent + "...");
			mDialog.show();
			DianDianApi demoApi = DianDianContext.getInstance().getDemoApi();
			demoApi.getSpecityClass(DianDianContext.getInstance().getUserFromCache().getToken(),
					this, areaId, type, searchContent);
		}

	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		// The cast is done on the calling thread before posting; a null result is handled inside
		// the runnable.
		final List<TeacherObj> resultData = (List<TeacherObj>) obj;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				if (resultData != null) {

					// A non-empty result replaces the list in place; an empty or null one only
					// shows a toast, so earlier results stay visible.
					if (resultData.size() > 0) {
						mData.clear();
						mData.addAll(resultData);
						mAdapter.notifyDataSetChanged();
					}
					if (resultData.size() == 0) {
						Toast.makeText(TeacherSearchActivity.this, "没有查到您搜索的结果", 1000).show();
					}
				} else {
					Toast.makeText(TeacherSearchActivity.this, "没有查到您搜索的结果", 1000).show();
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
				// Failure shows the same message as an empty result, and the list keeps its
				// earlier contents.
				Toast.makeText(TeacherSearchActivity.this, "没有查到您搜索的结果", 1000).show();

			}
		});

	}

	public void back(View v) {
		onBackPressed();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ClassRoomDetailActivity.class);
		TeacherObj teacherObj = mData.get(position);
		
		// getType must be numeric, otherwise parseInt throws. Type 0 (one-to-one) opens ClassRoomDetailActivity
		// and every other value opens ClassRoomDetailActivity.
		int type = Integer.parseInt(teacherObj.getType());
		
		if (type == 0) {
			intent = new Intent(this, ClassRoomDetailActivity.class);
		}
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("obj", teacherObj);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Grid adapter over searchItems; each getView call inflates an item_search row and writes the
	 * keyword at that position into it.
	 */
	class SearchAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return searchItems.size();
		}

		@Override
		public String getItem(int position) {
			return searchItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(TeacherSearchActivity.this).inflate(R.layout.item_search, null);
			TextView itemText = (TextView) view.findViewById(R.id.serchtextitem);
			itemText.setText(searchItems.get(position));
			return view;
		}
	}
}
