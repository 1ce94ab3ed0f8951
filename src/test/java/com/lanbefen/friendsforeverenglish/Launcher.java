/*
 * Drives the app as a scripted session: it starts the package's launcher activity and then, for
 * each word of the taps property, sends a key, runs out the playing sounds or clicks a view in the
 * front activity. settle keeps its own stack of activity controllers in step with started and
 * finished activities, with one controller resumed whenever any remain. After each step report
 * prints the front screen, its extras, the sounds that step began and any page its WebView loaded,
 * and saves a PNG of the window.
 */
package com.lanbefen.friendsforeverenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The start: under Robolectric it does the phone's part, as its home screen, touch and sound decoder.
 * mvn -q test -Dtest=Launcher -Dtaps="readtome forward KEYCODE_BACK"
 * Each word of taps is a key (KEYCODE_...), "wait" (until the sound that plays has ended) or the id
 * name of a view to click on the screen in front. Each screen is saved as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	/**
	 * Every sound is given this length, so "wait" moves the clock about one second per playing
	 * sound.
	 */
	private static final int SOUND_MS = 1000;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers in start order; the last one is the front screen.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Every player created, in creation order, so a step can read only those added after its
	 * recorded size.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * The controller currently resumed, or null while none is.
	 */
	private ActivityController<? extends Activity> resumed = null;

	@Test
	public void run() throws Exception
	{
		// Set before any activity starts, so every player the app creates gets a length and is
		// recorded.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first launcher match is taken; get(0) throws if the package declares none.
		ActivityInfo launcher = app.getPackageManager().queryIntentActivities(home, 0).get(0).activityInfo;
		start(home.setClassName(launcher.packageName, launcher.name));
		report(0, "start", 0);

		int step = 0;
		// With no taps the empty string splits into one empty word, which the next check skips, so
		// only the start report is made.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+"))
		{
			// Once the app has closed, the remaining words are skipped and not reported.
			if (tap.isEmpty() || stack.isEmpty())
				continue;
			// Players created after this count are the sounds this step began.
			int before = players.size();
			Activity front = front();
			if (tap.startsWith("KEYCODE_"))
			{
				int code = KeyEvent.keyCodeFromString(tap);
				// A down and an up are both sent, so handlers acting on either event see a whole
				// press.
				front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			else if (tap.equals("wait"))
			{
				// Each playing sound is run out: the clock moves by its remaining time, at least 1
				// ms so the loop always advances, until it leaves STARTED; for example, 1000 ms at
				// position 0 moves it 1000 ms, and in autoplay this can start the next page's
				// sound.
				for (MediaPlayer playing : playing(0))
					while (shadowOf(playing).getState() == State.STARTED)
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, playing.getDuration() - playing.getCurrentPosition())));
			}
			else
				front.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
			// Even a tap that changed nothing is settled, so work it posted runs before the
			// report.
			settle();
			report(++step, tap, before);
		}
	}

	private Activity front()
	{
		// Throws on an empty stack; callers check for that first.
		return stack.get(stack.size() - 1).get();
	}

	private void start(Intent intent) throws ClassNotFoundException
	{
		// The old front is paused, not stopped, and stays on the stack beneath the new one.
		if (resumed != null)
			resumed.pause();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup carries the new activity through create, start and resume, so it becomes the
		// resumed controller.
		resumed = Robolectric.buildActivity(type, intent).setup();
		stack.add(resumed);
	}

	// Started activities come in front, finished ones go away, and the one left in front is resumed.
	private void settle() throws ClassNotFoundException
	{
		shadowOf(Looper.getMainLooper()).idle();
		// front() changes after each start, so a chain of starts is followed to its end.
		for (Intent started; (started = shadowOf(front()).getNextStartedActivity()) != null; )
			start(started);
		// A copy is iterated, so entries can be removed inside the loop.
		for (ActivityController<? extends Activity> controller : new ArrayList<>(stack))
			if (controller.get().isFinishing())
			{
				// A finishing resumed activity is paused first, so it goes through pause, stop and
				// destroy in order.
				if (controller == resumed)
				{
					controller.pause();
					resumed = null;
				}
				controller.stop().destroy();
				stack.remove(controller);
			}
		// For example, a back key on MainScreen finishes it and the menu beneath is resumed; an
		// empty stack means the app has closed.
		if (resumed == null && !stack.isEmpty())
		{
			resumed = stack.get(stack.size() - 1);
			resumed.resume();
		}
		// Runs work posted by the resume and destroy calls above.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<MediaPlayer> playing(int from)
	{
		List<MediaPlayer> playing = new ArrayList<>();
		// from is a size taken earlier and players only grows, so the sublist bounds stay valid.
		for (MediaPlayer player : players.subList(from, players.size()))
			if (shadowOf(player).getState() == State.STARTED)
				playing.add(player);
		return playing;
	}

	private void report(int step, String tap, int before) throws Exception
	{
		if (stack.isEmpty())
		{
			System.out.println(step + " " + tap + ": the app has closed");
			return;
		}
		Activity front = front();
		StringBuilder line = new StringBuilder(step + " " + tap + ": " + front.getClass().getSimpleName());
		Bundle extras = front.getIntent().getExtras();
		if (extras != null)
			for (String key : extras.keySet())
				line.append(" ").append(key).append("=").append(extras.get(key));
		// Sounds are named by resource type and entry, for example raw/a2.
		for (MediaPlayer began : playing(before))
			line.append(", sound ").append(app.getResources().getResourceTypeName(shadowOf(began).getSourceResId()))
					.append("/").append(app.getResources().getResourceEntryName(shadowOf(began).getSourceResId()));
		View screen = front.getWindow().getDecorView();
		WebView web = findWebView(screen);
		if (web != null)
			line.append(", loaded ").append(shadowOf(web).getLastLoadedUrl());
		System.out.println(line);

		// createBitmap throws if the window has a zero width or height; the native graphics mode
		// gives real pixels to draw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so target must exist in the working directory, as it does under
		// Maven.
		try (FileOutputStream out = new FileOutputStream("target/screen-" + step + ".png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth-first, returning the first WebView in child order, or null.
	 */
	private static WebView findWebView(View view)
	{
		if (view instanceof WebView)
			return (WebView)view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				WebView web = findWebView(((ViewGroup)view).getChildAt(i));
				if (web != null)
					return web;
			}
		return null;
	}
}
