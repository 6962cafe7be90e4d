/*
 * Shows the details of one TeacherObj passed in the launching Intent's extras under "obj", and
 * picks between two layouts by the object's numeric type. initView looks up the views, sets
 * tap-to-dial listeners on both phone fields and initialises the shared ImageLoader. initData then
 * reads the same extra, loads the avatar and fills the text fields for that type. showimage and
 * back are view click handlers: the first re-reads the extra and opens ImagePagerActivity on the
 * avatar URL, and the second behaves like the Back key.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.study.dian.R;
import com.study.dian.model.TeacherObj;
import com.study.dian.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class ClassRoomDetailActivity extends BaseActivity {

	private View mNoPerToPerLayout;
	private View mPerToPerLayout;
	/**
	 * Avatar loading options: the def_icon drawable shows while loading and on failure, images are
	 * cached on disk but not in memory, decoded as RGB_565, and drawn through
	 * CircleBitmapDisplayer.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.def_icon)
			.showImageOnFail(R.drawable.def_icon).cacheInMemory(false)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new CircleBitmapDisplayer()).build();
	/**
	 * Assigned in initView and used by initData, so it is null until initView has run.
	 */
	protected ImageLoader mImageLoader;

	private ImageView mAvatar;
	private TextView mName;
	private TextView mClass;
	private TextView mWorkTime;
	private TextView mCharge;
	private TextView mAddress;
	private TextView mPhone;
	private TextView mTimeText;
	private TextView mClassDetaiText;
	private TextView mAge;
	private TextView mSex;
	private TextView mStudyLevl;
	private TextView mIDCardTxt;
	private TextView mProfileTxt;
	private TextView mPerPhone;
	private TextView mNavigationText;
	private String navigation;
	private TextView mTitle;
	private RelativeLayout mClassDetaitextLayout;

	@Override
	protected int setContentViewResId() {
		return R.layout.class_room_detail_layout;
	}

	@Override
	protected void initView() {
		mNoPerToPerLayout = findViewById(R.id.noPerToPerLayout);
		mPerToPerLayout = findViewById(R.id.perToPerLayout);
		mAvatar = (ImageView) findViewById(R.id.avatar);
		mName = (TextView) findViewById(R.id.name);
		mClass = (TextView) findViewById(R.id.classType);
		mWorkTime = (TextView) findViewById(R.id.workTime);
		mCharge = (TextView) findViewById(R.id.charge);
		mAddress = (TextView) findViewById(R.id.address);
		mPhone = (TextView) findViewById(R.id.phone);
		mTimeText = (TextView) findViewById(R.id.timeTip);
		mNavigationText = (TextView) findViewById(R.id.navigation_text);
		mClassDetaiText = (TextView) findViewById(R.id.classroom_detail);
		mClassDetaitextLayout = (RelativeLayout) findViewById(R.id.mclassdetaitextlayout);
		// ACTION_DIAL opens the dialer prefilled with the shown number rather than placing the
		// call; an empty field makes the tap do nothing.
		mPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mPhone.getText().toString())) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + mPhone.getText().toString()));
					startActivity(intent);
				}

			}
		});

		// Initialises the process-wide ImageLoader singleton with the default configuration, which
		// must happen before initData calls displayImage.
		mImageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		mImageLoader.init(config);

		mAge = (TextView) findViewById(R.id.perAgeTxt);
		mSex = (TextView) findViewById(R.id.perSexTxt);
		mStudyLevl = (TextView) findViewById(R.id.perStudyLevel);
		mIDCardTxt = (TextView) findViewById(R.id.IDCard);
		mProfileTxt = (TextView) findViewById(R.id.perProfileTxt);
		mPerPhone = (TextView) findViewById(R.id.perPhoneTxt);
		// Aliases the inherited title view so initData can set a heading for each type.
		mTitle = mTitleView;
		// Same dial behaviour for the personal phone field, which only type 0 fills.
		mPerPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mPerPhone.getText().toString())) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + mPerPhone.getText().toString()));
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Avatar click handler: it sends a one-element URL list with index 0, so the pager opens on
	 * the avatar. A missing "obj" extra or a non-numeric type throws before the Intent is built.
	 */
	public void showimage(View view) {
		Bundle bundle = this.getIntent().getExtras();
		/* 获取Intent中的Bundle对象 */
		TeacherObj obj = bundle.getParcelable("obj");
		int type = Integer.parseInt(obj.getType());
		String avatar = obj.getAvatar();
		Intent intent = new Intent(ClassRoomDetailActivity.this,
				ImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(avatar);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", 0);
		startActivity(intent);
	}

	@Override
	protected void initData() {
		/* 获取传递过来的Intent对象 */
		Intent intent = this.getIntent();
		/* 取出Intent中附加的数据 */
		Bundle bundle = intent.getExtras();
		/* 获取Intent中的Bundle对象 */
		TeacherObj obj = bundle.getParcelable("obj");
		// Integer.parseInt throws NumberFormatException on a non-numeric or null type, ending
		// initData before anything is shown; numbers other than 0, 1 and 2 reach the default
		// branch and leave both layouts and the title as they are.
		int type = Integer.parseInt(obj.getType());
		String avatar = obj.getAvatar();
		// An empty or null avatar skips loading, so the ImageView keeps whatever the layout gives
		// it.
		if (!TextUtils.isEmpty(avatar)) {
			mImageLoader.displayImage(avatar, mAvatar, options);
		}

		String name = obj.getName();
		mName.setText(name);

		String classType = obj.getCurriculum();
		mClass.setText(classType);

		Log.i("Teacher", "phone == " + obj.getPhone());
		Log.i("Teacher", "mobel == " + obj.getMobile());
		Log.i("Teacher", "name == " + obj.getName());
		Log.i("Teacher", "type == " + obj.getType());
		Log.i("Teacher", "avatar == " + obj.getAvatar());
		Log.i("Teacher", "introduction == " + obj.getIntroduction());
		Log.i("Teacher", "gender == " + obj.getGender());
		Log.i("Teacher", "age == " + obj.getAge());
		Log.i("Teacher", "curriculum == " + obj.getCurriculum());
		Log.i("Teacher", "academicBackground == " + obj.getAcademicBackground());
		Log.i("Teacher", "worktime == " + obj.getWorktime());
		Log.i("Teacher", "address == " + obj.getAddress());
		Log.i("Teacher", "navigation == " + obj.getNavigation());
		Log.i("Teacher", "phone == " + obj.getPhone());
		Log.i("Teacher", "charge == " + obj.getCharge());
				
		String workTime;
		String phone;
		String charge;
		String classDetail;
		String address;
		// Types 1 and 2 fill the same fields of the non-personal layout and differ only in the
		// title; type 0 switches to the personal layout.
		switch (type) {
		case 2:
			mNoPerToPerLayout.setVisibility(View.VISIBLE);
			mPerToPerLayout.setVisibility(View.GONE);
			mTitle.setText("特长班详情");
			address = obj.getAddress();
			mAddress.setText(address);

			workTime = obj.getWorktime();
			mWorkTime.setText(workTime);

			charge = obj.getCharge();
			mCharge.setText(charge);

			phone = obj.getPhone();
			mPhone.setText(phone);

			classDetail = obj.getIntroduction();
			mClassDetaiText.setText(classDetail);

			navigation = obj.getNavigation();
			mNavigationText.setText(navigation);
			
			address = obj.getAddress();
			mAddress.setText(address);
			break;
		case 1:
			mNoPerToPerLayout.setVisibility(View.VISIBLE);
			mPerToPerLayout.setVisibility(View.GONE);
			mTitle.setText("家教机构详情");
			mNoPerToPerLayout.setVisibility(View.VISIBLE);
			mPerToPerLayout.setVisibility(View.GONE);
			address = obj.getAddress();
			mAddress.setText(address);

			workTime = obj.getWorktime();
			mWorkTime.setText(workTime);

			charge = obj.getCharge();
			mCharge.setText(charge);

			phone = obj.getPhone();
			mPhone.setText(phone);

			classDetail = obj.getIntroduction();
			mClassDetaiText.setText(classDetail);

			navigation = obj.getNavigation();
			mNavigationText.setText(navigation);
			break;
		case 0:
			mTitle.setText("教师资料");
			mNoPerToPerLayout.setVisibility(View.GONE);
			mPerToPerLayout.setVisibility(View.VISIBLE);
			mAge.setText(obj.getAge());
			mPerPhone.setText(obj.getMobile());
			mStudyLevl.setText(obj.getAcademicBackground());
			mProfileTxt.setText(obj.getIntroduction());
			// Gender "0" shows the first label; any other value, null included, shows the second.
			mSex.setText("0".equals(obj.getGender()) ? "男" : "女");
			mTimeText.setText(obj.getWorktime());
			charge = obj.getCharge();
			mCharge.setText(charge);

			classDetail = obj.getIntroduction();
			mClassDetaiText.setText(classDetail);

			navigation = obj.getNavigation();
			mNavigationText.setText(navigation);

			address = obj.getAddress();
			mAddress.setText(address);
			
			// For type 0, mPhone takes getMobile rather than getPhone, the same value as
			// mPerPhone, so both dial targets hold the same number.
			phone = obj.getMobile();
			mPhone.setText(phone);
			// The class-detail block is hidden for type 0 even though its text was set above.
			mClassDetaitextLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Back-button click handler that delegates to onBackPressed, so it behaves like the system
	 * Back key.
	 */
	public void back(View view) {
		onBackPressed();
	}

}
