package com.study.dian.activity;

/**
 * 找孩子（手表）各界面的基类
 */
public abstract class WatchBaseActivity extends BaseActivity {
}
