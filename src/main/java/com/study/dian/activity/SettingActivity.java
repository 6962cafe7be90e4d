/*
 * Settings screen whose buttons call the public View-taking handlers. about opens the shared web
 * detail screen on the about page. phone starts a call, toChangePass opens the password screen,
 * and exitApp clears the stored "autoflag", closes the registered activities and opens
 * LoginActivity with isAuto false.
 */
package com.study.dian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.study.dian.R;
import com.study.dian.net.DianDianApi;

public class SettingActivity extends BaseActivity {

    @Override
    protected int setContentViewResId() {
        return R.layout.setting_layout;
    }

    @Override
    protected void initView() {
       MyApplication.getInstance().addActivity(this);
       mTitleView.setText("设置");
    }

    @Override
    protected void initData() {

    }

    public void about(View view){
        Intent intent = new Intent(this,SchoolClassNotificationDetailActivity.class);
        intent.putExtra("url",DianDianApi.DIANDIAN_MAIN_HOST + "/about");
        intent.putExtra("type","about");
        startActivity(intent);
    }

    public void back(View view){
        onBackPressed();
    }
    public void exitApp(View view){
        // "autoflag" is set to 0 before any activity is destroyed, and commit writes it
        // synchronously, so the value is saved before the screens close.
        SharedPreferences sp = getSharedPreferences("auto", Context.MODE_PRIVATE);
        sp.edit().putInt("autoflag", 0).commit();
        MyApplication.getInstance().destoryAllActivity();
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("isAuto",false);
        startActivity(intent);
    }
    public void phone(View view){
        // ACTION_CALL places the call directly instead of opening the dialer, and it needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        startActivity(intent);
    }
    public void toChangePass(View view){
        Intent intent = new Intent(this,ChangePassActivity.class);
        startActivity(intent);
    }
}
