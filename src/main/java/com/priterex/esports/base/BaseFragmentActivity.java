package com.priterex.esports.base;

import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity 基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
