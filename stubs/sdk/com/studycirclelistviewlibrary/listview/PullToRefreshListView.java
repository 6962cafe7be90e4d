// Stand-in for the pull-to-refresh list library, written for this app; not the vendor's code.
package com.studycirclelistviewlibrary.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose first row is the "下拉刷新" header, so item positions start at 1. It counts as
 * showing its start while the header or the first item is at the top.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
		TextView header = new TextView(context);
		header.setText("下拉刷新");
		header.setTextSize(12);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 8, 0, 8);
		mRefreshableView.addHeaderView(header, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		mRefreshableView.setOnItemLongClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView l = mRefreshableView;
		return l.getChildCount() == 0 || l.getFirstVisiblePosition() <= 1 && l.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView l = mRefreshableView;
		int n = l.getChildCount();
		return n == 0 || l.getLastVisiblePosition() == l.getCount() - 1 && l.getChildAt(n - 1).getBottom() <= l.getHeight();
	}
}
