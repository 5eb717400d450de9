/*
 * Renders three app screens against a local SchoolServer signed in as teacher t1, printing the
 * visible text of each and writing a 480x800 PNG of each under target/. start() builds each
 * activity through Robolectric with the extras that screen reads and hands it to show(). show()
 * drains the main looper around a half-second pause so background loads can land, then collect()
 * gathers text from the visible view tree, and the decor view is measured, laid out and drawn. The
 * server is stopped in a finally block, so a failing screen does not leave it listening.
 */
package cn.com.belterix.clover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.belterix.homework.ui.activity.HomeworkStdWorkActivity;
import cn.com.belterix.homework.ui.activity.HomeworkUploadActivity;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import schoolserver.SchoolServer;

/**
 * The start example, outside the default test run: starts the server stand-in on loopback, signs a
 * teacher in, launches the app's screens and prints what each shows (a PNG of each goes to target/).
 * Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Starting the server also writes the base URL and t1's name and role into the app
		// settings, so it has to happen before any activity is built.
		SchoolServer server = TestEnv.startServer("t1");
		try {
			show("launcher", Robolectric.buildActivity(OnlinediskIndexActivity.class).setup().get());
			Intent work = new Intent(AppContext.getInstance(), HomeworkStdWorkActivity.class)
					.putExtra("homeWorkId", "hw1").putExtra("stduid", "s1");
			show("homework_student_work", Robolectric.buildActivity(HomeworkStdWorkActivity.class, work).setup().get());
			Intent publish = new Intent(AppContext.getInstance(), HomeworkUploadActivity.class).putExtra("classId", "c1");
			show("homework_publish", Robolectric.buildActivity(HomeworkUploadActivity.class, publish).setup().get());
		} finally {
			server.stop();
		}
	}

	private void show(String name, Activity activity) throws Exception {
		// waitFor with an always-true condition idles the main looper exactly once; the sleep
		// between the two idles gives background requests time to post their results, and the
		// second idle delivers them.
		TestEnv.waitFor(() -> true);
		Thread.sleep(500);
		TestEnv.waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + text.toString().replace('\n', ' '));
		// Exact measure specs force a 480x800 layout, so the laid-out size matches the bitmap
		// created below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target", name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private void collect(View view, StringBuilder text) {
		// A hidden or gone view's whole subtree is skipped, so collapsed parts of the screen add
		// no text.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
		}
	}
}
