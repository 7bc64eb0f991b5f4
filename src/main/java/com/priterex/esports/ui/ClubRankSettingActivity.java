/*
 * Lets the user pick one title for a club member and save it. onCreate reads club_id, person_id
 * and the current title from the Intent. initData then posts a request for the club's titles,
 * marks the one whose name matches the current title and shows the list through ClubRankAdapter.
 * Tapping a row makes it the only checked item and records its code and name in grade and txname.
 * The confirm button posts grade and, on success, returns txname to the caller with RESULT_OK and
 * closes.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.AddClubBackBean;
import com.priterex.esports.bean.ClubRankBean;
import com.priterex.esports.utils.GlobalConfig;
import com.priterex.esports.utils.GsonUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 军团头衔设置
 */
public class ClubRankSettingActivity extends Activity implements View.OnClickListener {

	private PullToRefreshListView ptl_club_rank;

	/**
	 * grade and txname track the selected title. grade stays null until a title is matched or
	 * tapped, and the confirm button checks for that.
	 */
	private String club_id, person_id, grade, touxian, txname;

	/**
	 * Filled from the response and indexed by the click listener, so row positions map onto it
	 * after the one-row offset.
	 */
	private List<ClubRankBean.ClubRank> clist = new ArrayList<ClubRankBean.ClubRank>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clubranksetting);
		club_id = getIntent().getStringExtra("club_id");
		person_id = getIntent().getStringExtra("person_id");
		touxian = getIntent().getStringExtra("touxian");

		initView();
		initData();

	}

	private void initData() {
		OkHttpUtils.post().url("http://www.club-app.example/api/public/club/person/totxjson")
				.addParams("username", GlobalConfig.VALUE_LOGINUSER)
				.addParams("club_id", club_id).addParams("person_id", person_id).build()
				.execute(new StringCallback() {

					private ClubRankAdapter cRankAdapter;

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("------头衔-------" + response);
						ClubRankBean gRankBean = GsonUtil.jsonToBean(response, ClubRankBean.class);
						if (1 == gRankBean.code) {
							// An empty title list leaves the screen empty and sets no click
							// listener.
							if (gRankBean.data.txlist.size() > 0) {
								clist.clear();
								clist.addAll(gRankBean.data.txlist);
								// Every title whose name equals the passed-in title is checked,
								// and if several match, the last one sets grade and txname. If
								// none match, grade stays null until a tap.
								for (int i = 0; i < clist.size(); i++) {
									if (clist.get(i).name.equals(touxian)) {
										clist.get(i).ischecked = true;
										grade = clist.get(i).MANUALLYCODE;
										txname = clist.get(i).name;
									}
								}
								cRankAdapter = new ClubRankAdapter(ClubRankSettingActivity.this, clist);
								ptl_club_rank.setAdapter(cRankAdapter);
								if (cRankAdapter == null) {
									cRankAdapter = new ClubRankAdapter(ClubRankSettingActivity.this, clist);
									ptl_club_rank.setAdapter(cRankAdapter);
								} else {
									cRankAdapter.notifyDataSetChanged();
								}

								ptl_club_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// The click position counts one row before the first
										// title, so position 1 maps to clist index 0. Each tap
										// checks only that row and clears all others, leaving
										// exactly one title selected.
										grade = clist.get(position - 1).MANUALLYCODE;
										txname = clist.get(position - 1).name;
										clist.get(position - 1).ischecked = true;
										for (int i = 0; i < clist.size(); i++) {
											if ((position - 1) == i) {
												clist.get(i).ischecked = true;
												cRankAdapter.notifyDataSetChanged();
											} else {
												clist.get(i).ischecked = false;
												cRankAdapter.notifyDataSetChanged();
											}
										}

									}
								});
							}
						}
					}

					// Load failures are silent, and the list simply stays empty.
					@Override
					public void onError(Call call, Exception e, int id) {
					}
				});
	}

	private void initView() {
		TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setText("头衔设置");
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		ptl_club_rank = (PullToRefreshListView) findViewById(R.id.ptl_club_rank);
		ptl_club_rank.setMode(PullToRefreshBase.Mode.DISABLED); // mode为DISABLED是上下都不能刷新,mode为BOTH是上下都能刷新
		//确定
		TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_sure.setVisibility(View.VISIBLE);
		tv_sure.setText("确定");
		tv_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_sure:
			// With no title matched or tapped there is no grade to send, so only a prompt is
			// shown.
			if (grade == null) {
				Toast.makeText(getApplicationContext(), "请选择头衔", Toast.LENGTH_SHORT).show();
				break;
			}
			OkHttpUtils.post().url("http://www.club-app.example/api/public/club/person/dotxjson")
					.addParams("username", GlobalConfig.VALUE_LOGINUSER)
					.addParams("club_id", club_id).addParams("grade", grade).addParams("person_id", person_id).build()
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							Toast.makeText(getApplicationContext(), "操作异常", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponse(String response, int id) {
							LogUtils.e("-----response-------" + response);
							LogUtils.e("-----grade-------" + grade);
							LogUtils.e("-----club_id-------" + club_id);
							AddClubBackBean aBean = GsonUtil.jsonToBean(response, AddClubBackBean.class);
							// Success needs code 1 and the success text. The caller then receives
							// txname under the key "txname", which its onActivityResult shows.
							// Other replies only toast the server message and keep this screen
							// open.
							if (1 == aBean.code && aBean.msg.equals("操作成功")) {
								Intent result = new Intent();//利用intent作为媒介来传值
								result.putExtra("txname", txname);
								setResult(Activity.RESULT_OK, result);
								finish();
								Toast.makeText(getApplicationContext(), aBean.msg, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), aBean.msg, Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Draws each title row with its name and a selected or unselected image chosen from ischecked.
	 */
	public class ClubRankAdapter extends MyBaseAdapter<ClubRankBean.ClubRank> {

		private RankHolder rankHolder;

		public ClubRankAdapter(Context context, List<ClubRankBean.ClubRank> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Recycled rows reuse the RankHolder stored as the view tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				rankHolder = new RankHolder();
				convertView = View.inflate(context, R.layout.item_clubrank, null);
				rankHolder.tv_rankname = (TextView) convertView.findViewById(R.id.tv_rankname);
				rankHolder.cb_clubrank = (TextView) convertView.findViewById(R.id.cb_clubrank);
				convertView.setTag(rankHolder);
			} else {
				rankHolder = (RankHolder) convertView.getTag();
			}
			rankHolder.tv_rankname.setText(list.get(position).name);
			if (list.get(position).ischecked) {
				rankHolder.cb_clubrank.setBackgroundResource(R.drawable.select);
			} else {
				rankHolder.cb_clubrank.setBackgroundResource(R.drawable.selectno);
			}
			return convertView;
		}

	}

	/**
	 * Caches the two views of one row so getView can skip lookups on recycled rows.
	 */
	class RankHolder {
		TextView tv_rankname;
		TextView cb_clubrank;
	}
}
