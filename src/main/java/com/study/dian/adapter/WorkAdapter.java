/*
 * Lists homework items from the inherited list, one work_list_item row per WorkObj. Each row shows
 * the formatted creation time, the content and the subject. It also shows a thumbnail taken from
 * the item's first image URL. It uses mContext, mList, mImageLoader and options from
 * ParenetAdapter.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.dian.R;
import com.study.dian.model.WorkObj;
import com.study.dian.util.TimeFormater;

import java.util.ArrayList;

public class WorkAdapter<T> extends ParenetAdapter<T> {

	public WorkAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@Override
	protected View supplyItemView(int postion, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.work_list_item, null);
			holder = new ViewHolder();
			holder.imag=(ImageView) view.findViewById(R.id.img);
			holder.content=(TextView) view.findViewById(R.id.content);
			holder.subject=(TextView) view.findViewById(R.id.subject);
			holder.time=(TextView) view.findViewById(R.id.time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each element is cast to WorkObj when its row is bound.
		WorkObj work=(WorkObj) mList.get(postion);
		holder.time.setText(TimeFormater.formatLongStrToTimeStr(work.getCreated_at()));
		holder.content.setText(work.getContent());
		holder.subject.setText(work.getSubject());
		// Only the first image in the list is shown. A null or empty image list shows the launcher
		// icon instead, so a recycled row does not keep an older thumbnail.
		if (work.getImages()!=null && work.getImages().size()>0) {
			holder.imag.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(work.getImages().get(0), holder.imag, options);
		} else {
			holder.imag.setImageResource(R.drawable.ic_launcher);
		}
		
		return view;
	}

	class ViewHolder {
		TextView title,content,subject,time;
		ImageView imag;
	}
}
