/*
 * main starts StandInServer in the host class loader, runs Screen through JUnitCore, prints any
 * failure traces and sets the exit code. SharedServerRunner keeps the standin package out of
 * Robolectric's instrumented loader, so the app and main share one server. Screen's single test
 * follows the activities the app starts, for at most ten hops, advancing the looper between hops.
 * It then measures, lays out and draws the last page's decor view at display size.
 */
package com.dorvimex.zz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvimex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * 程序的起点（宿主调用的类）：在本进程启动服务端替身，再在 Robolectric 下从清单声明的启动页运行应用，
 * 跟随它打开的页面，把最终屏幕存成 target/start-screen.png 并打印屏幕上可见的文字。
 * 不属于测试（类名不匹配 surefire 的默认规则），由 README 的启动命令运行。
 */
public class Start {

	public static void main(String[] args) {
		System.out.println("server: " + StandInServer.start());
		Result result = new JUnitCore().run(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit code is 0 only when every test in Screen passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * 服务端替身由 main 所在的类加载器加载，应用里的 SDK 替身与 main 用同一个服务端。
	 */
	public static class SharedServerRunner extends RobolectricTestRunner {
		public SharedServerRunner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("com.dorvimex.standin").build();
		}
	}

	@RunWith(SharedServerRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screen {

		@Test
		public void run() throws Exception {
			// 等待动画是无限循环的，只在时钟前进时出帧
			ShadowChoreographer.setPaused(true);
			Context app = RuntimeEnvironment.getApplication();
			// The intent is limited to the app's own package and the first match is used; an empty
			// result would throw from get(0).
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
			String launcherName = found.get(0).activityInfo.name;
			launcher.setClassName(app, launcherName);

			Activity top = Robolectric.buildActivity(Class.forName(launcherName).asSubclass(Activity.class), launcher).setup().get();
			// 跟随应用打开的页面，每步让主线程处理服务端的回复
			for (int step = 0; step < 10; step++) {
				settle(2000);
				Intent next = shadowOf(top).getNextStartedActivity();
				if (next == null || next.getComponent() == null) {
					break;
				}
				top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			settle(1000);

			System.out.println("screen: " + top.getClass().getName());
			View decor = top.getWindow().getDecorView();
			DisplayMetrics metrics = top.getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			// Measure and layout at exactly the display size come first, so draw paints a
			// full-screen tree with current sizes.
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("png: " + png.getPath());
			printTexts(decor);
		}

		private static void settle(long millis) throws InterruptedException {
			long end = System.currentTimeMillis() + millis;
			// A do-while runs at least one 50 ms step even for a short span; the final idle runs
			// what is due without moving the clock.
			do {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			} while (System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}

		private static void printTexts(View view) {
			// isShown is false when the view or any of its ancestors is not visible, so hidden
			// subtrees are skipped entirely.
			if (!view.isShown()) {
				return;
			}
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				if (text != null && text.length() > 0) {
					System.out.println("text: " + text);
				}
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					printTexts(group.getChildAt(i));
				}
			}
		}
	}
}
