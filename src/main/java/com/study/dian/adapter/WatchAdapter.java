/*
 * Grid adapter for the watch functions. Names and icon resource ids come from two parallel lists,
 * and each cell is inflated from item_watch with a fixed width given at construction.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.dian.R;

import java.util.ArrayList;

/**
 * 手表功能格子：图标在上，名称在下
 */
public class WatchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mNames;
	private ArrayList<Integer> mIcons;
	private int mWidth;

	public WatchAdapter(Context context, ArrayList<String> names, ArrayList<Integer> icons, int width) {
		mInflater = LayoutInflater.from(context);
		mNames = names;
		mIcons = icons;
		mWidth = width;
	}

	@Override
	public int getCount() {
		// The count follows mNames, so mIcons needs at least as many entries, or binding a later
		// position throws.
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.item_watch, parent, false);
			// Width is set only when a cell is inflated; recycled cells keep it, so every cell is
			// mWidth wide. The WRAP_CONTENT height lets each cell's height follow its contents.
			view.setLayoutParams(new AbsListView.LayoutParams(mWidth,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		((ImageView) view.findViewById(R.id.item_icon)).setImageResource(mIcons.get(position));
		((TextView) view.findViewById(R.id.item_name)).setText(mNames.get(position));
		return view;
	}
}
