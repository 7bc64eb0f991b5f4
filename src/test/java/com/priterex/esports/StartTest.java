/*
 * Checks app start-up: FullActivity fetches data into the "config" preferences and hands over to
 * MainActivity, whose five bottom tabs each show their own fragment. It also checks that the club
 * list request is made as the saved user, and that MainActivity compares the server's app version
 * with its own, showing an update notice only when the server's is newer and then downloading the
 * file with a progress bar. The shown and updateNotice helpers find the visible fragment and the
 * showing ConfirmDialog.
 */
package com.priterex.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.fragment.ActivitysFragment;
import com.priterex.esports.fragment.ClubFragment;
import com.priterex.esports.fragment.FindFragment;
import com.priterex.esports.fragment.MyFragment;
import com.priterex.esports.fragment.VenueFragment;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.utils.UpdateManager;
import com.priterex.esports.views.ConfirmDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends BackendTestBase {

	private static Fragment shown(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// The support library's fragment list can hold null entries, so they are skipped; the
			// first visible fragment is returned, or null when none is.
			if (fragment != null && fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}

	@Test
	public void launcherOpensMainAndEachTabShowsItsFragment() {
		FullActivity full = Robolectric.buildActivity(FullActivity.class).setup().get();
		SharedPreferences prefs = full.getApplicationContext().getSharedPreferences("config", 0);
		// Both keys must be filled before either saved JSON is parsed.
		waitFor("the club list in the prefs", () -> !prefs.getString("ydlx", "").isEmpty()
				&& !prefs.getString("game_activity", "").isEmpty());
		// The saved JSON must carry the server's lists unchanged: "matchtypes" under data.dmj and
		// "sports" under data.ydlx.
		assertEquals(server.data().getJSONArray("matchtypes"),
				JSON.parseObject(prefs.getString("game_activity", "")).getJSONObject("data").getJSONArray("dmj"));
		assertEquals(server.data().getJSONArray("sports"),
				JSON.parseObject(prefs.getString("ydlx", "")).getJSONObject("data").getJSONArray("ydlx"));
		// FullActivity finishes once it has started MainActivity.
		waitFor("MainActivity", () -> full.isFinishing());
		MainActivity main = next(full, MainActivity.class);
		waitFor("the venue tab", () -> shown(main) instanceof VenueFragment);

		// The last tab is layout01, so the loop ends back on the venue tab it started from.
		int[] tabs = { R.id.mainUI_bottomLayout_layout02, R.id.mainUI_bottomLayout_layout03,
				R.id.mainUI_bottomLayout_layout04, R.id.mainUI_bottomLayout_layout05, R.id.mainUI_bottomLayout_layout01 };
		Class<?>[] fragments = { FindFragment.class, ClubFragment.class, ActivitysFragment.class, MyFragment.class,
				VenueFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			Class<?> type = fragments[i];
			waitFor(type.getSimpleName(), () -> type.isInstance(shown(main)));
			assertNotNull(shown(main).getView());
		}
	}

	@Test
	public void launcherAsksForTheClubListAsTheSavedUser() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
		// commit writes at once, so FullActivity reads the saved user when it is created.
		prefs.edit().putString("username", "lisi").putBoolean("login", true).commit();
		Robolectric.buildActivity(FullActivity.class).setup();
		waitFor("the club list in the prefs", () -> !prefs.getString("ydlx", "").isEmpty());
		// lisi is a member of C1 and C2, not of C3
		for (Object row : JSON.parseObject(prefs.getString("ydlx", "")).getJSONObject("data").getJSONArray("list")) {
			JSONObject club = (JSONObject) row;
			// ishy is 1 for clubs lisi belongs to and 0 for C3; the club id is the failure
			// message.
			assertEquals(club.getString("club_id"), "C3".equals(club.getString("club_id")) ? 0 : 1, club.getIntValue("ishy"));
		}
	}

	private static ConfirmDialog updateNotice() {
		// Returns the first showing ConfirmDialog among all dialogs shown so far, or null if none
		// is showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ConfirmDialog && dialog.isShowing()) {
				return (ConfirmDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void mainShowsTheUpdateNoticeOnlyWhenTheServerHoldsANewerVersion() throws Exception {
		// the server holds the manifest's version 1.0: no notice once the start page has its data
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A filled venue list shows the start page has its data, by which time a notice, had one
		// been due, would be showing.
		waitFor("the venue list", () -> ((ListView) main.findViewById(R.id.venue_list)).getAdapter() != null);
		assertTrue(updateNotice() == null);

		// The server's version is raised to 1.1 for this part only; finally puts 1.0 back so later
		// tests see the usual data.
		server.data().getJSONObject("app").put("version", "1.1");
		try {
			MainActivity updating = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor("the update notice", () -> updateNotice() != null);
			assertEquals("有新的版本请及时更新",
					((TextView) updateNotice().findViewById(R.id.confirm_dialog_msg)).getText().toString());
			updateNotice().findViewById(R.id.confirm_dialog_ok).performClick();
			AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("版本更新", shadowOf(download).getTitle().toString());
			ProgressBar progress = (ProgressBar) download.findViewById(R.id.progress);
			// The download must reach progress 100 and a file of 64 * 1024 = 65536 bytes at this
			// path.
			File apk = new File(UpdateManager.sdcard + "/HITS_UPDATE/esports");
			waitFor("the download", () -> progress.getProgress() == 100 && apk.length() == 64 * 1024);
			Thread.sleep(300); // the end of the stream, then DOWN_OVER: the install check
			// Runs the messages queued on the main looper, including the one posted when the
			// download ends.
			ShadowLooper.idleMainLooper();
			// the downloaded file is not this app's package: nothing is installed
			assertNull(shadowOf(updating).getNextStartedActivity());
		} finally {
			server.data().getJSONObject("app").put("version", "1.0");
		}
	}
}
