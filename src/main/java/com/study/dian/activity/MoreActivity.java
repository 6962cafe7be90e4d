/*
 * Shows a web page, whose address comes from the launching intent's "url" extra, in the single
 * WebView of more_layout.
 */
package com.study.dian.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.study.dian.R;

/**
 * 更多：网页，页内链接在本 WebView 中打开
 */
public class MoreActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected int setContentViewResId() {
		return R.layout.more_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("更多");
		mWebView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient makes tapped links load in this WebView instead of being handed to
		// an external browser.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		// Relies on mWebView having been assigned in initView; the "url" extra goes straight to
		// loadUrl.
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void back(View view) {
		onBackPressed();
	}
}
