/*
 * Shows a watch's recorded track for a time window on a Baidu map, or falls back to the user's own
 * position when there is no track. initView binds the map and calls init, which centers on a
 * default coordinate and installs the marker-click handler. initData reads the device id, time
 * range and device object from the intent and starts an asynchronous route request with this
 * activity as the callback. onComplete either draws one marker per point plus a polyline and opens
 * the first point's info window, or starts a one-shot location fix that recenters the map. The
 * waiting dialog in mDialog is shared: whoever shows it, the next callback dismisses it and sets
 * it to null.
 */
package com.study.dian.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.study.dian.R;
import com.study.dian.model.DeviceObj;
import com.study.dian.model.HostoryRouteObj;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.study.dian.util.WaittingDialog;

import java.util.ArrayList;

public class HostoryRouteActivity extends WatchBaseActivity implements ApiCallback {
	/**
	 * Default map center, used by init before any route or location data exists.
	 */
	private double lat = 31.833784, lng = 117.211330;
	private BaiduMap mBaiduMap; // 地图对象
	private MapView mMapView; // 地图控件
	private LocationClient mLocClient; // 定位客户端
	public MyLocationListenner myListener = new MyLocationListenner(); // 定位监听器
	private LatLng mLatLng; // 当前定位到的位置
	private WaittingDialog mDialog; // 提示框
	private HostoryRouteObj mData; // 手表服务器返回过来的数据
	private double[][] datas = new double[40][2]; // 存储经纬坐标
	private BitmapDescriptor mMarkIcon; // marker
	private int mDeviceId;
	private String mStartTime, mEndTime;
	/**
	 * Route points in server order; drawRoute uses them as polyline vertices and drawHostoryRoute
	 * reads index 0 as the start point.
	 */
	ArrayList<LatLng> mListDatas = new ArrayList<LatLng>();
	ArrayList<Marker> mListMarkers = new ArrayList<Marker>();
	private InfoWindow mInfoWindow; // 点击Marker弹出当前的信息框
	private TextView mShowmessage; // 点击marker显示的文字内容
	private DeviceObj mDeviceObj; // 手表的信息

	/**
	 * 初始化地图位置及marker点击事件
	 */
	private void init() {
		// Must run after mBaiduMap is assigned; zoom 19 stays in effect later, because the route
		// view only moves the center.
		LatLng ll = new LatLng(lat, lng);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(19.0f);
		MapStatus mapStatus = builder.build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.animateMapStatus(u);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			public boolean onMarkerClick(Marker marker) {

				final LatLng position = marker.getPosition();
				View infoWindowView = LayoutInflater.from(HostoryRouteActivity.this).inflate(R.layout.route_window,
						null);
				mShowmessage = (TextView) infoWindowView.findViewById(R.id.showmessage);
				StringBuilder windowMessage = new StringBuilder();
				// drawHostoryRoute stores each point's list index as the marker's z-index, so this
				// maps the clicked marker back to its RouteObj in mData.
				HostoryRouteObj.RouteObj routeObj = mData.getDevices().get(marker.getZIndex());
				windowMessage.append(mDeviceObj.getDevice_name()).append("\n");
				windowMessage.append(routeObj.getPt()).append("\n");
				windowMessage.append("速度：").append(routeObj.getS()).append("\n");
				windowMessage.append("停留时间：").append(routeObj.getStm());
				mShowmessage.setText(windowMessage.toString());

				// The TextView is rendered into a bitmap and shown at the marker position, shifted
				// 80 pixels vertically.
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mShowmessage), position, -80, null);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the click as consumed.
				return true;
			}
		});
	}

	/**
	 * 画路线
	 */
	private void drawRoute() {
		OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(mListDatas);
		mBaiduMap.addOverlay(ooPolyline);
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
		// The client exists only if startLocation ran, which happens only when no route was found.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Null locations are ignored, so the dialog stays up until a real fix arrives.
			if (location != null) {
				Log.i("BDLocation", location.getCity() + "---" + location.getCityCode() + "---" + location.getStreet()
						+ "---" + location.getStreetNumber());
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				// Stopping after the first fix makes the map center once instead of following each
				// 1000 ms update.
				mLocClient.stop();
				addParentMark(location.getLatitude(), location.getLongitude());
				// Dismisses the "locating" dialog shown by startLocation.
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * 返回上一页
	 */
	public void back(View view) {
		this.onBackPressed();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_hostory_route;
	}

	@Override
	protected void initView() {
		mTitleView.setText("历史轨迹");
		mMapView = (MapView) findViewById(R.id.resource_map);
		mBaiduMap = mMapView.getMap();
		init();
	}

	@Override
	protected void initData() {
		mMarkIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// A missing extra gives 0, which is treated as "no watch bound" and skips the request.
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		mStartTime = getIntent().getStringExtra("startTime");
		mEndTime = getIntent().getStringExtra("endTime");
		mDeviceObj = (DeviceObj) getIntent().getSerializableExtra("mDeviceObj");
		if (mDeviceId == 0) {
			Toast.makeText(this, "您还没有绑定手表", Toast.LENGTH_LONG).show();
		} else {
			mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "获取数据中。。。");
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.show();
			}
			// The request is asynchronous; the result comes back through onComplete or onFailure,
			// which may run off the UI thread.
			DianDianContext.getInstance().getDemoApi()
					.getHostoryRoutes(String.valueOf(mDeviceId), mStartTime, mEndTime, HostoryRouteActivity.this);
		}

	}

	/**
	 * 定位当前的位置
	 */
	private void startLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		mDialog = new WaittingDialog(this, R.style.CustomDialogStyle, "正在定位您现在的位置。。。");
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开gps进行定位
		// The bd09ll coordinates match the Baidu map, so the fix can be used as a map position
		// without conversion.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * 将地图移动到指定位置
	 */
	private void addParentMark(double lat, double lng) {
		LatLng parentLatLng = new LatLng(lat, lng);
		MapStatus.Builder builder = new MapStatus.Builder();
		// Zoom 15 is wider than the default 19. setMapStatus jumps to the position without
		// animating.
		builder.target(parentLatLng).zoom(15.0f);
		MapStatus mapStatus = builder.build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
	}

	/**
	 * 绘制历史轨迹的各个点并显示第一个点的信息
	 */
	private void drawHostoryRoute(ArrayList<HostoryRouteObj.RouteObj> devices) {
		for (HostoryRouteObj.RouteObj item : devices) {
			// Coordinates arrive as strings; a non-numeric value makes parseDouble throw
			// NumberFormatException.
			LatLng point = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
			// The z-index holds the point's position in the list, and the click handler relies on
			// it.
			OverlayOptions ooA = new MarkerOptions().position(point).icon(mMarkIcon).zIndex(devices.indexOf(item))
					.draggable(true);
			Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
			mListDatas.add(point);
			mListMarkers.add(marker);
		}

		// Index 0 exists because onComplete only calls this with a non-empty list.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mListDatas.get(0));
		mBaiduMap.animateMapStatus(u);

		View windowView = LayoutInflater.from(this).inflate(R.layout.route_window, null);
		TextView showmessage = (TextView) windowView.findViewById(R.id.showmessage);
		StringBuilder windowMessage = new StringBuilder();
		HostoryRouteObj.RouteObj routeObj = devices.get(0);
		// Uses the same four-line text as the marker-click window.
		windowMessage.append(mDeviceObj.getDevice_name()).append("\n");
		windowMessage.append(routeObj.getPt()).append("\n");
		windowMessage.append("速度：").append(routeObj.getS()).append("\n");
		windowMessage.append("停留时间：").append(routeObj.getStm());
		showmessage.setText(windowMessage);

		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(showmessage), mListDatas.get(0), -80, null);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	public void onComplete(AbstractHttpRequestProcess request, final Object result) {
		// Hops to the UI thread because the map, dialog and toast must be touched there.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				// A null result keeps the previous mData; on the first load that is null, which
				// leads to the fallback.
				if (result != null) {
					mData = (HostoryRouteObj) result;
				}
				// Only state "0" with at least one point counts as success. With no usable route the
				// screen falls back to showing the user's own position.
				if (mData == null || (!mData.getState().equals("0")) || mData.getDevices() == null
						|| mData.getDevices().isEmpty()) {
					Toast.makeText(HostoryRouteActivity.this, "该时段没有历史轨迹", 1000).show();
					// Recenters on the user instead, keeping the dialog-show and dismiss cycle
					// going through the location listener.
					startLocation();

				} else {
					drawHostoryRoute(mData.getDevices());
					drawRoute();

				}
			}
		});
	}

	@Override
	public void onFailure(AbstractHttpRequestProcess request, BaseException exception) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Unlike the empty-route case, a failed request does not start location, so the
				// map stays at the default center.
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				Toast.makeText(HostoryRouteActivity.this, "获取轨迹失败", 1000).show();
			}
		});
	}
}
