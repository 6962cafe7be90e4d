/*
 * Lists site news in a pull-to-refresh list, starting from a "data" parcelable list extra. Pulling
 * down fetches the first page with cursor "0", and pulling up fetches the page after the last held
 * item's id. The isRefresh flag, set before each request, tells onComplete whether to replace or
 * append to mData, the list the adapter also holds. A tap opens the item's web page in the shared
 * detail screen with type "siteNews". A long press passes the parcelable item itself to
 * SiteNewsDetailActivity.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.adapter.ClassAndSchoolNotificationAdapter;
import com.study.dian.model.SitNewsObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.exception.BaseException;
import com.study.dian.net.network.AbstractHttpRequestProcess;
import com.study.dian.net.network.ApiCallback;
import com.studycirclelistviewlibrary.listview.PullToRefreshBase;
import com.studycirclelistviewlibrary.listview.PullToRefreshListView;

import java.util.ArrayList;

public class SiteNewsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,ApiCallback {

    private ClassAndSchoolNotificationAdapter<SitNewsObj> mAdapter;
    private ArrayList<SitNewsObj> mData;
    private PullToRefreshListView mRefreshListView;
    private TextView mTitle;
    /**
     * Set by refresh and loadMore just before each request and read in onComplete, so it reflects
     * the latest request sent.
     */
    private boolean isRefresh = true;
    @Override
    protected int setContentViewResId() {
        return R.layout.site_news_layout;
    }

    @Override
    protected void initView() {
        MyApplication.getInstance().addActivity(this);
         mTitle = mTitleView;
        mTitleView.setText("点点陪伴");
        initRefreshListView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mData = intent.getParcelableArrayListExtra("data");
        // A missing extra gives null; replacing it with an empty list keeps the size checks and
        // addAll calls below from needing null tests.
        if(mData==null) mData = new ArrayList<SitNewsObj>();
        // The adapter wraps mData itself, so changes to mData appear once notifyDataSetChanged is
        // called.
        mAdapter = new ClassAndSchoolNotificationAdapter<SitNewsObj>(this,mData);
        mRefreshListView.setAdapter(mAdapter);
    }
    private void refresh(){
        isRefresh = true;
        DianDianApi api = DianDianContext.getInstance().getDemoApi();
        api.getSiteNews(DianDianContext.getInstance().getUserFromCache().getToken(),"0",this);
    }

    private void loadMore(){
        isRefresh = false;
        String last_id = "0";
        // An empty list keeps the cursor at "0", so the first page is fetched and appended.
        if(mData.size()!=0){
            SitNewsObj obj = mData.get(mData.size()-1);
            last_id = obj.getId();
        }
        DianDianApi api = DianDianContext.getInstance().getDemoApi();
        api.getSiteNews(DianDianContext.getInstance().getUserFromCache().getToken(),last_id,this);

    }

    private void initRefreshListView(){
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
        // BOTH enables both gestures, each routed to its handler in the listener below.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnItemClickListener(this);
        // A long press opens the native detail, whose text can be copied.
        mRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SiteNewsActivity.this, SiteNewsDetailActivity.class);
                // As with taps, position-1 skips the header row. The whole item goes into the
                // intent, so the detail screen reads its fields straight from the extra.
                intent.putExtra("obj", mData.get(position-1));
                startActivity(intent);
                // Returning true marks the long press as consumed, so it is not also handled as a
                // click.
                return true;
            }
        });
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: an item with id "12" opens DIANDIAN_MAIN_HOST + "/site_news/12".
        Intent intent = new Intent(this,SchoolClassNotificationDetailActivity.class);
        intent.putExtra("type","siteNews");
        // the list view's first row is the pull-to-refresh header
        intent.putExtra("url",DianDianApi.DIANDIAN_MAIN_HOST + "/site_news/"+mData.get(position-1).getId());
        startActivity(intent);

    }

    public void back(View view){
        onBackPressed();
    }

    @Override
    public void onComplete(AbstractHttpRequestProcess request, final Object obj) {
        // Adapter and list changes must happen on the UI thread, so the reply is handled inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pull indicator is stopped first, whatever the reply holds.
                mRefreshListView.onRefreshComplete();
                if(obj!=null) {
                    // Example: with 5 items held, a refresh returning 4 leaves 4 rows, and a
                    // load-more returning 4 leaves 9.
                    if (isRefresh) mData.clear();
                    ArrayList<SitNewsObj> resultNews = (ArrayList<SitNewsObj>) obj;
                    mData.addAll(resultNews);
                    mAdapter.notifyDataSetChanged();
                    // An empty page, like a null reply below, shows the no-more-data toast.
                    if(resultNews.size()==0){
                        Toast.makeText(SiteNewsActivity.this,"没有更多数据了",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(SiteNewsActivity.this,"没有更多数据了",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onFailure(AbstractHttpRequestProcess request, final BaseException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure also stops the indicator, leaves mData untouched and shows the
                // exception's message.
                mRefreshListView.onRefreshComplete();
                Toast.makeText(SiteNewsActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }
}
