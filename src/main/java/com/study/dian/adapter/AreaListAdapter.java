/*
 * Shows area names in a list, one row per AreaObj, by reusing the list it is given. Each row
 * inflates the row_area layout and shows only the area's name. Row views are recycled through a
 * holder stored in the view's tag.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.study.dian.R;
import com.study.dian.model.AreaObj;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter<T> extends ParenetAdapter<T> {

	Context mContext;
	List<AreaObj> areaList;
	public AreaListAdapter(Context context, ArrayList<T> list) {
		super(context, list);
		mContext = context;
		// The list is cast to List<AreaObj> without a check. An element of any other type throws
		// ClassCastException only when its row is bound.
		areaList = (List<AreaObj>) list;
	}

	@Override
	protected View supplyItemView(int postion, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A null view means there is no recycled row. The new row's TextView is cached in a holder
		// so that later reuse skips findViewById.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.row_area, null);
			holder = new ViewHolder();
			holder.areaName = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		AreaObj obj = areaList.get(postion);
		holder.areaName.setText(obj.getName());
		return view;
	}

	class ViewHolder {
		private TextView areaName;
	}

}
