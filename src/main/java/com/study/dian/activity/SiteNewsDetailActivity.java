/*
 * Shows one site news item passed as the "obj" parcelable extra, filling title, body and time from
 * its fields. initView binds the text views and attaches a long-press handler to the body.
 * initData then fills those views, so the binding must come first. A long press on the body opens
 * a dialog whose single button copies the body text to the clipboard.
 */
package com.study.dian.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.model.SitNewsObj;
import com.study.dian.util.TimeFormater;

public class SiteNewsDetailActivity extends BaseActivity {

    private TextView mTime,mTitle,mContent,mContentTitle;
    @Override
    protected int setContentViewResId() {
        return R.layout.site_news_detail_layout;
    }

    @Override
    protected void initView() {
        mTime = (TextView)findViewById(R.id.time);
        mTitle = (TextView)findViewById(R.id.title);
        mContent = (TextView)findViewById(R.id.content);
        mTitleView.setText("点点陪伴详情");
        mContentTitle = (TextView)findViewById(R.id.contenttitle);
        // Returning true below consumes the long press, so nothing else reacts to it.
        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showCopyOrDelDialong();
                return true;
            }
        });
    }

    public void showCopyOrDelDialong(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("点点操作");
        // The only button is the negative one, used here for copying; tapping it also dismisses
        // the dialog.
        builder.setNegativeButton("复制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // setText puts the body on the system clipboard as plain text.
                cm.setText(mContent.getText());
                Toast.makeText(SiteNewsDetailActivity.this, "已复制到剪切板", Toast.LENGTH_LONG).show();
            }
        });
        builder.show();
    }

    @Override
    protected void initData() {
       Intent intent = getIntent();
       SitNewsObj news = intent.getExtras().getParcelable("obj");
       mContent.setText(news.getBody());
       mContentTitle.setText(news.getTitle());
       // A null or empty created_at is replaced by "0" before formatting, so the formatter always
       // gets a non-empty string.
       mTime.setText(TimeFormater.formatLongStrToTimeStr(TextUtils.isEmpty(news.getCreated_at())?"0":news.getCreated_at()));
    }
    public void back(View view){
        onBackPressed();
    }
}
