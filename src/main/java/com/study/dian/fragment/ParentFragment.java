/*
 * Base for the main tabs. inflateList inflates a titled list and keeps its ListView. setRows maps
 * string triples onto the title, text and extra columns of item_simple_row through a
 * SimpleAdapter. Subclasses must call inflateList before setRows.
 */
package com.study.dian.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.study.dian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面各标签页的基类
 */
public class ParentFragment extends Fragment {

	protected ListView mListView;

	/** 列表页（fragment_list）：标题 + 列表 */
	protected View inflateList(LayoutInflater inflater, ViewGroup container, String title) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		((TextView) view.findViewById(R.id.list_title)).setText(title);
		mListView = (ListView) view.findViewById(R.id.list);
		return view;
	}

	/** 每行：标题、内容、右侧小字（item_simple_row） */
	protected void setRows(List<String[]> rows) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Each array needs at least three entries; index 2 may be null for a blank extra.
		for (String[] row : rows) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", row[0]);
			map.put("text", row[1]);
			map.put("extra", row[2]);
			data.add(map);
		}
		// Replaces any previous adapter, so each call shows exactly the rows given.
		mListView.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_simple_row,
				new String[] { "title", "text", "extra" },
				new int[] { R.id.row_title, R.id.row_text, R.id.row_extra }));
	}
}
