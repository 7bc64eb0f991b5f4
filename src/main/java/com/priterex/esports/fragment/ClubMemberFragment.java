/*
 * Shows a club's members in a pull-to-refresh list whose footer sums up how many members and
 * administrators there are. The data comes from a POST of the club id, which is read from shared
 * preferences. initView inflates the layout, injects the views and attaches the footer. initData
 * must then store club_id before the first request, because every request sends it. Each
 * successful non-empty response replaces mItemBean, rebuilds the footer text and installs a new
 * adapter. A row tap takes the first element of that row's string array as the person id and opens
 * the member detail screen.
 */
package com.priterex.esports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.R;
import com.priterex.esports.adapter.ClubMemberAdapter;
import com.priterex.esports.bean.MembersItemBean;
import com.priterex.esports.ui.MemberDetailActivity;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部成员
 */
public class ClubMemberFragment extends BaseFragment{
	/**
	 * Filled by ViewUtils.inject in initView; it is null until then, so initData relies on
	 * initView having run first.
	 */
	@ViewInject(R.id.ptl_club_member)
	private PullToRefreshListView ptl_club_member;
	private TextView tv_member_textview;
	/**
	 * Last accepted response; the footer text and the row-tap handler both read it.
	 */
	private MembersItemBean mItemBean;
	/**
	 * Sent as the only request parameter; it is empty when nothing is stored under "club_id".
	 */
	private String club_id;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.club_member, null);
		ViewUtils.inject(this, view);
		//添加底部item
		ListView refreshView = ptl_club_member.getRefreshableView();
		View member_textview = LayoutInflater.from(getActivity()).inflate(R.layout.member_textview, null);
		tv_member_textview = (TextView) member_textview.findViewById(R.id.tv_member_textview);
		// The footer is added before any adapter is set, since older ListView versions reject
		// footers added after setAdapter; it takes the last list position, which the click handler
		// skips.
		refreshView.addFooterView(member_textview);
		
		return view;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		club_id = SharedPreferencesUtil.getStringData(getActivity(), "club_id", "");
		initData();
		
		// Only pull-down refresh is enabled, so the whole list is always reloaded and never paged.
		ptl_club_member.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		//刷新监听
		ptl_club_member.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
				// The refresh indicator is closed after one second whether or not a response has
				// arrived, which also covers the no-network case where no request is sent.
				ptl_club_member.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ptl_club_member.onRefreshComplete();
					}
				}, 1000);
			}
		});
		//点击item 对应点击事件
		ptl_club_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the pull-to-refresh header and the last position is the summary
				// footer, so only positions 1..size map to list rows. Position 1 is element 0,
				// hence position-1.
				if(!(position==mItemBean.data.list.size()+1)){
					// Element 0 of each member row array is passed on as the person id.
					String[] ss = mItemBean.data.list.get(position-1);
					LogUtils.e("-------ss[0]----------"+ss[0]);
					Intent intent = new Intent(getActivity(),MemberDetailActivity.class);
					intent.putExtra("person_id", ""+ss[0]);
					startActivity(intent);
				}
			}
		});
		
	}
/**
 * 数据请求，适配器
 */
	private void initData() {
		// A result of 0 from hasNetWork means no connection, so only a toast is shown and the
		// current list stays as it is.
		if(Utils.hasNetWork(context)==0){
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}else{
			HttpUtils hu = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("club_id", club_id);
			hu.send(HttpRequest.HttpMethod.POST, "http://www.sportsapp.example/app/public/club/person/jlbusergljson", params, new RequestCallBack<String>() {

				// Each initData call builds a new callback, so this adapter reference starts out
				// null for every request.
				private ClubMemberAdapter cAdapter = null;

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Closes the indicator as soon as the response arrives, ahead of the delayed
					// close set up in onRefresh.
					ptl_club_member.onRefreshComplete();
					LogUtils.e("----俱乐部成员---"+responseInfo.result);
					MembersItemBean bean = GsonUtil.jsonToBean(responseInfo.result, MembersItemBean.class);
					// The summary text and list are updated only for a non-empty successful
					// response. On an empty list the previous text and rows stay on screen, and
					// mItemBean keeps the list they show, which the row taps read.
					if(1==bean.code && bean.msg.equals("操作成功") && bean.data.list.size()>0){
						mItemBean = bean;
						
						String summary = "共"+mItemBean.data.list.size()+"位成员，管理员"+mItemBean.data.gly+"名";
						SpannableString sp = new SpannableString(summary);
						// The yellow spans are placed by counting characters. For 12 members and
						// gly "3" the text is "共12位成员，管理员3名": the first span covers indexes 1 to 3
						// ("12"). The second starts at 2+8=10, the length of "共", the digits and
						// "位成员，管理员", and ends at 11, covering "3".
						sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)), 1, new StringBuilder().append(mItemBean.data.list.size()).toString().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)), new StringBuilder().append(mItemBean.data.list.size()).toString().length()+8, new StringBuilder().append(mItemBean.data.list.size()).toString().length()+8+mItemBean.data.gly.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_member_textview.setText(sp);
						
						// A fresh list copied from the response is what the new adapter holds.
						List<String[]> mList = new ArrayList<String[]>();
						mList.clear();
						mList.addAll(mItemBean.data.list);
						cAdapter = new ClubMemberAdapter(getActivity(), mList);
						ptl_club_member.setAdapter(cAdapter);
						if(cAdapter == null){
							cAdapter = new ClubMemberAdapter(getActivity(), mList);
							ptl_club_member.setAdapter(cAdapter);
						}else{
							cAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
				}
			});
		}
		
		
	}
}
