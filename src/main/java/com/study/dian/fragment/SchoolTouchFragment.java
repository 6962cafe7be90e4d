/*
 * Drives a home screen with an ad pager, a location label and nine square menu buttons.
 * onCreateView inflates the layout, requests ads for the current area and sizes the pager and
 * buttons to the screen. A click either opens another activity at once, or shows a waiting dialog
 * and calls the API with this fragment as callback. onComplete then routes the reply by the
 * runtime type of its first element, either to a matching activity or to the ad pager. clickBtnId,
 * mDialog and mAdRequest are shared between the click handler and the callbacks, so a reply is
 * matched against the last click and the latest ad request.
 */
package com.study.dian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.study.dian.R;
import com.study.dian.activity.AreaListActivity;
import com.study.dian.activity.BecomeTeacherActivity;
import com.study.dian.activity.ClassNotificationActivity;
import com.study.dian.activity.ClassRoomActivity;
import com.study.dian.activity.DianDianContext;
import com.study.dian.activity.MoreActivity;
import com.study.dian.activity.SchoolNotificationActivity;
import com.study.dian.activity.SiteNewsActivity;
import com.study.dian.activity.TeacherActivity;
import com.study.dian.activity.WatchActivity;
import com.study.dian.activity.WorkActivity;
import com.study.dian.model.AdObj;
import com.study.dian.model.AreaObj;
import com.study.dian.model.ClassNotificationObj;
import com.study.dian.model.SchoolNotificationObj;
import com.study.dian.model.SitNewsObj;
import com.study.dian.model.TeacherObj;
import com.study.dian.model.UserObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.DisplayUtil;
import com.study.dian.util.WaittingDialog;
import com.study.dian.view.ViewPagerFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and API callback, so every request started here, ad or menu,
 * reports back through the same onComplete and onFailure.
 */
public class SchoolTouchFragment extends ParentFragment implements View.OnClickListener,
		ApiCallback {

	/**
	 * Request code passed to startActivityForResult when the area list is opened from the location
	 * label.
	 */
	public static final int CHOOSE_CITY_QUEST = 100;
	/**
	 * Its height is computed in reLayout, and its pages are filled when an ad reply arrives in
	 * onComplete.
	 */
	private ViewPagerFrameLayout tabPaper;

	private TextView mLocation;
	/**
	 * Hidden in initViews.
	 */
	private TextView hasNewWorkIcon;
	private Button homeworkNotification;
	private Button classNotification;
	private Button schoolNotification;
	private Button becomeFamilyTeacher;
	private Button findFamilyTeacher;
	private Button findSpecialityClass;
	private Button whereChild;
	private Button dianDianCompanion;
	private Button more;

	/**
	 * 记录点击button 的id
	 */
	private int clickBtnId;
	/**
	 * Captured once in onCreate; its token is reused for ad requests after a city change, and its
	 * link is passed to the More screen, while menu requests read the user from getUserFromCache
	 * instead.
	 */
	private UserObj user;
	/**
	 * Dialog of the most recent menu request; each click that calls the API replaces it, and the
	 * callbacks dismiss it and set it to null.
	 */
	private WaittingDialog mDialog;
	/**
	 * Refreshed in onActivityResult; its id is sent with the speciality class request.
	 */
	private AreaObj area;
	/** 广告条的请求：它的回复不关等待框，空列表也不提示 */
	private AbstractHttpRequestProcess mAdRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Configures the global ImageLoader singleton before any view of this fragment exists.
		initImageLoader(getActivity());
		
		area = DianDianContext.getInstance().getCurrentArea();
		user = DianDianContext.getInstance().getCurrentUser();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before reLayout, because reLayout resizes the views that initViews
		// assigns to the fields.
		View view = initViews(inflater, container);
		reLayout();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private View initViews(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.school_touch_fragment_layout, container,
				false);

		tabPaper = (ViewPagerFrameLayout) view.findViewById(R.id.viewPagerFrameLayout);

		mLocation = (TextView) view.findViewById(R.id.locationName);
		mLocation.setOnClickListener(this);

		// Reads the current area and user into locals here rather than the fields set in onCreate,
		// and sends the first ad request as soon as the views are built.
		AreaObj obj = DianDianContext.getInstance().getCurrentArea();
		mLocation.setText(obj.getName());

		UserObj user = DianDianContext.getInstance().getCurrentUser();
		// 获取广告条
		mAdRequest = DianDianContext
				.getInstance()
				.getDemoApi()
				.getAd(user.getToken(), this, obj.getId());

		// 功能按钮相关
		homeworkNotification = (Button) view.findViewById(R.id.homeworkNotification);
		// The badge starts hidden.
		hasNewWorkIcon = (TextView) view.findViewById(R.id.hasNew);
		hasNewWorkIcon.setVisibility(View.GONE);

		classNotification = (Button) view.findViewById(R.id.classNotification);
		schoolNotification = (Button) view.findViewById(R.id.schoolNotification);
		becomeFamilyTeacher = (Button) view.findViewById(R.id.becomeFamilyTeacher);
		findFamilyTeacher = (Button) view.findViewById(R.id.findFamilyTeacher);
		findSpecialityClass = (Button) view.findViewById(R.id.findSpecialityClass);
		whereChild = (Button) view.findViewById(R.id.whereChild);
		dianDianCompanion = (Button) view.findViewById(R.id.dianDianCompanion);
		more = (Button) view.findViewById(R.id.more);

		homeworkNotification.setOnClickListener(this);
		classNotification.setOnClickListener(this);
		schoolNotification.setOnClickListener(this);
		becomeFamilyTeacher.setOnClickListener(this);
		findFamilyTeacher.setOnClickListener(this);
		findSpecialityClass.setOnClickListener(this);
		whereChild.setOnClickListener(this);
		dianDianCompanion.setOnClickListener(this);
		more.setOnClickListener(this);

		return view;
	}

	/**
	 * Gives each of the nine buttons a square side of one third of the screen width less 40dp, and
	 * gives the pager whatever height is left. With a width of 1080 and dip2px returning 120 for
	 * 40, the side is (1080 - 120) / 3 = 320.
	 */
	private void reLayout() {
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();

		// 通知栏高度
		int statusHeight = getStatusHeight(getActivity());

		int menuAvgWidth = (int) ((width - DisplayUtil.dip2px(40, getActivity())) / 3 + 0.5);

		int menuAvgHeight = menuAvgWidth;

		// From the screen height it removes two 48dp bars, the status bar, a 24dp gap and three
		// rows of buttons. With a height of 1920, a status bar of 72, 144 for 48dp and 72 for
		// 24dp, the pager gets 1920 - 144 - 72 - 144 - 72 - 960 = 528.
		tabPaper.getLayoutParams().height = height
				- DisplayUtil.dip2px(48, getActivity())
				- statusHeight // 状态条
				- DisplayUtil.dip2px(48, getActivity())
				- DisplayUtil.dip2px(24, getActivity())
				- menuAvgHeight * 3; // 3排menu buttons

		// 正方形menu button
		homeworkNotification.getLayoutParams().width = menuAvgWidth;
		homeworkNotification.getLayoutParams().height = menuAvgHeight;

		classNotification.getLayoutParams().width = menuAvgWidth;
		classNotification.getLayoutParams().height = menuAvgHeight;

		schoolNotification.getLayoutParams().width = menuAvgWidth;
		schoolNotification.getLayoutParams().height = menuAvgHeight;

		becomeFamilyTeacher.getLayoutParams().width = menuAvgWidth;
		becomeFamilyTeacher.getLayoutParams().height = menuAvgHeight;

		findFamilyTeacher.getLayoutParams().width = menuAvgWidth;
		findFamilyTeacher.getLayoutParams().height = menuAvgHeight;

		findSpecialityClass.getLayoutParams().width = menuAvgWidth;
		findSpecialityClass.getLayoutParams().height = menuAvgHeight;

		whereChild.getLayoutParams().width = menuAvgWidth;
		whereChild.getLayoutParams().height = menuAvgHeight;

		dianDianCompanion.getLayoutParams().width = menuAvgWidth;
		dianDianCompanion.getLayoutParams().height = menuAvgHeight;

		more.getLayoutParams().width = menuAvgWidth;
		more.getLayoutParams().height = menuAvgHeight;

	}

	/**
	 * Static, so it only sets up the shared loader. It uses three worker threads, LIFO order so
	 * the newest requested image loads first, one cached size per image in memory, and MD5-hashed
	 * disk cache file names.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(3)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/* 获取通知栏高度 */
	public int getStatusHeight(Activity activity) {
		// Starts from the top of the window's visible frame. That can be 0 when the window is not
		// laid out yet, as when this runs from onCreateView.
		int statusHeight = 0;
		Rect frame = new Rect();
		// When the frame gives 0, it falls back to reading the id of the platform's internal
		// status_bar_height dimension by reflection and resolving it to pixels. Any exception is
		// printed and 0 is returned, which leaves the pager 0 pixels taller.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusHeight = frame.top;
		if (0 == statusHeight) {
			Class<?> dimenClass;
			try {
				dimenClass = Class.forName("com.android.internal.R$dimen");
				try {
					Object dimen = dimenClass.newInstance();
					int statusBarHeightId = Integer.parseInt(dimenClass
							.getField("status_bar_height")
							.get(dimen)
							.toString());
					statusHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}

	@Override
	public void onClick(View v) {
		DianDianApi api = DianDianContext.getInstance().getDemoApi();
		// Remembered so that the empty-result toast in onComplete can name the section that was
		// asked for.
		clickBtnId = v.getId();

		switch (v.getId()) {
		// Opens the area list for a result; onActivityResult picks up the chosen area.
		case R.id.locationName: {
			Intent intentCitys = new Intent(getActivity(), AreaListActivity.class);
			intentCitys.putExtra("isLogin", false);
			startActivityForResult(intentCitys, CHOOSE_CITY_QUEST);
		}
			break;
		case R.id.homeworkNotification: {
			Intent intentWork = new Intent(getActivity(), WorkActivity.class);
			getActivity().startActivity(intentWork);
		}

			break;
		case R.id.classNotification: {
			// Shows the dialog before the call so it is already up when the reply arrives. A
			// non-empty list of ClassNotificationObj then opens ClassNotificationActivity.
			mDialog = new WaittingDialog(getActivity(),
					R.style.CustomDialogStyle,
					"获取班级通知...");
			mDialog.show();
			api.getClassNotifications(DianDianContext.getInstance()
					.getUserFromCache()
					.getToken(), "0", this);
		}

			break;
		case R.id.schoolNotification: {
			mDialog = new WaittingDialog(getActivity(),
					R.style.CustomDialogStyle,
					"获取学校通知...");
			mDialog.show();
			// A non-empty list of SchoolNotificationObj in reply opens SchoolNotificationActivity.
			api.getSchoolNotifications(DianDianContext.getInstance()
					.getUserFromCache()
					.getToken(), "0", this);
		}

			break;

		case R.id.becomeFamilyTeacher: {
			Intent becomeIntent = new Intent(getActivity(), BecomeTeacherActivity.class);
			startActivity(becomeIntent);
		}
			break;

		case R.id.findFamilyTeacher: {

			Intent intentClass = new Intent(getActivity(), TeacherActivity.class);
			startActivity(intentClass);
		}
			break;

		case R.id.findSpecialityClass: {
			mDialog = new WaittingDialog(getActivity(),
					R.style.CustomDialogStyle,
					"获取特长班...");
			mDialog.show();

			// A reply whose first element is a TeacherObj opens ClassRoomActivity.
			api.getSpecityClass(
					DianDianContext.getInstance().getUserFromCache().getToken(), this,
					area.getId(), "2", "");
		}

			break;

		case R.id.whereChild: {
			Intent intent = new Intent(getActivity(), WatchActivity.class);
			startActivity(intent);
		}

			break;

		case R.id.dianDianCompanion: {
			mDialog = new WaittingDialog(getActivity(),
					R.style.CustomDialogStyle,
					"获取校园点点列表中...");
			mDialog.show();

			// A non-empty SitNewsObj list in reply opens SiteNewsActivity.
			api.getSiteNews(DianDianContext.getInstance()
					.getUserFromCache()
					.getToken(), "0", this);
		}

			break;

		case R.id.more: {
			Intent intentMore = new Intent(getActivity(), MoreActivity.class);
			// Uses the user captured in onCreate, not the cached one that the API calls use.
			intentMore.putExtra("url", user.getMore_link());
			startActivity(intentMore);
		}
			break;
		}
	}

	/**
	 * Every API reply arrives here, whichever button started it. The handler dismisses the menu
	 * dialog and then picks a branch from the class of the first list element, not from the
	 * request.
	 */
	@Override
	public void onComplete(AbstractHttpRequestProcess request, Object obj) {
		// A reply that comes after the user has left the screen has nowhere to show.
		if (getActivity() == null) {
			return;
		}

		// The dialog is dismissed before the result is inspected, so it also closes on a null or
		// empty result; an ad reply leaves the dialog of another request open.
		if (request != mAdRequest && mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

		if (obj != null) {
			// Assumes every successful reply is an ArrayList. An element type not tested below
			// falls through every branch, so nothing happens.
			ArrayList<Object> data = (ArrayList<Object>) obj;

			if (data.size() > 0) {
				Object o = data.get(0);
				if (o instanceof SchoolNotificationObj) {
					ArrayList<SchoolNotificationObj> temp = (ArrayList<SchoolNotificationObj>) obj;
					Intent intent = new Intent(getActivity(), SchoolNotificationActivity.class);
					intent.putExtra("data", temp);
					getActivity().startActivity(intent);
				} else if (o instanceof ClassNotificationObj) {
					ArrayList<ClassNotificationObj> temp = (ArrayList<ClassNotificationObj>) obj;
					Intent intent = new Intent(getActivity(), ClassNotificationActivity.class);
					intent.putExtra("data", temp);
					getActivity().startActivity(intent);
				} else if (o instanceof AdObj) {
					final List<AdObj> objs = (List<AdObj>) obj;
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tabPaper.initViewPager(getActivity(), objs);
						}
					});

				} else if (o instanceof TeacherObj) {
					ArrayList<TeacherObj> temp = (ArrayList<TeacherObj>) obj;
					Intent intent = new Intent(getActivity(), ClassRoomActivity.class);
					intent.putExtra("data", temp);
					getActivity().startActivity(intent);
				} else if (o instanceof SitNewsObj) {
					ArrayList<SitNewsObj> temp = (ArrayList<SitNewsObj>) obj;
					Intent intent = new Intent(getActivity(), SiteNewsActivity.class);
					intent.putExtra("data", temp);
					getActivity().startActivity(intent);
				}
			} else if (request != mAdRequest) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String title = "";

						// The title comes from the last clicked button, not from the request. A
						// button not listed here, or a reply to an earlier click, still gets a
						// toast, with an empty title or the later button's name.
						switch (clickBtnId) {
						case R.id.locationName: {
							title = "城市列表";
						}
							break;
						case R.id.classNotification: {
							title = "班级通知";
						}

							break;
						case R.id.schoolNotification: {
							title = "校园通知";
						}

							break;
						case R.id.findSpecialityClass: {
							title = "特长班";

						}

							break;

						case R.id.dianDianCompanion: {
							title = "点点陪伴";

						}

							break;
						}

						Toast.makeText(getActivity(),
								title + "没有数据", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		}

	}

	/**
	 * On failure the error message is shown as a toast, also for a failed ad request. The menu
	 * dialog is closed only when the failed request is not the ad request.
	 */
	@Override
	public void onFailure(final AbstractHttpRequestProcess request, final BaseException e) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (request != mAdRequest && mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
				}
				Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Any non-null result intent, whatever the request or result code, reloads the label and ads.
	 * The new area is read from DianDianContext, not from the intent extras.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			area = DianDianContext.getInstance().getCurrentArea();
			mLocation.setText(area.getName());

			// 获取广告条
			mAdRequest = DianDianContext.getInstance()
					.getDemoApi()
					.getAd(user.getToken(), this, area.getId());
		}
	}
}
