package com.dorlatix.yydang.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlatix.yydang.app.adapter.HomeAdapter;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.dorlatix.yydang.app.dialog.MyDialog;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import apistub.ApiServer;
import apistub.Db;
import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

/** Runs the app in Robolectric against the API stand-in (stubs/api). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	/**
	 * One server for the whole class, started before any activity is created.
	 */
	protected static ApiServer api;

	/** Before the application starts: MyApp asks the server for its settings in onCreate. */
	@BeforeClass
	public static void startApi() {
		api = ApiServer.start();
	}

	/**
	 * loopj's request threads share one HttpContext, where a request can pick up another's connection
	 * after it was released ("Connection has been shut down"): the tests send one request at a time.
	 */
	private static final ExecutorService ONE_AT_A_TIME = Executors.newSingleThreadExecutor();

	@Before
	public void resetApi() throws Exception {
		api.reset();
		// The client is static and outlives each test. Putting it on ONE_AT_A_TIME makes the
		// requests run one by one, which sent() relies on.
		client().setThreadPool(ONE_AT_A_TIME);
	}

	/**
	 * A request still running when a test ends would answer in the next one (loopj's threads outlive the test)
	 * and reach the old test's screens there: restart, say, their notice line's animation.
	 */
	@After
	public void dropPendingRequests() throws Exception {
		// false: running requests are not interrupted; their answers are dropped.
		client().cancelAllRequests(false);
	}

	/** Waits until the requests sent so far have had their answers from the server. */
	public static void sent() throws Exception {
		// An empty task queued behind the requests. With a single thread, get() returns only after
		// every earlier request has finished.
		ONE_AT_A_TIME.submit(() -> { }).get();
	}

	/** The app's one loopj client. */
	private static AsyncHttpClient client() throws Exception {
		// Read by reflection from the private static field "client"; renaming that field breaks
		// every test in resetApi.
		Field client = AsyncHttpClientUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		return (AsyncHttpClient) client.get(null);
	}

	/** Runs the steps with the network down: the app's requests fail at once (nothing answers at the proxy; no retries). */
	public static void offline(Callable<?> steps) throws Exception {
		// No retries and 0 ms between them, so a refused connect is reported at once.
		client().setMaxRetriesAndTimeout(0, 0);
		client().setProxy("127.0.0.1", 1);
		try {
			steps.call();
		} finally {
			// The proxy is removed from the underlying client's params. Retries go back to the
			// library defaults, not to whatever the app had set before.
			client().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			client().setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
		}
	}

	/** Logs a seed user in as a finished login leaves it: session code on the server, UID/CODE stored. */
	public static void loginAs(String uid) {
		Db.User u = api.db.user(uid);
		// The same code goes to the server's user and to the app, so requests carrying it pass as
		// logged in.
		u.code = "code-" + uid;
		MyApp.uid = uid;
		MyApp.code = u.code;
		// Written to the preferences too, for screens that read UID/CODE from storage rather than
		// from MyApp.
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "UID", uid);
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CODE", u.code);
	}

	/** Idles the main looper (where loopj posts its answers) until cond holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		// The 10 s deadline runs from the first call. Each round idles the looper, checks, then
		// sleeps 20 ms so loopj's threads can answer.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			// Checked after cond, so a condition that is already true never times out.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The next activity the given one started, created and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component, so T is unchecked: a wrong target type
		// fails with a ClassCastException at the caller.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** next(from) once from has started an activity (waits for it, as for a server answer). */
	public static <T extends Activity> T started(final Activity from) throws Exception {
		// peek leaves the intent in place for next() to take.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/** Brings a paused activity back to the front, as when the ones above it finish; intent: handed to onNewIntent (or null). */
	public static void backTo(Activity activity, Intent intent) {
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		// onNewIntent is delivered while paused, between onPause and onResume.
		in.callActivityOnPause(activity);
		if (intent != null) {
			in.callActivityOnNewIntent(activity, intent);
		}
		in.callActivityOnResume(activity);
		// Runs what onResume posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into the EditText with that id. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of the TextView with that id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the launcher activity as the launcher does, swipes the guide to its last page, taps it. */
	public static MainActivity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity guide = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Starts at 1 because page 0 is shown on creation; each later page is selected in turn up
		// to the last.
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		return next(guide);
	}

	/** launch(), then waits until the home tab shows its categories, notice line and products. */
	public static MainActivity launchHome() throws Exception {
		final MainActivity main = launch();
		final HomeAdapter adapter = (HomeAdapter) ((HeaderViewListAdapter) ((ListView) main
				.findViewById(R.id.xlistview)).getAdapter()).getWrappedAdapter();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the notice line slides in after its animation delay
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return adapter.getCount() > 6 && texts(main.findViewById(R.id.contanierMain)).contains("商品分类")
						&& texts(main.findViewById(R.id.home_msg_scroll)).size() > 0;
			}
		});
		return main;
	}

	/** launch(), then the 我的 tab once it shows the login prompt (logged out) or the user's name. */
	public static MainActivity userTab() throws Exception {
		final MainActivity main = launch();
		main.findViewById(R.id.Btn_tab_my).performClick();
		waitFor(() -> main.findViewById(R.id.user_username) != null
				&& (MyApp.uid == null || ((TextView) main.findViewById(R.id.user_username)).length() > 0));
		return main;
	}

	/** The message of the latest dialog when it is a MyDialog, else null. */
	public static String dialogMsg() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Other kinds of dialog, or no dialog, give null rather than an exception.
		return d instanceof MyDialog ? ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString() : null;
	}

	/** The list's row at an adapter position (header rows count), scrolled into view. */
	public static View row(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// The children are only the visible rows, so the index is offset by the first visible
		// position.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Drags an XListView down from its top and lets go (pull to refresh). */
	public static void pullToRefresh(ListView list) {
		// Scrolls to the top first, because the pull starts from the list's top.
		row(list, 0);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// 15 moves, y = 60 to 760 in 50 px steps with rising event times, then the finger lifts at
		// 800.
		for (int y = 60; y <= 800; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 800, 0));
	}

	/** Taps a list row as the user does (its item click). */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, 0);
	}

	/** Waits until the activity's shown texts contain each of the parts. */
	public static void waitForText(Activity activity, String... parts) throws Exception {
		waitFor(() -> {
			// The list's toString joins the texts as "[a, b]", so a part can match across two
			// neighbouring texts.
			String shown = texts(activity.getWindow().getDecorView()).toString();
			for (String part : parts) {
				if (!shown.contains(part)) return false;
			}
			return true;
		});
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Views that are not visible are skipped with everything under them; empty texts are left
		// out.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must already be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory. target must exist, or FileOutputStream throws
		// FileNotFoundException.
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
