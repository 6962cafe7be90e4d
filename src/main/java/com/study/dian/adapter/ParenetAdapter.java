/*
 * Generic base for list adapters backed by an ArrayList. It supplies the count, the item and a
 * position-based id, and hands getView to the subclass's supplyItemView. The constructor also
 * prepares a LayoutInflater and the Universal Image Loader singleton, initialising it with default
 * settings if it is not yet initialised. Its display options show the launcher icon while loading
 * or on failure, and cache images on disk.
 */
package com.study.dian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.study.dian.R;

import java.util.ArrayList;

public abstract class ParenetAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<T> mList;
	protected LayoutInflater mLayoutInflate;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions options;

	public ParenetAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		mList = list;
		mLayoutInflate = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		// Only the first adapter created initialises the loader; later ones reuse that
		// configuration.
		if (!mImageLoader.isInited()) {
			mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return supplyItemView(position, convertView, parent);
	}

	/**
	 * Subclasses build or reuse the row view here.
	 */
	protected abstract View supplyItemView(int postion, View view, ViewGroup viewGroup);
}
