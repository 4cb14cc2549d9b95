package com.dorlatix.yydang.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlatix.yydang.app.adapter.HomeAdapter;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.ApiServer;
import apistub.Db;

/** Runs the app in Robolectric against the API stand-in (stubs/api). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	protected static ApiServer api;

	/** Before the application starts: MyApp asks the server for its settings in onCreate. */
	@BeforeClass
	public static void startApi() {
		api = ApiServer.start();
	}

	@Before
	public void resetApi() throws Exception {
		api.reset();
	}

	/** Logs a seed user in as a finished login leaves it: session code on the server, UID/CODE stored. */
	public static void loginAs(String uid) {
		Db.User u = api.db.user(uid);
		u.code = "code-" + uid;
		MyApp.uid = uid;
		MyApp.code = u.code;
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "UID", uid);
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CODE", u.code);
	}

	/** Idles the main looper (where loopj posts its answers) until cond holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The next activity the given one started, created and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the launcher activity as the launcher does, swipes the guide to its last page, taps it. */
	public static MainActivity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity guide = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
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

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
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
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
