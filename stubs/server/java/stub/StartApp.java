/*
 * Start harness, not a test (its name is outside surefire's test patterns): does the host's part
 * and no more. Starts the stub API server and points the app's http://api.example/... at it through
 * the proxy settings, launches the manifest's launcher activity as Android does, opens each tab's
 * screen from the tab's own Intent (what TabHost does on a device), waits for the lists to load,
 * then prints each screen's visible texts and writes its screenshot to target/screens/.
 * Run: mvn -q test -Dtest=StartApp
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import cn.quarador.diaosikankan.KanKanApp;
import cn.quarador.diaosikankan.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static final int WIDTH = 480, HEIGHT = 800;

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(0);
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			File dir = new File("target/screens");
			dir.mkdirs();

			// the launcher activity, as the package manager resolves it from the manifest
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
			Activity splash = build(launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
			show(splash, dir);

			// the splash starts the main screen after 2 s
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			TabActivity main = (TabActivity) build(shadowOf(splash).getNextStartedActivity());

			// each tab's screen from its own Intent; the TabHost shadow records the specs but starts none
			List<Activity> tabs = new ArrayList<>();
			List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(main.getTabHost()), "tabSpecs");
			for (TabHost.TabSpec spec : specs)
				tabs.add(build(shadowOf(spec).getContentAsIntent()));

			// background threads fetch; posted work runs as the main looper idles
			long end = System.currentTimeMillis() + 20000;
			while (!tabs.stream().allMatch(StartApp::loaded) && System.currentTimeMillis() < end)
				step();
			// a little longer for the covers
			for (int i = 0; i < 20; i++)
				step();

			for (Activity tab : tabs)
				show(tab, dir);
		} finally {
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(100);
	}

	private static Activity build(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	// a list screen has loaded once its adapter has items; settings once the version check answered
	private static boolean loaded(Activity activity) {
		if (activity instanceof SettingActivity)
			return ((KanKanApp) activity.getApplication()).getVersion() != null;
		Object adapter = ReflectionHelpers.getField(activity, "adapter");
		if (adapter instanceof ExpandableListAdapter)
			return ((ExpandableListAdapter) adapter).getGroupCount() > 0;
		return adapter instanceof Adapter && ((Adapter) adapter).getCount() > 0;
	}

	private static void show(Activity activity, File dir) throws Exception {
		String name = activity.getClass().getSimpleName();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, WIDTH, HEIGHT);
		System.out.println("== " + name);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
