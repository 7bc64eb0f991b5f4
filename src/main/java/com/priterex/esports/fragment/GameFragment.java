/*
 * Shows a static screen inflated from frg_game, and initData loads nothing.
 */
package com.priterex.esports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.priterex.esports.R;

public class GameFragment extends BaseFragment {
    @Override
    public View initView(LayoutInflater inflater) {
        View frg_game = inflater.inflate(R.layout.frg_game, null);

        return frg_game;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
