/*
 * Lists class-room entries, one row per UserObj.ClassRoom element, showing only the room's name.
 * It keeps its own context and list references next to those passed to ParenetAdapter. Rows are
 * recycled through a holder stored in the view tag.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.dian.R;
import com.study.dian.model.UserObj;

import java.util.ArrayList;

public class InClassAdapter<T> extends ParenetAdapter<T> {
	private Context mContext;
	private ArrayList<T> mList;
	public InClassAdapter(Context context, ArrayList<T> list) {
		super(context, list);
		  mContext=context;
		  mList=list;
	}

	@Override
	protected View supplyItemView(int postion, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// The holder caches both the name and icon views, but only the name is written when the
		// row is bound.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.in_class_item_layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each element must be a UserObj.ClassRoom. Any other type throws ClassCastException when
		// its row is shown.
		UserObj.ClassRoom obj=(UserObj.ClassRoom) mList.get(postion);
		holder.name.setText(obj.getName());
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
