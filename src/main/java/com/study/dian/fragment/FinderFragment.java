/*
 * Discover tab: inflates the shared list, then asks the API for the feed with the current user's
 * token, "0" and a null last argument. Each returned item becomes a row of name, content and
 * formatted creation time. A failure toasts the exception message.
 */
package com.study.dian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.study.dian.activity.DianDianContext;
import com.study.dian.model.DianDianQuanObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.TimeFormater;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：点点圈动态
 */
public class FinderFragment extends ParentFragment implements
		ApiCallback<ArrayList<DianDianQuanObj>> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateList(inflater, container, "发现");
		// The request is sent on every onCreateView, so recreating the view fetches the feed
		// again.
		DianDianContext.getInstance().getDemoApi().getDianDianQuan(
				DianDianContext.getInstance().getCurrentUser().getToken(), "0", this, null);
		return view;
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess<ArrayList<DianDianQuanObj>> request,
			ArrayList<DianDianQuanObj> obj) {
		List<String[]> rows = new ArrayList<String[]>();
		for (DianDianQuanObj quan : obj) {
			rows.add(new String[] { quan.getName(), quan.getContent(),
					TimeFormater.formatLongStrToTimeStr(quan.getCreated_at()) });
		}
		// setRows replaces the adapter, so the list shows only this response.
		setRows(rows);
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess<ArrayList<DianDianQuanObj>> request,
			BaseException e) {
		Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
