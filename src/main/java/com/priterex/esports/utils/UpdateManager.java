/*
 * Checks a server for a newer build, then downloads and hands the APK to the installer.
 * CheckUpdate posts the app name and version. On code "1" it builds the file path and download URL
 * and sends GET_SERVER to mHandler, which shows the notice dialog. Confirming opens the progress
 * dialog and starts a thread that streams the file to savePath, posts DOWN_UPDATE per chunk and
 * DOWN_OVER at end of stream. DOWN_OVER runs installApk, which launches the installer only if the
 * file's package name and signatures match the running app. interceptFlag and progress are shared
 * between the download thread and the dialog code.
 */
package com.priterex.esports.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.priterex.esports.R;
import com.priterex.esports.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description 应用程序更新工具包
 */
public class UpdateManager { 
	/**
	 * Message codes handled by mHandler; GET_SERVER below is the third.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	/* 下载保存路径 */
	public static final String sdcard = Environment.getExternalStorageDirectory()
			.getPath();// 获取父文件夹
	
	/**
	 * Endpoint that CheckUpdate posts appName and appVersion to.
	 */
	public static final String UPDATEURL = "http://www.sportsapp.example/app/private/app/appinterface/versionupdate";
	
	/**
	 * Folder on external storage where the download is written; the file name is the app name.
	 */
	private static final String savePath = sdcard + "/HITS_UPDATE/";//保存路径

	private static final int GET_SERVER=0;

	/**
	 * Percentage written by the download thread and read by mHandler when it handles DOWN_UPDATE.
	 */
	private int progress;// 下载进度	
	
	private Context context;
	// 提示语
	private String updateMsg = "有新的版本，请更新";
	// 返回的安装包url
	private String apkUrl = "http://www.sportsapp.example";
	// 下载包安装路径
	private String saveFileName;

	private ProgressBar progressBar;

	private Dialog downloadDialog;

	private Dialog noticeDialog;

	private String appVersion = "";
	private String appName = "";

	private Thread downLoadThread;

	// 消息处理器
	private Handler mHandler = new Handler() {
		// Runs on the thread whose Looper the handler bound to when UpdateManager was built, so
		// dialog and progress-bar work stays off the download thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SERVER:
				showNoticeDialog();
				break;
			case DOWN_UPDATE:
				progressBar.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		}
	};
	

	public UpdateManager(Context context) {
		this.context = context;
	}

	// 外部接口调用方法，检测是否有更新
	public void checkUpdateInfo(String appname, String versionname) throws Exception {
		// Stored for CheckUpdate, which reads both fields when building the request.
		appName = appname;
		appVersion = versionname;
		CheckUpdate();
	}
	
	/**
	 * 检测APK版本更新
	 */
	public void CheckUpdate() {
		RequestParams params = new RequestParams();
		params.put("appName", appName);
		params.put("appVersion", appVersion);
		System.out.println("!!!!!!"+appName+appVersion);
		System.out.println("!!!!!!"+params.toString());
		// Response is handled asynchronously; onStart and onFailure do nothing, so a failed
		// request shows nothing to the user.
		HttpHelper.post(context,UPDATEURL,params,
				new TextHttpResponseHandler() {

					public void onStart() {
					}

					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject resultObject = new JSONObject(
									responseString);
							// Only code "1" leads to an update; other codes and JSON errors, which
							// the empty catch drops, end the flow quietly.
							String code = resultObject.getString("code");
							if ("1".equals(code)) {
								String dataStr = resultObject.getString("data");
								saveFileName = savePath+appName;
								// The data value is appended to the current apkUrl, so the server
								// sends a path that follows the base address.
								apkUrl = apkUrl + dataStr;
								// Hands off to mHandler so showNoticeDialog runs on the handler's
								// thread rather than inside the callback.
								mHandler.sendEmptyMessage(GET_SERVER);
							}
						} catch (Exception e) {
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

				});
	}


	/**
	 * 显示更新程序对话框，供主程序调用
	 */
	private void showNoticeDialog() {
		// Confirm leads to the download dialog and download, while cancel only dismisses, leaving
		// nothing pending.
		final ConfirmDialog confirmDialog = new ConfirmDialog(context,
				R.drawable.ic_warn, "有新的版本请及时更新",
				"确定", "取消", 1);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog
				.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						confirmDialog.dismiss();
						// 显示下载对话框
						showDownloadDialog();
					}

					@Override
					public void doCancel() {
						confirmDialog.dismiss();
					}
				});
	}

	/**
	 * 显示下载进度对话框，供主程序调用
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");

		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		// Not cancelable, so the back key can't close it; only the cancel button ends it and sets
		// interceptFlag.
		builder.setCancelable(false);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 设置取消状态
				interceptFlag = true;

			}
		});
		downloadDialog = builder.create();
		// Shown before downloadApk starts the thread, so progressBar is set before any DOWN_UPDATE
		// arrives.
		downloadDialog.show();

		// 下载文件
		downloadApk();
	}

	// 设置取消状态
	private boolean interceptFlag = false;

	// 下载文件线程
	private Runnable downApkRunnable = new Runnable() {
		public void run() {
			try {
				URL url = new URL(apkUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				conn.connect();
				// Taken from the response header and used as the divisor for every progress
				// update.
				int lenth = conn.getContentLength();
				InputStream ins = conn.getInputStream();

				File file = new File(savePath);

				if (!file.exists()) {
					file.mkdirs();
				}

				File ApkFile = new File(saveFileName);

				FileOutputStream fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				// Reads in 1 KB chunks and posts one DOWN_UPDATE per chunk.
				do {
					int numread = ins.read(buf);
					// A read of 0 or less is treated as end of stream, and only this path sends
					// DOWN_OVER.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					count += numread;

					// The float cast keeps the division from truncating to zero. For example
					// 512000 of 1024000 bytes gives 0.5, which becomes 50.
					progress = (int) (((float) count / lenth) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.

				fos.close();
				ins.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// A new thread is started per download; the stream and file work in downApkRunnable must
		// stay off the UI thread.
		downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 安装apk文件
	 */
	private void installApk() {
		File Apkfile = new File(saveFileName);
		// 如果文件存在且签名与当前应用一致
		if (Apkfile.exists() && hasSameSignatureAsInstalled(Apkfile)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + Apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 校验安装包的包名和签名是否与当前应用一致
	 */
	private boolean hasSameSignatureAsInstalled(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		// Rejects archives that can't be parsed, carry no signatures or name a package other than
		// the running app.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Compares the two signature sets as sets, so order does not matter and duplicates
			// collapse. Only an identical set of signatures passes.
			return new HashSet<Object>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Object>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
