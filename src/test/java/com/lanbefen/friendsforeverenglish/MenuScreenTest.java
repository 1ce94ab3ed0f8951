/*
 * Tests MenuScreen from outside: the package's launch intent names it, its three reading buttons
 * are shown, each button starts MainScreen with its own "read" value, and the back key finishes
 * it.
 */
package com.lanbefen.friendsforeverenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest
{
	@Test
	public void theLauncherActivityIsTheMenuWithItsThreeButtons()
	{
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the package's launcher entry, so this checks the
		// manifest as well as the class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MenuScreen.class.getName(), launch.getComponent().getClassName());

		MenuScreen menu = Robolectric.buildActivity(MenuScreen.class, launch).setup().get();
		assertTrue(menu.findViewById(R.id.readtome).isShown());
		assertTrue(menu.findViewById(R.id.readtomyself).isShown());
		assertTrue(menu.findViewById(R.id.autoplay).isShown());
	}

	@Test
	public void eachButtonStartsTheStoryWithItsWayOfReading()
	{
		MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
		// buttons and reads are paired by index; the read-to-myself button must give "listen",
		// which MainScreen treats as silent.
		int[] buttons = { R.id.readtome, R.id.readtomyself, R.id.autoplay };
		String[] reads = { "readtome", "listen", "autoplay" };
		for (int i = 0; i < buttons.length; i++)
		{
			menu.findViewById(buttons[i]).performClick();
			// Each click's intent is taken off the queue, so every pass of the loop checks only
			// the intent from its own button.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainScreen.class.getName(), started.getComponent().getClassName());
			assertEquals(reads[i], started.getStringExtra("read"));
		}
	}

	@Test
	public void backFinishesTheMenu()
	{
		MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
		// Only a down event is sent, and the assertion needs the menu to be finishing after it.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}
}
