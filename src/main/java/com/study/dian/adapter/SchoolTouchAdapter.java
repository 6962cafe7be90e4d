/*
 * Fragment pager adapter over a fixed list of ParentFragment pages. Page n is the nth fragment,
 * and the page count is the list size.
 */
package com.study.dian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.study.dian.fragment.ParentFragment;

import java.util.ArrayList;

public class SchoolTouchAdapter extends FragmentPagerAdapter {

	private ArrayList<ParentFragment> mFragments;

	public SchoolTouchAdapter(FragmentManager fm, ArrayList<ParentFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The same fragment instance is returned for a given position every time.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
