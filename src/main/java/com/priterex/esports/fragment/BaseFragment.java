/*
 * Splits fragment startup into two steps: onCreateView stores the host activity as context and
 * takes the subclass's view from initView, then onActivityCreated calls initData. Data loading
 * therefore runs only after the view exists and the activity is attached.
 */
package com.priterex.esports.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：initView 建界面，initData 加载数据
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData(Bundle savedInstanceState);
}
