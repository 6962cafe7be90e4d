/*
 * Shows school notifications, class notifications and site news in one list, all sharing the
 * site_news_item_layout row. It relies on the inflater, item list, image loader and display
 * options inherited from ParenetAdapter. Each row shows a title, a formatted creation time and an
 * image. The three item types are bound by identical branches that are chosen by the element's
 * runtime type.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.dian.R;
import com.study.dian.model.ClassNotificationObj;
import com.study.dian.model.SchoolNotificationObj;
import com.study.dian.model.SitNewsObj;
import com.study.dian.util.TimeFormater;

import java.util.ArrayList;

public class ClassAndSchoolNotificationAdapter<T> extends ParenetAdapter<T> {
	public ClassAndSchoolNotificationAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@Override
	protected View supplyItemView(int postion, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A new row caches its title, image and time views in the holder. The holder's body field
		// is declared but never filled or read here.
		if (view == null) {
			view = mLayoutInflate.inflate(R.layout.site_news_item_layout, null);
			holder = new ViewHolder();
			holder.title=(TextView) view.findViewById(R.id.title);
			holder.image=(ImageView) view.findViewById(R.id.image);
			holder.created_at=(TextView) view.findViewById(R.id.time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The row is bound by the element's runtime class. An element that is none of the three
		// types falls through, so a recycled row keeps whatever it showed before.
		if(mList.get(postion) instanceof SchoolNotificationObj){
			SchoolNotificationObj obj=(SchoolNotificationObj)mList.get(postion);
			holder.title.setText(obj.getTitle());
			// An empty or null created_at is replaced by "0" before formatting, so the formatter
			// always receives a numeric string.
			holder.created_at.setText(TimeFormater.formatLongStrToTimeStr(TextUtils.isEmpty(obj.getCreated_at())?"0":obj.getCreated_at()));
			// When the item has no image URL, the launcher icon is set directly. Without this, a
			// recycled row would keep the previous item's loaded picture.
			if(TextUtils.isEmpty(obj.getImage())){
				holder.image.setImageResource(R.drawable.ic_launcher);
			}else{
				mImageLoader.displayImage(obj.getImage(), holder.image, options);
			}
		}else if(mList.get(postion) instanceof ClassNotificationObj){
			ClassNotificationObj obj=(ClassNotificationObj)mList.get(postion);
			holder.title.setText(obj.getTitle());
			holder.created_at.setText(TimeFormater.formatLongStrToTimeStr(TextUtils.isEmpty(obj.getCreated_at())?"0":obj.getCreated_at()));
			if(TextUtils.isEmpty(obj.getImage())){
				holder.image.setImageResource(R.drawable.ic_launcher);
			}else{
				mImageLoader.displayImage(obj.getImage(), holder.image, options);
			}
		}else if(mList.get(postion) instanceof SitNewsObj){
			SitNewsObj obj=(SitNewsObj)mList.get(postion);
			holder.title.setText(obj.getTitle());
			holder.created_at.setText(TimeFormater.formatLongStrToTimeStr(TextUtils.isEmpty(obj.getCreated_at())?"0":obj.getCreated_at()));
			if(TextUtils.isEmpty(obj.getImage())){
				holder.image.setImageResource(R.drawable.ic_launcher);
			}else{
				mImageLoader.displayImage(obj.getImage(), holder.image, options);
			}
		}
		return view;
	}

	class ViewHolder {
		TextView title, body, created_at;
		ImageView image;
	}

}
