/*
 * Hosts a three-tab bar whose tabs swap a child fragment in the fl_miniweb_three container: the
 * first tab shows NoticeFragment, the second GameFragment and the third GuiZeFragment. The
 * selected tab is painted darkgreen and the other two green, and initView sets up the first tab's
 * state before any click arrives. The tabs and the child fragment manager are captured in initView
 * and reused by onClick, so onClick relies on initView having run. Every selection builds a new
 * child instance, so a child's state is not kept when the user returns to its tab.
 */
package com.priterex.esports.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.priterex.esports.R;

public class MiniWebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab containers; they are also the click sources whose ids pick the branch in onClick.
     */
    private LinearLayout ll_miniweb_1;
    private LinearLayout ll_miniweb_2;
    private LinearLayout ll_miniweb_3;
    /**
     * Most recently created child fragment; each tab switch overwrites it with a new instance.
     */
    private Fragment fragment;
    /**
     * Child manager, so the tab fragments live inside this fragment's lifecycle and container
     * rather than the activity's.
     */
    private FragmentManager childFragmentManager;


    @Override
    public View initView(LayoutInflater inflater) {
        View frg_miniweb = inflater.inflate(R.layout.frg_miniweb, null);

        ll_miniweb_1 = (LinearLayout) frg_miniweb.findViewById(R.id.ll_miniweb_1);
        ll_miniweb_2 = (LinearLayout) frg_miniweb.findViewById(R.id.ll_miniweb_2);
        ll_miniweb_3 = (LinearLayout) frg_miniweb.findViewById(R.id.ll_miniweb_3);

        ll_miniweb_1.setOnClickListener(this);
        ll_miniweb_2.setOnClickListener(this);
        ll_miniweb_3.setOnClickListener(this);

        // Fetched before the first transaction below and kept for onClick, which reuses it for
        // every later switch.
        childFragmentManager = getChildFragmentManager();
        ll_miniweb_1.setBackgroundColor(getResources().getColor(R.color.darkgreen));
        ll_miniweb_2.setBackgroundColor(getResources().getColor(R.color.green));
        ll_miniweb_3.setBackgroundColor(getResources().getColor(R.color.green));
        // Default selection repeats the ll_miniweb_1 branch of onClick, so the screen opens on the
        // notice tab.
        fragment = new NoticeFragment();
        // replace drops whatever child currently sits in fl_miniweb_three and adds the new one;
        // commit schedules the transaction instead of running it immediately.
        childFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_miniweb_three,fragment).commit();

        return frg_miniweb;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Each case repaints all three tabs so that exactly one is darkgreen, then swaps in that
        // tab's child; tapping the tab that is already selected still builds a fresh instance.
        switch (v.getId()) {

            case R.id.ll_miniweb_1:
                ll_miniweb_1.setBackgroundColor(getResources().getColor(R.color.darkgreen));
                ll_miniweb_2.setBackgroundColor(getResources().getColor(R.color.green));
                ll_miniweb_3.setBackgroundColor(getResources().getColor(R.color.green));
                fragment = new NoticeFragment();
                childFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_miniweb_three,fragment).commit();
                break;
            case R.id.ll_miniweb_2:
                ll_miniweb_1.setBackgroundColor(getResources().getColor(R.color.green));
                ll_miniweb_2.setBackgroundColor(getResources().getColor(R.color.darkgreen));
                ll_miniweb_3.setBackgroundColor(getResources().getColor(R.color.green));
                fragment = new GameFragment();
                childFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_miniweb_three,fragment).commit();
                break;
            case R.id.ll_miniweb_3:
                ll_miniweb_1.setBackgroundColor(getResources().getColor(R.color.green));
                ll_miniweb_2.setBackgroundColor(getResources().getColor(R.color.green));
                ll_miniweb_3.setBackgroundColor(getResources().getColor(R.color.darkgreen));
                fragment = new GuiZeFragment();
                childFragmentManager.beginTransaction().remove(fragment).replace(R.id.fl_miniweb_three,fragment).commit();
                break;
        }
    }
}
