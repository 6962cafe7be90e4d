/*
 * Signs a user in by phone and password, either when the login button is tapped or automatically
 * when a broadcast says no update is needed and the saved auto-login flag allows it. Both paths
 * show a waiting dialog and start the server login request. onCallApiSuccess passes the returned
 * UserObj to httpLoginSuccess, which saves it as JSON and connects RongIM with its token. The
 * RongIM callback saves the credentials, then either opens the city list or posts
 * HANDLER_LOGIN_SUCCESS, whose handler loads the friends and opens MainActivity. mDialog, mUser
 * and DianDianApi.isLoging are shared across these steps.
 */
package com.study.dian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.dian.R;
import com.study.dian.down.DownloadManager;
import com.study.dian.fragment.SchoolTouchFragment;
import com.study.dian.model.AreaObj;
import com.study.dian.model.FriendObj;
import com.study.dian.model.UserObj;
import com.study.dian.model.VersionObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.util.DownLoadUtil;
import com.study.dian.util.WaittingDialog;
import com.study.dian.view.CancelEditText;
import com.study.dian.view.CustomDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

public class LoginActivity extends BaseApiActivity implements View.OnClickListener,
		Handler.Callback {

	/**
	 * Message codes posted to mHandler from the RongIM callbacks, so that the UI work in
	 * handleMessage runs on the handler's thread instead of inside the callback.
	 */
	private static final int HANDLER_LOGIN_SUCCESS = 1;

	private static final int HANDLER_LOGIN_FAILURE = 2;
	
	private static final int REQUEST_CODE_REGISTER = 2001;

	private Button mLoginBtn;
	private TextView mRegister;
	private CancelEditText mPhoneEdit;
	private CancelEditText mPwdEdit;
	public static final String PHONE = "phone";
	public static final String PWD = "password";
	private TextView mVersionTextView;
	// 用户对象
	private UserObj mUser;

	private Handler mHandler;
	
	/**
	 * Taken from the "isAuto" intent extra, defaulting to true; when it is false, autoLogin does
	 * nothing even if the saved flag is set.
	 */
	private boolean isAuto = true;
	
	private AbstractHttpRequestProcess<UserObj> loginHttpRequest;

	private AbstractHttpRequestProcess<ArrayList<FriendObj>> getFriendsHttpRequest;

	private AbstractHttpRequestProcess<VersionObj> updateApkHttpRequest;

	private WaittingDialog mDialog;
	
	private ImageView mAutoImageView;
	
	private LinearLayout mAutoLoginLayout;
	
	/**
	 * Mirrors the "autoflag" int in the "auto" preferences file; 0 blocks autoLogin and any other
	 * value allows it, and onClick toggles it between 0 and 1.
	 */
	private int autoFlag;
	
	private SharedPreferences mySharedPreferences;
	
	private SharedPreferences.Editor mShareEdit;
	
	// 接收自动登陆的广播
	private ReceiveAutoLoginBroadCast mReceiveAutoLoginBroadCast;
	
	private boolean mIsLoginSuccess = false;
	
	/**
	 * Static, so the id that RongIM reports on a successful connect stays available after this
	 * activity finishes.
	 */
	public static String mUserID = null;

	@Override
	protected int setContentViewResId() {
		return R.layout.login_layout;
	}

	DownLoadUtil downUtil;

	@Override
	protected void initView() {
		downUtil = DownLoadUtil.getInstance();
		isAuto = getIntent().getBooleanExtra("isAuto", true);
		mLoginBtn = (Button) findViewById(R.id.login);
		mRegister = (TextView) findViewById(R.id.reg);
		mPhoneEdit = (CancelEditText) findViewById(R.id.login_mobile_number);
		mPwdEdit = (CancelEditText) findViewById(R.id.login_password);
		mVersionTextView = (TextView) findViewById(R.id.login_version);
		mAutoImageView = (ImageView) findViewById(R.id.autoimag);
		mAutoLoginLayout = (LinearLayout) findViewById(R.id.autochecklayout);
		// The "auto" preferences file keeps the auto-login choice across launches, and the editor
		// held in mShareEdit is reused by each toggle in onClick.
		mySharedPreferences =getSharedPreferences("auto", MODE_PRIVATE);
		autoFlag = mySharedPreferences.getInt("autoflag", 0);
		mShareEdit = mySharedPreferences.edit();
		// A value of 0 shows R.drawable.checked and any other value shows R.drawable.check;
		// onClick uses the same pairing, so change both places together.
		if(autoFlag==0){
			mAutoImageView.setImageResource(R.drawable.checked);
		}else{
			mAutoImageView.setImageResource(R.drawable.check);
		}
		mLoginBtn.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mAutoLoginLayout.setOnClickListener(this);
		// Within this class, auto-login is started only by this receiver or by the update dialog,
		// never directly from initView or initData.
		registApkUpDataBroadCast();
	}

	/**
	 * 注册广播(主要是版本更新，不需要更新时将启动自动登录广播)
	 */
	private void registApkUpDataBroadCast() {
		mReceiveAutoLoginBroadCast =new ReceiveAutoLoginBroadCast();
		IntentFilter filter=new IntentFilter();
		// This is the only action in the filter, and each delivery calls startAutoLogin.
		filter.addAction("updata.apk.notneed");
		this.registerReceiver(mReceiveAutoLoginBroadCast, filter);
	}

	@Override
	protected void initData() {
		if (DianDianContext.getInstance() != null) {
			// Prefills the fields with the phone and password saved by an earlier successful IM
			// connect; if nothing is stored they get empty strings, which makes autoLogin skip.
			String phone = DianDianContext.getInstance().getSharedPreferences()
					.getString(PHONE, "");
			String password = DianDianContext.getInstance()
					.getSharedPreferences().getString(PWD, "");
			mPhoneEdit.setText(phone);
			mPwdEdit.setText(password);
		}
		String[] versionInfo = getVersionInfo();
		// versionInfo[1] is the versionName; it stays null if the package lookup fails, and
		// String.format then prints "null".
		mVersionTextView.setText(String.format(
				getResources().getString(R.string.login_version_code),
				versionInfo[1]));
		// Created here so it exists before any login callback posts to it.
		mHandler = new Handler(this);
		DownloadManager downManger = new DownloadManager(this);
		downManger.checkDownload();
	}

	private void autoLogin() {
		// Both conditions must hold. For example, a saved flag of 1 with the default intent extra
		// starts the login, while a flag of 0 returns silently.
		if (isAuto&&autoFlag!= 0) {
			String phone = mPhoneEdit.getEditableText().toString();
			String pwd = mPwdEdit.getEditableText().toString();
			// An empty phone or password ends auto-login without any message, unlike the button
			// path, which shows a toast.
			if (TextUtils.isEmpty(phone)) {
			} else if (TextUtils.isEmpty(pwd)) {
			} else {
				mDialog = new WaittingDialog(this, R.style.CustomDialogStyle,
						"登陆中。。。");
				if (mDialog != null && !mDialog.isShowing())
					mDialog.show();
				if (DianDianContext.getInstance() != null) {
					// Marks a login as in progress; it is cleared when HANDLER_LOGIN_SUCCESS is
					// handled here or in MainActivity.
					DianDianApi.isLoging = true;
					// The returned request is kept so that onCallApiSuccess can pick out the login
					// response by object identity.
					loginHttpRequest = DianDianContext.getInstance()
							.getDemoApi().login(phone, pwd, this);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {

		String phone = mPhoneEdit.getEditableText().toString();
		String pwd = mPwdEdit.getEditableText().toString();

		// Toggles the flag between 0 and 1 and commits it right away so the choice survives a
		// restart.
		if(view.getId()==R.id.autochecklayout){//自动登陆的监听
			if(autoFlag==0){
				mAutoImageView.setImageResource(R.drawable.check);
				mShareEdit.putInt("autoflag", 1);
				autoFlag = 1;
			}else{
				mAutoImageView.setImageResource(R.drawable.checked);
				mShareEdit.putInt("autoflag", 0);
				autoFlag = 0;
			}
			mShareEdit.commit();
		}
		
		if (view == mLoginBtn) {
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号码没有填写", 1000).show();
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "密码没有填写", 1000).show();
			}else{
				mDialog = new WaittingDialog(this, R.style.CustomDialogStyle,
						"登陆中。。。");
				if (mDialog != null && !mDialog.isShowing())
					mDialog.show();
				if (DianDianContext.getInstance() != null) {
					DianDianApi.isLoging = true;
					loginHttpRequest = DianDianContext.getInstance()
							.getDemoApi().login(phone, pwd, this);
				}
			}
		} else if (view == mRegister) { // 跳转到注册界面，拿到电话号码和密码
			Intent intent = new Intent(this, RegisterActivity.class);
			// Request code 1 marks the register screen; onActivityResult copies its returned
			// "telnumber" and "password" extras into the fields.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// On failure the dialog is dismissed and a toast is shown, leaving the user on this screen
		// to try again.
		if (msg.what == HANDLER_LOGIN_FAILURE) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			Toast.makeText(LoginActivity.this, "IM服务连接失败,请稍后连接", 1000).show();
		} else if (msg.what == HANDLER_LOGIN_SUCCESS) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			DianDianApi.isLoging = false;
			// mUser was set in onCallApiSuccess before the IM connect started, so it is filled in
			// by the time this message arrives.
			DianDianContext.getInstance().dealUsers(mUser.getFriends());
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			// Finishing removes the login screen, so pressing back in MainActivity does not return
			// here.
			finish();
		}
		// Returning false lets the Handler's own handleMessage run as well, and that does nothing
		// for a plain Handler.
		return false;
	}

	/**
	 * 获取apk版本信息
	 * 
	 * @return
	 */
	private String[] getVersionInfo() {
		// Both entries stay null if the package cannot be found.
		String[] version = new String[2];
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			version[0] = String.valueOf(info.versionCode);
			version[1] = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onCallApiSuccess(AbstractHttpRequestProcess request, Object obj) {

		// Responses are matched by request object identity, and a response to any other request is
		// ignored.
		if (loginHttpRequest == request) { // 服务器登录的请求
			// A result that is not a UserObj is ignored, and the waiting dialog stays on screen.
			if (obj instanceof UserObj) {
				mUser = (UserObj) obj;
				httpLoginSuccess(mUser);
			}
		} else if (updateApkHttpRequest == request) { // 获取服务器是否有apk更新
			final VersionObj version = (VersionObj) obj;
			String locVerName = getVersionInfo()[1];
			String serverVerName = version.getVer();
			// Only a strictly newer server version shows the dialog. For example, local "1.2"
			// against server "1.10" compares 2 with 10 and returns -1; equal or older versions go
			// straight to auto-login.
			if (compareVersion(locVerName, serverVerName) == -1) {
				final CustomDialog dialog = new CustomDialog(this,
						R.style.MyDialog, 0);
				dialog.show();
				dialog.setDismissListener(new View.OnClickListener() {// 取消按钮

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								//点击取消后直接开始自动登录
								startAutoLogin();
							}
						});
				dialog.setDialogEdit(version.getChangelog());
				dialog.setText("有新版本！");
				// The confirm button only closes the dialog; it does not start auto-login.
				dialog.setSubmitListener(new View.OnClickListener() {// 确定按钮

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
			} else {
				startAutoLogin();
			}
		}
	}

	/**
	 * 比较版本号大小
	 * @param version1
	 * @param version2
	 * @return 如果version1大于version2返回1，小于返回-1，等于返回0
	 */
	public static int compareVersion(String version1, String version2) {
		// Identical strings return 0 before any parsing.
		if (version1.equals(version2)) {
			return 0;
		}
		// Each dot-separated part goes through Integer.parseInt, so a part that is not a number
		// throws NumberFormatException.
		String[] version1Array = version1.split("\\.");
		String[] version2Array = version2.split("\\.");
		int i = 0;
		int diff = 0;
		int minLen = Math.min(version1Array.length, version2Array.length);
		// The first part that differs decides the result by the sign of the difference. For
		// example, "2.3.1" against "2.4" gives 3-4=-1, so the method returns -1.
		for (i = 0; i < minLen; ++i) {
			diff = Integer.parseInt(version1Array[i])
					- Integer.parseInt(version2Array[i]);
			if (diff != 0) {
				break;
			}
		}
		if (diff != 0) {
			return diff > 0 ? 1 : -1;
		}
		// If the shared parts are all equal, i equals minLen here. The longer version wins only if
		// one of its remaining parts is above zero: "1.0.0" against "1" returns 0, and "1.0.1"
		// against "1" returns 1.
		for (; i < version1Array.length; ++i) {
			if (Integer.parseInt(version1Array[i]) > 0) {
				return 1;
			}
		}
		for (; i < version2Array.length; ++i) {
			if (Integer.parseInt(version2Array[i]) > 0) {
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * 开始自动登录
	 */
	private void startAutoLogin(){
		autoLogin();
	}

	private void httpLoginSuccess(final UserObj user) {

		Gson gson = new Gson();
		final String userJson = gson.toJson(user);
		// The whole user is saved as JSON under "LONGIN_USER" before connecting, so it is stored
		// even if the IM connect fails.
		DianDianContext.getInstance().getSharedPreferences().edit()
				.putString("LONGIN_USER", userJson).commit();

		try {
			// The IM token from the login response is the only input to the connect, and the
			// outcome comes back through the callback below.
			RongIM.connect(user.getIm_token(), new RongIMClient.ConnectCallback() {

				@Override
				public void onSuccess(String userId) {
					mIsLoginSuccess = true;
					mUserID = userId;
					RongCloudEvent.getInstance().setOtherListener();
					DianDianContext.getInstance().setCurrentUser(mUser);
					if (DianDianContext.getInstance() != null) {
						SharedPreferences.Editor editor = DianDianContext.getInstance()
								.getSharedPreferences().edit();
						// Credentials are saved only after the IM connect succeeds, so a failed
						// connect leaves the previously stored values in place.
						editor.putString(PHONE, mPhoneEdit.getText()
								.toString());
						editor.putString(PWD, mPwdEdit.getText().toString());
						editor.commit();
					}
					// 判断所在城市是否为空，如果为空则跳到 城市列表页面
					AreaObj currentChooseCity = DianDianContext.getInstance()
							.getCurrentArea();
					// If no area id has been chosen, the city list opens with "isLogin" set to
					// true; its OK result comes back to onActivityResult, which then posts
					// HANDLER_LOGIN_SUCCESS.
					if (TextUtils.isEmpty(currentChooseCity.getId())) {
						Intent intentCitys = new Intent(LoginActivity.this,
								AreaListActivity.class);
						intentCitys.putExtra("isLogin",true);
						startActivityForResult(intentCitys, SchoolTouchFragment.CHOOSE_CITY_QUEST);
					} else { // 不为空，进入下个页面
						mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS)
								.sendToTarget();
					}
				}

				@Override
				public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
					// Connect errors and exceptions thrown by connect both go through
					// HANDLER_LOGIN_FAILURE.
					mHandler.obtainMessage(HANDLER_LOGIN_FAILURE).sendToTarget();
				}
			});
		} catch (Exception e) {
			mHandler.obtainMessage(HANDLER_LOGIN_FAILURE).sendToTarget();
			e.printStackTrace();
		}

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequestProcess request,
			BaseException e) {
		// Any failed API request dismisses the dialog and shows the same toast, whether or not an
		// exception object is passed in.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (e != null) {
			Toast.makeText(LoginActivity.this, "登录名或密码错误或网络连接不正常", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(LoginActivity.this, "登录名或密码错误或网络连接不正常", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK change nothing here.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1 || requestCode == SchoolTouchFragment.CHOOSE_CITY_QUEST) {
				if (requestCode == SchoolTouchFragment.CHOOSE_CITY_QUEST) {
					mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS)
							.sendToTarget();
				} else if (data != null) {
					String telnumber = data.getStringExtra("telnumber");
					String password = data.getStringExtra("password");
					mPhoneEdit.setText(telnumber);
					mPwdEdit.setText(password);
				}
			}else if(requestCode == 2){
				mPwdEdit.setText("");
			}
		}
	}
	
	public void toGetBackPass(View view){
		Intent intent =new Intent(this,GetBackPassActivity.class);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 自动登录的广播接收器类
	 *
	 */
	public class ReceiveAutoLoginBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Goes through autoLogin, which still checks isAuto, the saved flag and whether the
			// fields are empty.
			startAutoLogin();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in registApkUpDataBroadCast.
		unregisterReceiver(mReceiveAutoLoginBroadCast);
		super.onDestroy();
	}
	
	/**
	 * 隐私声明
	 * @param view
	 */
	public void policy(View view){
		Intent intent = new Intent(this, SchoolClassNotificationDetailActivity.class);
		// Opens the detail screen with the policy URL built from DianDianApi.DIANDIAN_MAIN_HOST
		// plus "/policy", and sets "type" to "policy".
		intent.putExtra("url", DianDianApi.DIANDIAN_MAIN_HOST + "/policy");
		intent.putExtra("type", "policy");
		startActivity(intent);
	}
}
