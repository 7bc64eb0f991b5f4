package com.priterex.esports;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.priterex.esports.fragment.ActivitysFragment;
import com.priterex.esports.fragment.ClubFragment;
import com.priterex.esports.fragment.FindFragment;
import com.priterex.esports.fragment.MyFragment;
import com.priterex.esports.fragment.VenueFragment;
import com.priterex.esports.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends BackendTestBase {

	private static Fragment shown(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}

	@Test
	public void launcherOpensMainAndEachTabShowsItsFragment() {
		FullActivity full = Robolectric.buildActivity(FullActivity.class).setup().get();
		Context app = full.getApplicationContext();
		waitFor("the club list in the prefs", () -> !app.getSharedPreferences("config", 0).getString("ydlx", "").isEmpty()
				&& !app.getSharedPreferences("config", 0).getString("game_activity", "").isEmpty());
		waitFor("MainActivity", () -> full.isFinishing());
		MainActivity main = next(full, MainActivity.class);
		waitFor("the venue tab", () -> shown(main) instanceof VenueFragment);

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
}
