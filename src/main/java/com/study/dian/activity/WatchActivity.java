/*
 * Shows a grid menu of child-watch features and, on start, fetches the user's device list, selects
 * the first device, then requests that device's status. The two requests share one ApiCallback, so
 * the isGetList flag tells onComplete and onFailure which reply is arriving, and the list reply
 * must be handled before any status request is sent. Most grid entries open a feature screen with
 * the current device id and device object as extras. The device-list entry returns a chosen device
 * through onActivityResult, which replaces the current device and fetches its status again.
 * Callback work is posted to the UI thread before views or the dialog are touched.
 */
package com.study.dian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.WatchAdapter;
import com.study.dian.model.DeviceObj;
import com.study.dian.model.UserObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

import java.util.ArrayList;

/**
 * 找孩子主【view】
 *
 */
public class WatchActivity extends WatchBaseActivity implements AdapterView.OnItemClickListener, ApiCallback {

	private GridView mCalssifyGridView;

	/**
	 * Numeric id of the selected device, parsed from the device's id string; it stays 0 until the
	 * list reply or a picked device supplies one.
	 */
	private int mCurrentID = 0;
    /**
     * True while the expected reply is the device list. Once a device is chosen it becomes false,
     * and from then on every onComplete payload is read as a single DeviceObj.
     */
    private boolean isGetList = true;
    /**
     * Loading dialog for the first list fetch; both callbacks dismiss it and null it, so later
     * replies skip it.
     */
    private WaittingDialog mDialog;
    private TextView mDeviceidText;
    private DeviceObj mDeviceObj;

	/**
	 * Builds parallel name and icon lists whose indices must match the cases in onItemClick, so
	 * reordering one without the others opens the wrong screen. Each cell gets a third of the
	 * display width, e.g. 1080 px gives 360 px.
	 */
	private void initGridView() {
		ArrayList<String> classifyNameList = new ArrayList<String>();
		classifyNameList.add("实时跟踪");
		classifyNameList.add("历史轨迹");
        classifyNameList.add("电子栅栏");
        classifyNameList.add("消息中心");
        classifyNameList.add("设备列表");
		classifyNameList.add("设置");
        classifyNameList.add("周边导航");
        classifyNameList.add("绑定手表");
		ArrayList<Integer> classifyIconList = new ArrayList<Integer>();
		classifyIconList.add(R.drawable.icon_shishigenzong);
		classifyIconList.add(R.drawable.icon_lishiguiji);
        classifyIconList.add(R.drawable.dianzizhalan);
        classifyIconList.add(R.drawable.icon_shebeixiaoxi);
        classifyIconList.add(R.drawable.icon_shebeiliebiao);
        classifyIconList.add(R.drawable.icon_shezhi);
		classifyIconList.add(R.drawable.icon_zhoubiandaohang);
		// The binding entry reuses the device-list icon.
		classifyIconList.add(R.drawable.icon_shebeiliebiao);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth() / 3;

		WatchAdapter adapter = new WatchAdapter(this,
				classifyNameList, classifyIconList, width);
		mCalssifyGridView.setAdapter(adapter);
		mCalssifyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 按下时的背景为透明
		mCalssifyGridView.setOnItemClickListener(this);
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_watch;
	}

	@Override
	protected void initView() {
		mTitleView.setText("孩子在哪");
		mRightBtn.setVisibility(View.GONE);
		mCalssifyGridView = (GridView) findViewById(R.id.calssifygridview);
        mDeviceidText = (TextView) findViewById(R.id.deviceid);
		initGridView();

	}

	@Override
	protected void initData() {
        // The dialog is shown before the device-list request is sent with the current user's
        // token; the reply arrives in onComplete or onFailure while isGetList is still true.
        mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取数据中。。。");
        if (mDialog != null && !mDialog.isShowing()) {
          mDialog.show();
        }
        UserObj user = DianDianContext.getInstance().getCurrentUser();
        // Logs only whether a token exists, masking its value.
        Log.i("usertoken", "user.getToken() == " + (user.getToken() != null ? "***" : null));
        DianDianContext.getInstance().getDemoApi().getDevice(user.getToken(), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position is the index into the lists from initGridView. Cases 0–6 pass deviceId and
		// mDeviceObj. Case 4 uses request code 1 so the picked device comes back through
		// onActivityResult. Case 7 opens the binding screen without extras.
		switch (position) {
		case 0:
			Intent intent0 = new Intent(WatchActivity.this, ChildWhereActivity.class);
            intent0.putExtra("deviceId", mCurrentID);
            intent0.putExtra("mDeviceObj", mDeviceObj);
			startActivity(intent0);
			break;
		case 1:
			Intent intent1 = new Intent(WatchActivity.this, HistoryRouteSetActivity.class);
            intent1.putExtra("deviceId", mCurrentID);
            intent1.putExtra("mDeviceObj", mDeviceObj);
			startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(WatchActivity.this, PalingListActivity.class);
            intent2.putExtra("deviceId", mCurrentID);
            intent2.putExtra("mDeviceObj", mDeviceObj);
            startActivity(intent2);
			break;
		case 3:
			Intent intent = new Intent(WatchActivity.this, MessageCenterActivity.class);
            intent.putExtra("deviceId", mCurrentID);
            intent.putExtra("mDeviceObj", mDeviceObj);
            startActivity(intent);
			break;
        case 4:
            Intent deviceIntent  = new Intent(WatchActivity.this, DeviceListActivity.class);
            deviceIntent.putExtra("deviceId", mCurrentID);
            deviceIntent.putExtra("mDeviceObj", mDeviceObj);
            startActivityForResult(deviceIntent ,1);
            break;
		case 5:
			Intent intent5 = new Intent(WatchActivity.this, FindChildSettingActivity.class);
            intent5.putExtra("deviceId", mCurrentID);
            intent5.putExtra("mDeviceObj", mDeviceObj);
			startActivity(intent5);
			break;
        case 6:
            Intent intent6 = new Intent(WatchActivity.this, AmbitusSearchActivity.class);
            intent6.putExtra("deviceId", mCurrentID);
            intent6.putExtra("mDeviceObj", mDeviceObj);
            startActivity(intent6);
            break;
        case 7:
            Intent intent7 = new Intent(WatchActivity.this, AddDeviceActivity.class);
            startActivity(intent7);
            break;
		}

	}

    @Override
    public void onComplete(AbstractHttpRequestProcess request, final Object data) {
        // The network callback may run off the main thread, so dialog and view updates are posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            private ArrayList<DeviceObj> mData;
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                // A null payload only dismisses the dialog and changes nothing else.
                if (null != data) {
                    if (isGetList) {
                        mData = (ArrayList<DeviceObj>)data;
                        // An empty list leaves isGetList true and sends no status request, so no
                        // device becomes current.
                        if (mData.size() != 0) {
                            // The first device becomes current; its id string must parse as an int
                            // or parseInt throws.
                            mDeviceObj = mData.get(0);
                            mCurrentID = Integer.parseInt(mData.get(0).getDevice_id());
                            isGetList = false;
                            Toast.makeText(WatchActivity.this, "设备成功获取", 1000).show();
                            //开始获取状态
                            getDeviceStatus();
                        }
                    } else {
                        // In the status phase the payload is one DeviceObj carrying the status
                        // string.
                        DeviceObj obj = (DeviceObj)data;
                        setDeviceStatus(obj);
                        Toast.makeText(WatchActivity.this, "状态获取成功", 1000).show();
                    }
                }
            }
        });
    }

    /**
     * The name comes from mDeviceObj (the selected device), while state and battery come from obj
     * (the status reply).
     */
    private void setDeviceStatus(DeviceObj obj) {
        StringBuilder builder = new StringBuilder();
        builder.append(mDeviceObj.getDevice_name());
        // Status is "<state>-<rest>", e.g. "1-battery 80%" shows "<name> 运动 电量 80%". A state
        // outside 0–4 adds no state text, and a status without "-" shows the state alone.
        String[] spitArray = obj.getStatus().split("-");
        if (spitArray != null) {
            int state = Integer.parseInt(spitArray[0]);
            switch (state) {
                case 0:
                    builder.append(" 未启用");
                    break;
                case 1:
                    builder.append(" 运动");
                    break;
                case 2:
                    builder.append(" 静止");
                    break;
                case 3:
                    builder.append(" 离线");
                    break;
                case 4:
                    builder.append(" 欠费");
                    break;
            }
        }
        if (spitArray.length > 1) {
            String replaceElec = spitArray[1].replace("battery","电量");
            builder.append(" " + replaceElec);
        }
        mDeviceidText.setText(builder.toString());
    }

    /**
     * Clears isGetList before sending so the reply is parsed as a status. It is called both after
     * the list arrives and after a device is picked.
     */
    private void getDeviceStatus() {
        isGetList = false;
        DianDianContext.getInstance().getDemoApi().getDeviceStatus(String.valueOf(mCurrentID), this);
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
                // The failure text is chosen by phase: device list versus device status.
                if (isGetList) {
                    Toast.makeText(WatchActivity.this, "获取设备失败", 1000).show();
                } else {
                    Toast.makeText(WatchActivity.this, "获取设备状态失败", 1000).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is treated as a device pick. The device-list entry is the only
        // screen this activity starts for a result.
        if (resultCode == RESULT_OK && data != null) {
            mDeviceObj = (DeviceObj) data.getSerializableExtra("DeviceObj");
            mCurrentID = Integer.parseInt(mDeviceObj.getDevice_id());
            getDeviceStatus();
        }
    }
}
