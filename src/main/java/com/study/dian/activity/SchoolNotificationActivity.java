/*
 * Lists school notifications in a pull-to-refresh list, starting from a "data" parcelable list
 * extra and paging from the server. Pulling down requests the first page with cursor "0", and
 * pulling up requests the page after the last held item's id. Both requests pass this activity as
 * the callback. The isRefresh flag, set before each request, tells onComplete whether to replace
 * or append to mList, the same list the adapter displays. Tapping a row opens the detail screen on
 * that post's web page.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.ClassAndSchoolNotificationAdapter;
import com.study.dian.model.SchoolNotificationObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.studycirclelistviewlibrary.listview.PullToRefreshBase;
import com.studycirclelistviewlibrary.listview.PullToRefreshListView;

import java.util.ArrayList;

public class SchoolNotificationActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,ApiCallback {

    private  PullToRefreshListView mRefreshListView;
    private ClassAndSchoolNotificationAdapter<SchoolNotificationObj> mAdapter;
    private ArrayList<SchoolNotificationObj> mList;
    /**
     * Written by refresh and loadMore just before each request and read when a reply arrives, so
     * it follows the most recent request sent.
     */
    private boolean isRefresh = true;
    @Override
    protected int setContentViewResId() {
        return R.layout.school_notification_layout;
    }

    @Override
    protected void initView() {
        mTitleView.setText("校园通知");
        initRefreshListView();
    }
    private void refresh(){
        isRefresh = true;
        DianDianApi api = DianDianContext.getInstance().getDemoApi();
        api.getSchoolNotifications(DianDianContext.getInstance().getUserFromCache().getToken(),"0",this);
    }

    private void loadMore(){
        isRefresh = false;
        String last_id = "0";
        // With an empty list the cursor stays "0", the same as a refresh, so the first page is
        // fetched and appended to the empty list.
        if(mList.size()!=0){
            SchoolNotificationObj obj = mList.get(mList.size()-1);
            last_id = obj.getId();
        }
        DianDianApi api = DianDianContext.getInstance().getDemoApi();
        api.getSchoolNotifications(DianDianContext.getInstance().getUserFromCache().getToken(),last_id,this);

    }
    private void initRefreshListView(){
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
        // BOTH enables the pull-down and pull-up gestures, which reach refresh and loadMore
        // through the listener below.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refresh();

            }

            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadMore();

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent =getIntent();
        mList = intent.getParcelableArrayListExtra("data");
        // A missing extra gives null; swapping in an empty list lets loadMore and onComplete use
        // mList without null checks.
        if(mList==null) mList = new ArrayList<SchoolNotificationObj>();
        // The adapter holds this same list object, so later changes to mList appear once
        // notifyDataSetChanged is called.
        mAdapter = new ClassAndSchoolNotificationAdapter<SchoolNotificationObj>(this,mList);
        mRefreshListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list view's first row is the pull-to-refresh header
        SchoolNotificationObj obj = mList.get(position-1);
        // For example, a post with id "7" opens DIANDIAN_MAIN_HOST + "/posts/7", and the type
        // "school" gives the detail screen its school title.
        Intent intent = new Intent(this,SchoolClassNotificationDetailActivity.class);
        intent.putExtra("url",DianDianApi.DIANDIAN_MAIN_HOST + "/posts/"+obj.getId());
        intent.putExtra("type","school");
        startActivity(intent);

    }

    public void back(View view){
        onBackPressed();
    }

    @Override
    public void onComplete(AbstractHttpRequestProcess request, final Object obj) {
        // List and adapter changes must run on the UI thread, so the reply is handled inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator is stopped first, whatever the result.
                mRefreshListView.onRefreshComplete();
                if(obj!=null) {
                    if (isRefresh) mList.clear();
                    // Example: with 3 items held, a refresh returning 10 leaves 10 rows, while a
                    // load-more returning 10 leaves 13.
                    ArrayList<SchoolNotificationObj> resultNotifications = (ArrayList<SchoolNotificationObj>) obj;
                    mList.addAll(resultNotifications);
                    mAdapter.notifyDataSetChanged();
                    // An empty page and a null result both show the same no-more-data toast.
                    if(resultNotifications.size()==0){
                        Toast.makeText(SchoolNotificationActivity.this,"没有更多数据了",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(SchoolNotificationActivity.this,"没有更多数据了",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onFailure(AbstractHttpRequestProcess request, final BaseException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the indicator is stopped as well, the list stays unchanged, and the
                // exception's message is shown.
                mRefreshListView.onRefreshComplete();
                Toast.makeText(SchoolNotificationActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }
}
