package com.priterex.esports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priterex.esports.ui.MainActivity;
import com.priterex.esports.utils.GlobalConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Runs the backend replacement with its seed data on port 80 (where the hosts file points the app) for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

	protected static BackendServer server;

	@Before
	public void startServer() throws Exception {
		// This runs before each test, so every test starts from the seed data.
		server = BackendServer.start(80);
	}

	/** As a fresh start of the app: nobody logged in (the app's static state outlives a test). */
	@Before
	public void loggedOut() {
		GlobalConfig.VALUE_ISLOGIN = false;
		GlobalConfig.VALUE_LOGINUSER = "";
		GlobalConfig.VALUE_LOGINPASS = "";
	}

	/** Requests that carry a password, personal data, or an account's orders, clubs and courses: only over HTTPS. */
	private static final String[] PRIVATE = { "/public/login/doLoginjson", "/public/hygl/passjson",
			"/public/hygl/myupdatejson", "/public/hygl/hyregjson", "/public/wgw/hfsqyh/getResultByAjax",
			"/public/club/person/tcjlbjson", "/public/cggl/doCgSchedulejson", "/public/mydd/orderCancel",
			"/public/zjl/kcb/addkc", "/public/zjl/kcb/updatekc" };

	/** Stops the backend and answers each request with this body instead, as a failing server does. */
	protected static HttpServer failing(String body) throws IOException {
		// The backend is stopped first so port 80 is free for this server. The caller must stop
		// the returned server and put a new BackendServer into server before the test ends,
		// because stopServer stops and checks server.
		server.stop();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		http.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// With an empty body the length is 0, which makes HttpServer send a chunked reply that
			// still carries no bytes.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		http.start();
		return http;
	}

	@After
	public void stopServer() {
		// This runs after every test, so a private route reached over plain HTTP fails a test
		// whose own asserts all passed.
		server.stop();
		for (String route : PRIVATE) {
			assertFalse(route + " went over plain HTTP", server.cameInClear(route));
		}
	}

	/** Idles the main looper, letting the HTTP threads' replies in, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 15 seconds of real time. Because the condition is checked before the
		// deadline, a condition that is already true returns after one idle.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Replies from the HTTP threads reach the app as main-looper callbacks, so they only
			// run while the looper is idled.
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// A short real sleep lets the background HTTP threads make progress. An interrupt
				// fails the test instead of looping on.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the Activity that the given one started last, as the app does. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// This takes the intent off the shadow's list, so each started Activity is checked once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no Activity started from " + from, intent != null);
		assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when the view has no click listener, so a view with no
		// handler fails as well.
		assertTrue("no view " + id, view != null && view.performClick());
	}

	/** Taps a row of a list or grid as the user's finger does (a row that takes the touch itself gets it). */
	protected static void tap(AdapterView<?> list, int position) {
		// getChildAt counts only laid-out rows, so the position is shifted by the first visible
		// one. A row that is scrolled off gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("no row " + position, row != null);
		// The tap lands at an eighth of the width: a row at left 0 and 800 px wide is tapped at x
		// = 100.
		float x = row.getLeft() + row.getWidth() / 8f, y = row.getTop() + row.getHeight() / 2f; // left: a venue row has its phone in the middle
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 10 ms apart make a tap rather than a long press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		// The list posts its item click after ACTION_UP, so the looper is idled for it to run.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	/** The seed user with this username, as the server holds it now. */
	protected static JSONObject user(String username) {
		// The returned object is the live one from the server data, so changing it changes what
		// the backend answers.
		for (Object u : server.data().getJSONArray("users")) {
			if (username.equals(((JSONObject) u).getString("username"))) {
				return (JSONObject) u;
			}
		}
		throw new AssertionError("no user " + username);
	}

	/** Starts the app from FullActivity (which reads the saved login) and returns the MainActivity it opens. */
	protected static MainActivity startMain() {
		FullActivity full = Robolectric.buildActivity(FullActivity.class).setup().get();
		waitFor("MainActivity", full::isFinishing);
		return next(full, MainActivity.class);
	}

	/** Saves the user's login as LoginActivity does, starts the app and opens the My tab with the profile loaded. */
	protected static MainActivity myTab(String username) {
		JSONObject u = user(username);
		// commit writes the preferences synchronously, before FullActivity reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("username", username)
				.putString("password", u.getString("password")).putString("ucode", u.getString("code"))
				.putBoolean("login", true).commit();
		MainActivity main = startMain();
		click(main, R.id.mainUI_bottomLayout_layout05);
		// The profile arrives over HTTP, so the wait is on the nickname being shown, not on the
		// tab.
		waitFor("the profile", () -> u.getString("nickname").equals(shownText(main, R.id.txt_name)));
		return main;
	}

	/** The view of the fragment the activity shows. */
	protected static View shownView(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// Entries in the fragment list may be null.
			if (fragment != null && fragment.isVisible()) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** The text of a view in the shown fragment, or null when it has no such view. */
	protected static String shownText(FragmentActivity activity, int id) {
		View view = shownView(activity);
		TextView text = view == null ? null : (TextView) view.findViewById(id);
		return text == null ? null : text.getText().toString();
	}
}
