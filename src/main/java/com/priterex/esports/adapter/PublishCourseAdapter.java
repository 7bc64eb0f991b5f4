/*
 * Lists the courses a user has published, one course_list row each, with name, sign-up window,
 * schedule, place, content, price and the signed-up count out of the planned total. The two action
 * buttons get their text from the course status kczt, the signed-up count, and a comparison of the
 * sign-up start and end times against currtime. Their click handlers dispatch on that text.
 * Confirmed revoke and close actions post to the server with the username read from shared
 * preferences in getView. On a success code they set kczt locally and call notifyDataSetChanged,
 * so getView redraws the row from the new status.
 */
package com.priterex.esports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.base.MyBaseAdapter;
import com.priterex.esports.bean.CancleBean;
import com.priterex.esports.bean.PublishCourseBean;
import com.priterex.esports.ui.ChangeCourseActivity;
import com.priterex.esports.ui.CoursePersonActivity;
import com.priterex.esports.utils.GsonUtil;
import com.priterex.esports.utils.SharedPreferencesUtil;
import com.priterex.esports.views.ConfirmDialog;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;

public class PublishCourseAdapter extends MyBaseAdapter<PublishCourseBean.CourseList> {
	private PCHolder pholder;
	/**
	 * Read from shared preferences in each getView and used by the listeners and oversign, so
	 * requests carry the value from the most recent bind.
	 */
	private String username;
	/**
	 * Reference time in yyyy-MM-dd HH:mm:ss form, fixed at construction; each row's button state
	 * is computed against it, not the device clock.
	 */
	private String currtime;

	public PublishCourseAdapter(Context context, List<PublishCourseBean.CourseList> list,
			String currtime) {
		super(context, list);
		this.currtime = currtime;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			pholder = new PCHolder();
			convertView = View.inflate(context, R.layout.course_list, null);
			pholder.tv_pcourse_name = (TextView) convertView
					.findViewById(R.id.tv_pcourse_name);
			pholder.tv_pcourse_signbegaintime = (TextView) convertView
					.findViewById(R.id.tv_pcourse_signbegaintime);
			pholder.tv_pcourse_signovertime = (TextView) convertView
					.findViewById(R.id.tv_pcourse_signovertime);
			pholder.tv_pcourse_courseorder = (TextView) convertView
					.findViewById(R.id.tv_pcourse_courseorder);
			pholder.tv_pcourse_place = (TextView) convertView
					.findViewById(R.id.tv_pcourse_place);
			pholder.tv_pcourse_content = (TextView) convertView
					.findViewById(R.id.tv_pcourse_content);
			pholder.tv_pcourse_price = (TextView) convertView
					.findViewById(R.id.tv_pcourse_price);
			pholder.tv_pcourse_personnumber = (TextView) convertView
					.findViewById(R.id.tv_pcourse_personnumber);
			pholder.tv_pcourse_totalnumber = (TextView) convertView
					.findViewById(R.id.tv_pcourse_totalnumber);
			pholder.bt_closed = (TextView) convertView
					.findViewById(R.id.bt_closed);
			pholder.bt_change = (TextView) convertView
					.findViewById(R.id.bt_change);
			convertView.setTag(pholder);
		} else {
			pholder = (PCHolder) convertView.getTag();
		}

		pholder.tv_pcourse_name.setText(list.get(position).kcname);
		pholder.tv_pcourse_signbegaintime.setText("报名开始："
				+ list.get(position).bmkssj);
		pholder.tv_pcourse_signovertime.setText("报名截止："
				+ list.get(position).bmjzsj);
		pholder.tv_pcourse_courseorder.setText("课时安排：" + list.get(position).kss);
		pholder.tv_pcourse_place.setText("上课地点：" + list.get(position).skdz);
		pholder.tv_pcourse_content.setText("课程内容：" + list.get(position).kcnron);
		pholder.tv_pcourse_personnumber.setText(list.get(position).ybmrs + "");// 已报名人数
		pholder.tv_pcourse_totalnumber.setText("/" + list.get(position).jhzsrs
				+ "人");// 共计人数
		// 课程定价
		pholder.tv_pcourse_price.setText("￥" + list.get(position).kcprice + "元");

		// 根据报名时间和人数设置按钮状态
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// kczt 0 is a running course; 1 (revoked) and 2 (closed, also what oversign sets) only
		// show the ended button.
		if (list.get(position).kczt == 0) {// 进行中
			try {
				// Someone has signed up and currtime lies strictly between the sign-up start and
				// end: the left button is hidden and the right one offers only closing sign-up.
				if (list.get(position).ybmrs > 0
						&& df.parse(currtime).getTime()
								- df.parse(list.get(position).bmkssj).getTime() > 0
						&& df.parse(list.get(position).bmjzsj).getTime()
								- df.parse(currtime).getTime() > 0) {// 有人报名、报名已开始、报名未截止
					pholder.bt_closed.setVisibility(View.GONE);
					pholder.bt_change.setText("截止");
					pholder.bt_change
							.setBackgroundResource(R.drawable.change_coursebg);
				} else if (df.parse(list.get(position).bmkssj).getTime()
						- df.parse(currtime).getTime() > 0
						&& list.get(position).ybmrs == 0) {// 报名未开始,无人报名
					// The sign-up start is still ahead of currtime and nobody has signed up:
					// revoke on the left and edit on the right are both offered.
					pholder.bt_closed.setVisibility(View.VISIBLE);
					pholder.bt_closed.setText("撤销");
					pholder.bt_change.setText("修改");
					pholder.bt_change
							.setBackgroundResource(R.drawable.change_coursebg);
				} else if (list.get(position).ybmrs == 0
						&& df.parse(currtime).getTime()
								- df.parse(list.get(position).bmkssj).getTime() > 0
						&& df.parse(list.get(position).bmjzsj).getTime()
								- df.parse(currtime).getTime() > 0) {// 无人报名、报名已开始、报名未截止
					// Nobody has signed up and the window is open: the left button closes sign-up
					// and the right one still edits.
					pholder.bt_closed.setVisibility(View.VISIBLE);
					pholder.bt_closed.setText("截止");
					pholder.bt_change.setText("修改");
					pholder.bt_change
							.setBackgroundResource(R.drawable.change_coursebg);
				} else {// 已截止
					// Everything else lands here, including equal timestamps because all tests are
					// strict; for example ybmrs 3 with the start an hour after currtime fails the
					// first test on time and the next two on count, so it shows as closed.
					pholder.bt_closed.setVisibility(View.GONE);
					pholder.bt_change.setText("已截止");
					pholder.bt_change
							.setBackgroundResource(R.drawable.button_huodongend);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// Any unparsable time shows the row as closed, though with the editable background
				// rather than the ended one.
				pholder.bt_closed.setVisibility(View.GONE);
				pholder.bt_change.setText("已截止");
				pholder.bt_change
						.setBackgroundResource(R.drawable.change_coursebg);
			}
		} else if (list.get(position).kczt == 1) {// 已撤销
			pholder.bt_closed.setVisibility(View.GONE);
			pholder.bt_change
					.setBackgroundResource(R.drawable.button_huodongend);
			pholder.bt_change.setText("已撤销");
		} else {// 已截至
			pholder.bt_closed.setVisibility(View.GONE);
			pholder.bt_change.setText("已截止");
			pholder.bt_change
					.setBackgroundResource(R.drawable.button_huodongend);
		}

		username = SharedPreferencesUtil
				.getStringData(context, "username", "");
		// The handler reads the button's current text, so whatever getView wrote decides between
		// revoke and close.
		pholder.bt_closed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if ("撤销".equals(((TextView) v).getText().toString())) {
					final ConfirmDialog confirmDialog = new ConfirmDialog(
							context, R.drawable.ic_warn, "是否确定撤销？", "确定",
							"取消", 1);
					confirmDialog.show();
					confirmDialog
							.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

								@Override
								public void doConfirm() {
									confirmDialog.dismiss();
									// On confirm, posts fwly 2, username and kcid to the stop
									// endpoint; a code of 1 marks the course revoked.
									OkHttpUtils
											.post()
											.url("http://www.sportsapp.example"
													+ "/etiyu/public/zjl/kcb/stopkc")
											.addParams("fwly", "2")
											.addParams("username", username)
											.addParams("kcid",
													list.get(position).kcid)
											.build()
											.execute(new StringCallback() {

														@Override
														public void onError(
																Call call,
																Exception e,
																int id) {
															Toast.makeText(
																	context,
																	"撤销失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}

														@Override
														public void onResponse(
																String response,
																int id) {
															CancleBean cBean = GsonUtil
																	.jsonToBean(
																			response,
																			CancleBean.class);
															if (cBean.code == 1) {
																Toast.makeText(
																		context,
																		"撤销成功",
																		Toast.LENGTH_SHORT)
																		.show();
																((TextView) v)
																		.setText("已撤销");
																// Setting kczt before notifyDataSetChanged makes the
																// rebind draw the revoked state, hiding this button;
																// the text and background set just above only show
																// until then.
																list.get(
																		position).kczt = 1;
																v.setBackgroundResource(R.drawable.button_huodongend);
																notifyDataSetChanged();
															} else {
																Toast.makeText(
																		context,
																		cBean.msg
																				+ "撤销失败",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														};
													});
								}

								@Override
								public void doCancel() {
									confirmDialog.dismiss();
								}
							});
				} else if ("截止".equals(((TextView) v).getText().toString())) {
					final ConfirmDialog confirmDialog = new ConfirmDialog(
							context, R.drawable.ic_warn, "是否确定截止报名？", "确定",
							"取消", 1);
					confirmDialog.show();
					confirmDialog
							.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

								@Override
								public void doConfirm() {
									confirmDialog.dismiss();
									// Closing from the left button uses the same oversign request
									// as closing from the right button.
									oversign(position, v);// 课程报名截止
								}

								@Override
								public void doCancel() {
									confirmDialog.dismiss();
								}
							});
				}
			}
		});

		pholder.bt_change.setOnClickListener(new View.OnClickListener() {// 修改

					@Override
					public void onClick(final View v) {

						// Editing first fetches the course from updateGetkc and hands the raw
						// response string to ChangeCourseActivity under changecourse, so the
						// screen opens only once a response arrives.
						if ("修改".equals(((TextView) v).getText().toString())) {
							OkHttpUtils
									.post()
									.url("http://www.sportsapp.example"
											+ "/etiyu/public/zjl/kcb/updateGetkc")
									.addParams("fwly", "2")
									.addParams("username", username)
									.addParams("id", list.get(position).kcid)
									.build().execute(new StringCallback() {

										@Override
										public void onError(Call call,
												Exception e, int id) {

										}

										@Override
										public void onResponse(String response,
												int id) {
											Intent intent = new Intent(
													context,
													ChangeCourseActivity.class);
											// NEW_TASK lets the start succeed when context is not
											// an Activity.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.putExtra("changecourse",
													response);
											context.startActivity(intent);
										}
									});
						} else if ("截止".equals(((TextView) v).getText()
								.toString())) {
							final ConfirmDialog confirmDialog = new ConfirmDialog(
									context, R.drawable.ic_warn, "是否确定截止报名？",
									"确定", "取消", 1);
							confirmDialog.show();
							confirmDialog
									.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

										@Override
										public void doConfirm() {
											confirmDialog.dismiss();
											oversign(position, v);// 课程报名截止
										}

										@Override
										public void doCancel() {
											confirmDialog.dismiss();
										}
									});
						}
					}
				});

		// Tapping the row body opens the signed-up people screen for this course's kcid.
		convertView.findViewById(R.id.ll_pcourse).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent cpintent = new Intent(context,
								CoursePersonActivity.class);
						cpintent.putExtra("kcid", list.get(position).kcid);
						cpintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(cpintent);
					}
				});
		return convertView;
	}

	/** 课程报名截止 */
	private void oversign(final int position, final View v) {
		// Posts fwly 2, username and kcid to the sign-up stop endpoint; on code 1 sets kczt to 2
		// so the rebind shows the row as closed, otherwise toasts the server's msg with a failure
		// note.
		OkHttpUtils
				.post()
				.url("http://www.sportsapp.example"
						+ "/etiyu/public/zjl/kcb/kcBmStop").addParams("fwly", "2")
				.addParams("username", username)
				.addParams("kcid", list.get(position).kcid).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(context, "截止失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("---" + response);
						CancleBean cBean = GsonUtil.jsonToBean(response,
								CancleBean.class);
						if (cBean.code == 1) {
							Toast.makeText(context, "截止成功", Toast.LENGTH_SHORT)
									.show();
							list.get(position).kczt = 2;
							v.setBackgroundResource(R.drawable.button_huodongend);
							notifyDataSetChanged();
						} else {
							Toast.makeText(context, cBean.msg + "截止失败",
									Toast.LENGTH_SHORT).show();
						}
					};
				});
	}

	/**
	 * Both buttons are TextViews, and their text is the state the click handlers switch on.
	 */
	class PCHolder {
		TextView tv_pcourse_name, tv_pcourse_time,
				tv_pcourse_signbegaintime, tv_pcourse_signovertime,
				tv_pcourse_courseorder, tv_pcourse_place, tv_pcourse_content,
				tv_pcourse_price, tv_pcourse_personnumber,
				tv_pcourse_totalnumber, bt_closed, bt_change;

	}
}
