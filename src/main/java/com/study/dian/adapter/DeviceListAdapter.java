/*
 * Lists bound devices from an ArrayList of DeviceObj held directly, without a shared base adapter.
 * Each row shows the device name on one line, and the serial number with the binding time on a
 * second line. The count comes from the list's size. Rows are recycled through a ViewHolder kept
 * in the view's tag.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.study.dian.R;
import com.study.dian.model.DeviceObj;
import com.study.dian.util.TimeFormater;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
	class ViewHolder {
		public TextView item_text; 
		public TextView item_detail;
	}
	
	
	private LayoutInflater mInflater;
	private ArrayList<DeviceObj> mData;

	public DeviceListAdapter(Context context, ArrayList<DeviceObj> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		// The row count is the backing list's size, so the list must be non-null when the adapter
		// is first asked for its count.
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Only a newly inflated item_paling row looks up its two TextViews. A recycled row reuses
		// the holder stored in its tag.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.item_paling, null);
			viewHolder = new ViewHolder();

			viewHolder.item_text = (TextView) contentView
					.findViewById(R.id.item_text);
			viewHolder.item_detail = (TextView) contentView
					.findViewById(R.id.item_detail);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		
		DeviceObj deviceObj = mData.get(position);
		
		// Each label is a fixed Chinese prefix followed by the field's value.
		viewHolder.item_text.setText("设备名称：" + deviceObj.getDevice_name());
		// created_at is passed to the formatter as it is. There is no empty-string fallback here,
		// unlike the notification adapter.
		viewHolder.item_detail.setText("设备编号：" + deviceObj.getDevice_serial()+"    绑定时间：" +
		TimeFormater.formatLongStrToTimeStr(deviceObj.getCreated_at()));
		
	
		return contentView;
	}
}
