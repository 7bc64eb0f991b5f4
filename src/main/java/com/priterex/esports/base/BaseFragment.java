package com.priterex.esports.base;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类（子类自己实现 onCreateView）
 */
public class BaseFragment extends Fragment {
}
