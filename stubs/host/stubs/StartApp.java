/*
 * Unlike a device, where the main looper runs and the window gets focus by themselves, here the
 * test thread gives the focus and drives the looper until the home list fills.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the device: starts the content and push server stand-in on stubs/content, launches
 * the app's LAUNCHER activity under Robolectric, gives its window the focus, runs the main looper
 * and the background tasks until the tab bar shows its home list, then prints the screen's texts
 * and writes target/screen.png. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "it")
public class StartApp {

	@Test
	public void start() throws Exception {
		try (ContentServer server = ContentServer.startAsProxy(new File("stubs/content"))) {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
			controller.windowFocusChanged(true);
			final Activity activity = controller.get();
			runUntil(new BooleanSupplier() {
				@Override
				public boolean getAsBoolean() {
					View list = activity.findViewById(context.getResources().getIdentifier("listView_home_event", "id", context.getPackageName()));
					return list != null && list.isShown() && ((ViewGroup) list).getChildCount() > 1;
				}
			}, 60000);
			View screen = activity.getWindow().getDecorView();
			printTexts(screen);
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen written to target/screen.png");
		}
	}

	/**
	 * Runs the main looper, and lets the background tasks run, until the condition holds or the
	 * timeout (in milliseconds) has passed; true when it holds.
	 */
	public static boolean runUntil(BooleanSupplier condition, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Real time passes for the background threads and the content server, while the paused
			// main looper's clock is moved on by the same 20 ms.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return true;
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("screen: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
