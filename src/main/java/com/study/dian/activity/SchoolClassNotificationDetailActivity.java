/*
 * Shows a web page in an embedded WebView. The "url" extra gives the page, and the "type" extra
 * picks the screen title. initView turns on JavaScript and sets a fallback title; initData then
 * sets the real title and loads the page. Links tapped inside the page open in the same WebView,
 * and the back key steps back through its history before it leaves the screen.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.study.dian.R;

public class SchoolClassNotificationDetailActivity extends BaseActivity {

    private WebView mWebView;
    @Override
    protected int setContentViewResId() {
        return R.layout.school_class_notification_detail;
    }

    @Override
    protected void initView() {
        MyApplication.getInstance().addActivity(this);
        mWebView =(WebView)findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mTitleView.setText("详情");
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String type = intent.getStringExtra("type");
        // A null or unmatched type, including the class notification case, falls through to the
        // last branch.
        if("school".equals(type)){
            mTitleView.setText("校园通知详情");
        }else if("siteNews".equals(type)){
            mTitleView.setText("点点陪伴详情");
        }else if("about".equals(type)){
            mTitleView.setText("关于校信点点");
        }else if("policy".equals(type)){
            mTitleView.setText("用户协议");
        }else{
            mTitleView.setText("班级通知详情");
        }
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when the WebView has history to return to; otherwise the
        // base handling runs and the screen closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void back(View view){
        onBackPressed();
    }
}
