/*
 * Shows the watch on a Baidu map using two chained requests. initData asks for the location,
 * tagged "location". When it arrives, showWatch centres the map at zoom 17, adds a marker and asks
 * for the address of that point, tagged "address". The callbacks tell the two replies apart by
 * request.getRequestType(). showAddress puts the device name and address in an info window above
 * the marker and in the text below the map. The MapView receives the activity's onPause, onResume
 * and onDestroy, as the map SDK requires.
 */
package com.study.dian.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.study.dian.R;
import com.study.dian.model.DeviceObj;
import com.study.dian.model.watchDeviceObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

/**
 * 实时跟踪：先取手表位置("location")，再取该位置的地址("address")
 */
public class ChildWhereActivity extends WatchBaseActivity implements ApiCallback {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView mAddressText;
	private WaittingDialog mDialog;
	/**
	 * Zero means the intent had no deviceId, and then no request is sent.
	 */
	private int mDeviceId;
	/**
	 * Read from the intent; showAddress uses it for the device name.
	 */
	private DeviceObj mDeviceObj;
	/**
	 * Set by showWatch before the address request is sent, so showAddress can anchor the info
	 * window at it.
	 */
	private LatLng mLatLng; // 手表的位置

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_child_where;
	}

	@Override
	protected void initView() {
		mTitleView.setText("实时跟踪");
		mRightBtn.setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.resource_map);
		mBaiduMap = mMapView.getMap();
		mAddressText = (TextView) findViewById(R.id.address_text);
	}

	@Override
	protected void initData() {
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		mDeviceObj = (DeviceObj) getIntent().getSerializableExtra("mDeviceObj");
		if (mDeviceId == 0) {
			Toast.makeText(this, "您还没有绑定手表", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取数据中。。。");
			mDialog.show();
			DianDianContext.getInstance().getDemoApi()
					.getWatchLocation(String.valueOf(mDeviceId), "", this, "location");
		}
	}

	/**
	 * 地图移到手表的位置并加上marker
	 */
	private void showWatch(watchDeviceObj obj) {
		// Lat and lng arrive as strings; parseDouble throws NumberFormatException on non-numeric
		// text.
		mLatLng = new LatLng(Double.parseDouble(obj.getLat()), Double.parseDouble(obj.getLng()));
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(mLatLng).zoom(17.0f);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		mBaiduMap.addOverlay(new MarkerOptions().position(mLatLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		// The address request starts only after a location succeeds, so mLatLng is always set
		// before an address reply arrives.
		DianDianContext.getInstance().getDemoApi().getAddressByLatlng(obj.getLat(), obj.getLng(), this, "address");
	}

	/**
	 * 地址显示在marker上方的信息框和地图下方
	 */
	private void showAddress(String address) {
		// Inflated without a parent; only the inner TextView is turned into a bitmap for the info
		// window.
		View view = LayoutInflater.from(this).inflate(R.layout.route_window, null);
		TextView showmessage = (TextView) view.findViewById(R.id.showmessage);
		showmessage.setText(mDeviceObj.getDevice_name() + "\n" + address);
		// The negative y offset of -80 pixels lifts the window above the marker point.
		mBaiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(showmessage), mLatLng, -80, null));
		mAddressText.setText("当前位置：" + address);
	}

	@Override
	public void onComplete(final AbstractHttpRequestProcess request, final Object data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is nulled after the location reply, so the later address reply finds
				// it null and skips the dismissal.
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				watchDeviceObj obj = (watchDeviceObj) data;
				if ("location".equals(request.getRequestType())) {
					if (obj == null || obj.getLat() == null) {
						Toast.makeText(ChildWhereActivity.this, "获取位置失败", Toast.LENGTH_SHORT).show();
					} else {
						showWatch(obj);
					}
				} else if (obj != null) {
					showAddress(obj.getAddress());
				}
			}
		});
	}

	@Override
	public void onFailure(final AbstractHttpRequestProcess request, BaseException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				// The toast names which of the two steps failed, based on the request tag.
				Toast.makeText(ChildWhereActivity.this,
						"location".equals(request.getRequestType()) ? "获取位置失败" : "获取地址失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
