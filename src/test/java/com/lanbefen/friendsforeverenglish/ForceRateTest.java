/*
 * Checks the like-us screen: each link button starts WebPage with its address in "openUrl", that
 * address is what the WebView loads, and exit starts the menu and finishes the screen.
 */
package com.lanbefen.friendsforeverenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForceRateTest
{
	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
	 */
	private final ForceRate likeUs = Robolectric.buildActivity(ForceRate.class).setup().get();

	private Intent tap(int id)
	{
		likeUs.findViewById(id).performClick();
		// Each call takes the next started intent off the shadow's queue, so successive taps in
		// one test each see their own intent.
		return shadowOf(likeUs).getNextStartedActivity();
	}

	@Test
	public void eachLinkStartsWebPageWithItsAddress()
	{
		Intent facebook = tap(R.id.facebooklike);
		assertEquals(WebPage.class.getName(), facebook.getComponent().getClassName());
		assertEquals("http://www.facebook.com/examplestudio", facebook.getStringExtra("openUrl"));

		Intent twitter = tap(R.id.twitter);
		assertEquals(WebPage.class.getName(), twitter.getComponent().getClassName());
		assertEquals("http://www.twitter.com/examplestudio", twitter.getStringExtra("openUrl"));
	}

	@Test
	public void aLinkOpensItsPageInWebPage()
	{
		// The intent from the tap is handed straight to WebPage, so the test covers the hand-off
		// between the two screens.
		WebPage page = Robolectric.buildActivity(WebPage.class, tap(R.id.twitter)).setup().get();
		WebView web = page.findViewById(R.id.webView1);
		assertEquals("http://www.twitter.com/examplestudio", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void exitStartsTheMenuAndFinishes()
	{
		assertEquals(MenuScreen.class.getName(), tap(R.id.exit).getComponent().getClassName());
		assertTrue(likeUs.isFinishing());
	}
}
