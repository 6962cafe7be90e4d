/*
 * Hosts five tab fragments in a pager that stays in step with a tab bar, connects RongIM with the
 * current user's token when RongIM has no instance, and shows the unread-message count on a badge.
 * initData runs on every onResume and on every message broadcast, so the connect attempt and the
 * badge refresh repeat; isConIMing stops a second connect from starting while one is pending.
 * Connect results come back through mHandler into handleMessage, which clears the flags and loads
 * the friends. Pressing back twice within three seconds goes to the home screen.
 */
package com.study.dian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.SchoolTouchAdapter;
import com.study.dian.fragment.ContactlistFragment;
import com.study.dian.fragment.FinderFragment;
import com.study.dian.fragment.MessageFragment;
import com.study.dian.fragment.MyFragment;
import com.study.dian.fragment.ParentFragment;
import com.study.dian.fragment.SchoolTouchFragment;
import com.study.dian.model.UserObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.view.MyViewPaper;
import com.study.dian.view.TabView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TabView.TabChooser,
		Handler.Callback {

	private TabView mTabView;
	private MyViewPaper mViewPaper;
	private ReceiveMessageBroadcastReciver mBroadcastReciver;
	
	private static final int HANDLER_LOGIN_SUCCESS = 1;

	private static final int HANDLER_LOGIN_FAILURE = 2;
	private Handler mHandler;
	public UserObj mUser;
	
	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";//接受消息广播的action

	@Override
	public void chooseAtIndex(int index) {
		mViewPaper.setCurrentItem(index);
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows it.
	 */
	long firstTime = 0;

	private TextView mmsNum;

	private int numbermessage = 0;

	@Override
	protected int setContentViewResId() {
		return R.layout.main_layout;
	}
	
	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == HANDLER_LOGIN_FAILURE) {
			// Clearing isConIMing lets the next initData try to connect again.
			isConIMing = false;
			Toast.makeText(MainActivity.this, "IM服务连接失败,请稍后连接", 1000).show();
		} else if (msg.what == HANDLER_LOGIN_SUCCESS) {
			DianDianApi.isLoging = false;
			isConIMing = false;
			// mUser was set in initData before the connect, so it is filled in when this message
			// arrives.
			DianDianContext.getInstance().dealUsers(mUser.getFriends());
		}
		return false;
	}

	@Override
	protected void initView() {
		mHandler = new Handler(this);
		MyApplication.getInstance().addActivity(this);
		mmsNum = (TextView) findViewById(R.id.mmsNum);
		mViewPaper = (MyViewPaper) findViewById(R.id.tabpager);
		mTabView = (TabView) findViewById(R.id.tabView);
		mTabView.setTabChooser(this);
		// The order of adding fixes the page indices: SchoolTouchFragment 0, MessageFragment 1,
		// ContactlistFragment 2, FinderFragment 3, MyFragment 4, and TabView indices have to
		// match.
		ArrayList<ParentFragment> fragments = new ArrayList<ParentFragment>();
		ParentFragment schoolFragment = new SchoolTouchFragment();
		fragments.add(schoolFragment);
		ParentFragment messageFragment = new MessageFragment();
		fragments.add(messageFragment);
		ParentFragment contactsFragment = new ContactlistFragment();
		fragments.add(contactsFragment);
		ParentFragment finderFragment = new FinderFragment();
		fragments.add(finderFragment);
		ParentFragment myFragment = new MyFragment();
		fragments.add(myFragment);
		SchoolTouchAdapter adapter = new SchoolTouchAdapter(getSupportFragmentManager(),
				fragments);
		mViewPaper.setAdapter(adapter);
		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mTabView.onClickAtIndex(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Marks the first tab as selected at start so it matches the pager's first page.
		mTabView.onClickAtIndex(0);
		// 注册广播
		IntentFilter intentFilter =new IntentFilter();
		intentFilter.addAction(ACTION_DMEO_RECEIVE_MESSAGE);
		if(mBroadcastReciver ==null){
			mBroadcastReciver=new ReceiveMessageBroadcastReciver();
		}
		registerReceiver(mBroadcastReciver, intentFilter);
	}
	
    public boolean isConIMing= false;//是否正在连接融云 

	@Override
	protected void initData() {
		// Connects only when RongIM has no instance and no connect is already pending.
		if (RongIM.getInstance() == null && isConIMing==false) {
			Log.i("mainactivity", "RongIM.getInstance()  == "+RongIM.getInstance());
			isConIMing=true;
			// Needs a current user set by the login path; if the user is null, getIm_token throws,
			// and the catch below reports it as a failure.
			mUser = DianDianContext.getInstance().getCurrentUser();
			try {
				RongIM.connect(mUser.getIm_token(), new RongIMClient.ConnectCallback() {

					@Override
					public void onSuccess(String userId) {

						RongCloudEvent.getInstance().setOtherListener();
						mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS).sendToTarget();

					}

					@Override
					public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {

						mHandler.obtainMessage(HANDLER_LOGIN_FAILURE).sendToTarget();
					}
				});
			} catch (Exception e) {
				mHandler.obtainMessage(HANDLER_LOGIN_FAILURE).sendToTarget();
				
				e.printStackTrace();
			}
		}
		// If RongIM still has no instance, for example because the connect is still pending, the
		// badge is left unchanged.
		if (RongIM.getInstance() != null) {

			try {
				numbermessage = RongIM.getInstance().getTotalUnreadCount();
				// Counts from 1 to 99 show the number, counts above 99 show
				// R.string.no_read_message, and 0 or a negative count hides the badge. For
				// example, 150 shows the string resource.
				if (numbermessage > 0 && numbermessage < 100) {
					mmsNum.setText("" + numbermessage);
					mmsNum.setVisibility(View.VISIBLE);
				} else if (numbermessage > 99) {
					mmsNum.setVisibility(View.VISIBLE);
					mmsNum.setText(R.string.no_read_message);
				} else {
					mmsNum.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// For example, presses at 10,000 ms and 12,000 ms: the first shows the toast and sets
			// firstTime to 10,000, and the second is only 2,000 ms later, so it goes home.
			if (secondTime - firstTime > 3000) {
				Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT)
						.show();
				firstTime = secondTime;
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// The home intent only brings the launcher to the front; this activity is not
				// finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	private class ReceiveMessageBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_DMEO_RECEIVE_MESSAGE)){
				// When RongIM has an instance, initData immediately replaces this value with
				// getTotalUnreadCount.
				numbermessage = intent.getIntExtra("rongCloud", -1);
				initData();
			}
		}
	}
	
	@Override
	public void onResume() {
		// Refreshing on every resume keeps the connect attempt and the badge up to date after
		// returning from other screens.
		initData();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		 if(mBroadcastReciver!=null){
			 // Pairs with the registerReceiver call in initView.
			 unregisterReceiver(mBroadcastReciver);
		 }
		super.onDestroy();
	}

}
