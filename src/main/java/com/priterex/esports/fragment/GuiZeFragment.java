/*
 * Builds a static screen from the frg_guize layout and looks up the TextView for each listed item
 * by id; initData and the click handler take no action, so everything shown comes from the layout.
 */
package com.priterex.esports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priterex.esports.R;
import com.lidroid.xutils.ViewUtils;

public class GuiZeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Supplies the fragment's root view; inflating with a null parent means the root's layout_*
     * attributes are not resolved against any container.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View frg_guize = inflater.inflate(R.layout.frg_guize, null);
        // Each lookup casts to TextView, so a view with that id of another type throws
        // ClassCastException here, while a missing id just yields null.
        TextView rouliqiu = (TextView) frg_guize.findViewById(R.id.tv_rouliqiu);
        TextView mulan = (TextView) frg_guize.findViewById(R.id.tv_mulan);
        TextView qiaopai = (TextView) frg_guize.findViewById(R.id.tv_qiaopai);
        TextView taijijian = (TextView) frg_guize.findViewById(R.id.tv_taijijian);
        TextView lunhua = (TextView) frg_guize.findViewById(R.id.tv_lunhua);
        TextView cheliang = (TextView) frg_guize.findViewById(R.id.tv_cheliang);
        TextView hanghai = (TextView) frg_guize.findViewById(R.id.tv_hanghai);
        TextView hangkong = (TextView) frg_guize.findViewById(R.id.tv_hangkong);
        TextView taiqiu = (TextView) frg_guize.findViewById(R.id.tv_taiqiu);
        TextView baolingqiu = (TextView) frg_guize.findViewById(R.id.tv_baolingqiu);
        TextView menqiu = (TextView) frg_guize.findViewById(R.id.tv_menqiu);
        TextView bahe = (TextView) frg_guize.findViewById(R.id.tv_bahe);
        TextView guojixiangqi = (TextView) frg_guize.findViewById(R.id.tv_guojixiangqi);
        TextView weiqi = (TextView) frg_guize.findViewById(R.id.tv_weiqi);
        TextView diaoyu = (TextView) frg_guize.findViewById(R.id.tv_diaoyu);
        TextView xiangqi = (TextView) frg_guize.findViewById(R.id.tv_xiangqi);
        TextView wangqiu = (TextView) frg_guize.findViewById(R.id.tv_wangqiu);
        TextView yumaoqiu = (TextView) frg_guize.findViewById(R.id.tv_yumaoqiu);
        TextView zuqiu = (TextView) frg_guize.findViewById(R.id.tv_zuqiu);
        TextView paiqiu = (TextView) frg_guize.findViewById(R.id.tv_paiqiu);
        TextView pingpangqiu = (TextView) frg_guize.findViewById(R.id.tv_pingpangqiu);
        TextView lanqiu = (TextView) frg_guize.findViewById(R.id.tv_lanqiu);
        TextView longzhou = (TextView) frg_guize.findViewById(R.id.tv_longzhou);
        TextView shouqiu = (TextView) frg_guize.findViewById(R.id.tv_shouqiu);
        TextView youyong = (TextView) frg_guize.findViewById(R.id.tv_youyong);
        TextView tianjin = (TextView) frg_guize.findViewById(R.id.tv_tianjin);

        // xUtils scans this fragment for its view and event annotations and resolves them against
        // frg_guize, so it must run after inflation and before the view is returned.
        ViewUtils.inject(this,frg_guize);

        return frg_guize;
    }

    /**
     * Nothing to load; the content is fixed in the layout.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The switch lists no ids, so a click routed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
