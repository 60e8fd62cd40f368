/*
 * Robolectric tests of MainActivity: the tab setup, the exit question on back, and the update
 * dialog shown when the application already holds a Version. main builds a new activity and brings
 * it through its start-up. click takes the latest alert dialog and checks that it is showing with
 * the expected title. It then presses a button and idles the main looper so the click's effects
 * happen before the checks.
 */
package cn.quarador.diaosikankan.activity;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import cn.quarador.diaosikankan.KanKanApp;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity main() {
		// setup drives create, start, resume and visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static AlertDialog click(String title, int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(title, shadowOf(d).getTitle());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	// Four tabs, jokes first, each opening its screen; no update offered without a version
	@Test
	public void tabsOpenTheirScreens() {
		TabHost th = main().getTabHost();
		String[] tags = {"textsection", "specials", "tags", "setting"}, labels = {"段子", "专辑", "频道", "设置"};
		Class<?>[] screens = {TextSectionActivity.class, RecommendSpecialActivity.class, TagsActivity.class, SettingActivity.class};
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec s = shadowOf(th).getSpecByTag(tags[i]);
			// Each tab's indicator is a custom view whose R.id.indicator_title text must equal the
			// label.
			assertEquals(labels[i], ((TextView) shadowOf(s).getIndicatorAsView().findViewById(R.id.indicator_title)).getText().toString());
			// Tab content is an Intent, checked by its target class name.
			assertEquals(screens[i].getName(), shadowOf(s).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("textsection", th.getCurrentTabTag());
		// No Version was set, so no dialog may have been shown at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	// Back asks to exit; cancel stays, confirm finishes
	@Test
	public void backAsksBeforeExit() {
		MainActivity a = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed so that the activity stays until the exit is confirmed.
		assertTrue(a.dispatchKeyEvent(back));
		assertFalse(click("退出应用", BUTTON_NEGATIVE).isShowing());
		assertFalse(a.isFinishing());
		// A second back shows a new dialog, and click picks the latest one.
		a.dispatchKeyEvent(back);
		click("退出应用", BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	// A known newer version is offered on start; confirm opens its location
	@Test
	public void offersKnownUpdate() {
		Version v = new Version();
		v.setFilelocation("http://api.example/download/kankan-2.0.apk");
		((KanKanApp) RuntimeEnvironment.getApplication()).setVersion(v);
		MainActivity a = main();
		click("更新应用", BUTTON_POSITIVE);
		// Confirming starts an ACTION_VIEW intent whose data is the Version's file location.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(v.getFilelocation(), i.getDataString());
	}
}
