/*
 * Shows tutors for the current area on two swipeable pages: page 0 lists agencies (request type
 * "1") and page 1 lists one-to-one tutors (request type "0"). The header buttons, the ViewPager
 * and an indicator image are kept in step. A tap selects a button, fetches that list if it is
 * empty and switches page, while onPageSelected moves the indicator, selects the matching button
 * and records currIndex. Both lists are filled through the one ApiCallback, which routes each
 * response by the type of its first item. The search button hands the current page's type to
 * TeacherSearchActivity.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.MyPaperAdapter;
import com.study.dian.adapter.TeacheAdapter;
import com.study.dian.model.AreaObj;
import com.study.dian.model.TeacherObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;
import com.study.dian.view.MyViewPaper;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivity extends BaseActivity implements ApiCallback {

	/** 页卡内容 */
	private MyViewPaper viewPager;
	private List<View> viewList;
	private View view1, view2;
	/** 滑动条图片 */
	private ImageView imgIndicator;
	/** 滑动条图片宽度 */
	private int bitmapWidth;
	/** 当前页卡编号 */
	private int currIndex = 0;
	/** 移动条图片的偏移量 */
	private int offset;

	/**
	 * Header button for the agency page (page 0, request type "1"); its selected state is always
	 * set opposite to yiduiyi.
	 */
	private Button jijiao;
	private Button yiduiyi;

	/**
	 * ListView on page 1 showing mYiDuiYiData, while page 0 holds mJiaJiaoJiGouList; both are
	 * looked up in initViewPager.
	 */
	private ListView mYiDuiYiList;
	private ListView mJiaJiaoJiGouList;

	/**
	 * Loading dialog for the request in flight; each callback dismisses it and sets it back to
	 * null.
	 */
	private WaittingDialog mDialog;
	private TeacheAdapter<TeacherObj> mYiDuiYiAdapter;
	private TeacheAdapter<TeacherObj> mJiaJiaoAdapter;
	/**
	 * Backing lists handed to the adapters; they are cleared and refilled in place so the adapters
	 * keep the same references.
	 */
	private ArrayList<TeacherObj> mYiDuiYiData;
	private ArrayList<TeacherObj> mJiaJiaoData;

	/**
	 * Area read once in initView; its id scopes every list request made by getData.
	 */
	private AreaObj area;

	@Override
	protected int setContentViewResId() {
		return R.layout.teacher_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("找家教");
		MyApplication.getInstance().addActivity(this);
		area = DianDianContext.getInstance().getCurrentArea();
		jijiao = (Button) findViewById(R.id.Jiajiao);
		yiduiyi = (Button) findViewById(R.id.yiduiyi);

		imgIndicator = (ImageView) findViewById(R.id.imgIndicator);
		// 初始化滑动条
		initAnimation();
		// 初始化页卡内容
		initViewPager();

		initAnimation();

		// Must follow initAnimation, because MyOnPageChangeListener computes indicatorDistance
		// from offset and bitmapWidth when it is constructed here.
		setListeners();

		mRightBtn.setText("搜索");
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	@Override
	protected void initData() {
		mYiDuiYiData = new ArrayList<>();
		mJiaJiaoData = new ArrayList<>();
		mYiDuiYiAdapter = new TeacheAdapter<>(this, mYiDuiYiData);
		mJiaJiaoAdapter = new TeacheAdapter<>(this, mJiaJiaoData);
		// Both list views are found in initViewPager, so this needs initView to have run first.
		mYiDuiYiList.setAdapter(mYiDuiYiAdapter);
		mJiaJiaoJiGouList.setAdapter(mJiaJiaoAdapter);
	}

	public void back(View v) {
		onBackPressed();
	}

	/**
	 * Shows a loading dialog matching the type ("1" agencies, "0" one-to-one, any other value
	 * none), then requests that type for the current area with an empty keyword; the answer
	 * arrives in onComplete or onFailure.
	 */
	private void getData(String type) {
		DianDianApi demoApi = DianDianContext.getInstance().getDemoApi();
		if (type.equals("1")) {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取家教机构中...");
			mDialog.show();
		} else if (type.equals("0")) {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取家教中...");
			mDialog.show();
		}
		demoApi.getSpecityClass(DianDianContext.getInstance().getUserFromCache().getToken(), this, area.getId(),
				type, "");
	}

	public void search() {
		Intent intent = new Intent(this, TeacherSearchActivity.class);
		String type = "0";
		// Page index and request type run opposite: page 0 (agencies) searches type "1" and page 1
		// searches type "0", read by TeacherSearchActivity from the "type" extra.
		switch (currIndex) {
		case 0:
			type = "1";
			break;

		case 1:
			type = "0";
			break;
		default:
			break;
		}
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		bitmapWidth = BitmapFactory.decodeResource(getResources(), R.drawable.viewpager_indicator).getWidth();// 获取图片宽度
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int screenW = display.getWidth();// 获取分辨率宽度
		// Centres the indicator within half the screen: a 1080-pixel screen and a 100-pixel image
		// give (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bitmapWidth) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imgIndicator.setImageMatrix(matrix);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		view1 = View.inflate(this, R.layout.jiajao_list_layout, null);
		view2 = View.inflate(this, R.layout.jiajao_list_layout, null);

		viewList.add(view1);
		viewList.add(view2);

		// Both pages inflate the same layout, so each list is looked up inside its own page: page
		// 0 gets the agency list and page 1 the one-to-one list.
		mJiaJiaoJiGouList = (ListView) viewList.get(0).findViewById(R.id.list);
		mYiDuiYiList = (ListView) viewList.get(1).findViewById(R.id.list);

		viewPager = (MyViewPaper) findViewById(R.id.viewPager);

		viewPager.removeAllViews();
		MyPaperAdapter myPagerAdapter = new MyPaperAdapter(this, viewList);
		viewPager.setAdapter(myPagerAdapter);
		if (currIndex == 0) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(1);
		}
		// Agencies are fetched at once because page 0 shows first; the one-to-one list waits for
		// the first tap or swipe to page 1.
		getData("1");
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, final Object obj) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				// Routes by the first item's type: "0" fills the one-to-one list and any other
				// value the agency list, so a response is expected to hold a single type.
				ArrayList<TeacherObj> list = (ArrayList<TeacherObj>) obj;
				if (list.size() > 0) {
					if ("0".equals(list.get(0).getType())) {
						// A list is replaced only when the new size differs from the stored one;
						// the null check drops a result that arrives before initData has created
						// the lists.
						if (mYiDuiYiData != null && mYiDuiYiData.size() != list.size()) {
							mYiDuiYiData.clear();
							mYiDuiYiData.addAll(list);
							mYiDuiYiAdapter.notifyDataSetChanged();
						}
					} else {
						if (mJiaJiaoData != null && mJiaJiaoData.size() != list.size()) {
							mJiaJiaoData.clear();
							mJiaJiaoData.addAll(list);
							mJiaJiaoAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// With no item to read a type from, the message is chosen by the page
					// currently shown.
					switch (currIndex) {
					case 0:
						Toast.makeText(TeacherActivity.this, "当前没有家教机构", 1000).show();
						break;

					case 1:
						Toast.makeText(TeacherActivity.this, "当前没有家教", 1000).show();
						break;

					default:
						break;
					}
				}
			}
		});
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				// The failure message is likewise chosen by currIndex, not by the type that was
				// requested.
				switch (currIndex) {
				case 0:
					Toast.makeText(TeacherActivity.this, "获取家教机构失败", 1000).show();
					break;

				case 1:
					Toast.makeText(TeacherActivity.this, "获取家教失败", 1000).show();
					break;

				default:
					break;
				}

			}
		});

	}

	/**
	 * 按钮1点击后的事件
	 */
	public void selectAgencyButton() {

		// Together with selectOneToOneButton, this keeps exactly one of the two header buttons
		// selected.
		if (!jijiao.isSelected()) {
			jijiao.setSelected(true);
		}
		if (yiduiyi.isSelected()) {
			yiduiyi.setSelected(false);
		}
	}

	/**
	 * 按钮2点击后的事件
	 */
	public void selectOneToOneButton() {

		if (!yiduiyi.isSelected()) {
			yiduiyi.setSelected(true);
		}
		if (jijiao.isSelected()) {
			jijiao.setSelected(false);
		}
	}

	private void setListeners() {
		jijiao.setOnClickListener(new MyOnClickListener(0));
		yiduiyi.setOnClickListener(new MyOnClickListener(1));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 设置监听事件
		mJiaJiaoJiGouList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TeacherActivity.this, ClassRoomDetailActivity.class);
				// Agency rows open ClassRoomDetailActivity and one-to-one rows open
				// ClassRoomDetailActivity too (type 0). Both receive the item as a Parcelable under "obj".
				TeacherObj teacherObj = mJiaJiaoData.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("obj", teacherObj);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mYiDuiYiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TeacherActivity.this, ClassRoomDetailActivity.class);
				TeacherObj teacherObj = mYiDuiYiData.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("obj", teacherObj);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int pageItem;

		public MyOnClickListener(int pageItem) {
			this.pageItem = pageItem;
		}

		public void onClick(View v) {
			// Switches on the clicked view's id rather than pageItem; each button fetches its list
			// only while that list is still empty.
			switch (v.getId()) {
			case R.id.Jiajiao:
				selectAgencyButton();

				if (mJiaJiaoData.size() == 0) {
					getData("1");
				}

				break;

			case R.id.yiduiyi:
				selectOneToOneButton();
				if (mYiDuiYiData.size() == 0) {
					getData("0");
				}
				break;
			default:
				break;
			}

			// The indicator animation and currIndex are updated in onPageSelected, not here.
			viewPager.setCurrentItem(pageItem);
		}
	}

	/**
	 * 为选项卡绑定监听器
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance from the first indicator position to the second: with offset 220 and width 100
		 * it is 2 * 220 + 100 = 540, half of a 1080-pixel screen. It is read once, when the
		 * listener is built.
		 */
		int indicatorDistance = offset * 2 + bitmapWidth;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			System.out.println("arg0===========" + arg0);

			Animation animation = null;

			// Folds indices above 2 into 0 to 2 with modulo 3; index 2 matches no case, so it
			// leaves the indicator and currIndex unchanged.
			if (arg0 > 2) {
				arg0 = arg0 % 3;
			}

			switch (arg0) {
			// Each case animates only when arriving from the other page, so reselecting the
			// current page does nothing.
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(indicatorDistance, 0, 0, 0);
					selectAgencyButton();
				}
				break;

			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, indicatorDistance, 0, 0);
					// A swipe, unlike a tap on the button, has not fetched the one-to-one tutors yet.
					if (!yiduiyi.isSelected() && mYiDuiYiData.size() == 0) {
						getData("0");
					}
					selectOneToOneButton();
				}
				break;
			}

			if (animation != null) {
				// currIndex changes only when an animation was created, that is on a real switch
				// between pages 0 and 1.
				currIndex = arg0;

				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				imgIndicator.startAnimation(animation);
			}
		}
	}

}
