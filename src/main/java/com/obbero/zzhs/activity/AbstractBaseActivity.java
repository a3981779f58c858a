package com.obbero.zzhs.activity;

import android.app.Activity;

/**
 * 界面基类
 */
public abstract class AbstractBaseActivity extends Activity {
}
