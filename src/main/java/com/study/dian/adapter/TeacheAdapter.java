/*
 * Lists teachers, one teacher_list_item row per TeacherObj. Each row shows the curriculum, the
 * name, the introduction text and an avatar. The avatar is loaded through the inherited image
 * loader when a URL is present, and the launcher icon is used otherwise. The incoming list is cast
 * once to ArrayList<TeacherObj>, so every element must be a TeacherObj.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.dian.R;
import com.study.dian.model.TeacherObj;

import java.util.ArrayList;

public class TeacheAdapter<T> extends ParenetAdapter<T> {
	private Context mContext;
	private ArrayList<TeacherObj> mList;

	public TeacheAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	   mContext=context;
	   // This unchecked cast keeps the same list instance as the superclass. A wrong element type
	   // surfaces only as a ClassCastException at bind time.
	   mList=(ArrayList<TeacherObj>) list;
	}

	@Override
	protected View supplyItemView(int postion, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.teacher_list_item, null);
			holder = new ViewHolder();
			holder.classTypeText = (TextView) view.findViewById(R.id.classType);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		TeacherObj obj=mList.get(postion);
		holder.classTypeText.setText(obj.getCurriculum());
	    holder.name.setText(obj.getName());
	    // The introduction text goes into the view whose id and holder field are both named time.
	    holder.time.setText(obj.getIntroduction());
	    // A null or empty avatar URL falls back to the launcher icon. This also clears any picture
	    // left on a recycled row.
	    if(obj.getAvatar()!=null&&!obj.getAvatar().equals("")){
	    	 mImageLoader.displayImage(obj.getAvatar(), holder.avatar, options);
	    }else{
	    	 holder.avatar.setImageResource(R.drawable.ic_launcher);
	    }
	    
		return view;
	}

	class ViewHolder {
		TextView classTypeText, distance, name, time;
		ImageView avatar;
	}

}
