/*
 * Tests MainScreen's three ways of reading, with every sound given a fixed length. Each player the
 * screen creates is recorded in order, so a test can check by index which sound started and
 * whether the previous one was released. The page shown is read back from the resource the
 * background drawable was created from.
 */
package com.lanbefen.friendsforeverenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	/**
	 * Autoplay turns a page each time the clock moves by this length.
	 */
	private static final int SOUND_MS = 2000;
	private final List<MediaPlayer> players = new ArrayList<>();
	private MainScreen story;

	/**
	 * Runs before each test, so the hooks see every player that test's screens create.
	 */
	@Before
	public void giveEverySoundALength()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private void open(String read)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class);
		// With null the extra is left out, as in a launch that gives no mode.
		if (read != null)
			intent.putExtra("read", read);
		story = Robolectric.buildActivity(MainScreen.class, intent).setup().get();
	}

	private void tap(int id)
	{
		story.findViewById(id).performClick();
	}

	private int page()
	{
		// This works because showPage sets the background from a drawable resource id.
		return shadowOf(story.findViewById(R.id.imagelayout).getBackground()).getCreatedFromResId();
	}

	private void assertPlaying(int sound, int player)
	{
		assertEquals(sound, shadowOf(players.get(player)).getSourceResId());
		assertEquals(State.STARTED, shadowOf(players.get(player)).getState());
	}

	private void assertLikeUsFollowsAndStoryEnds()
	{
		assertEquals(ForceRate.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
		assertTrue(story.isFinishing());
	}

	@Test
	public void readToMePlaysEachPagesSoundAndTurnsBothWays()
	{
		open("readtome");
		assertEquals(R.drawable.pg1, page());
		assertPlaying(R.raw.a1, 0);

		tap(R.id.forward);
		assertEquals(R.drawable.pg2, page());
		assertPlaying(R.raw.a2, 1);
		// END is the state after release, so turning the page freed page one's sound.
		assertEquals(State.END, shadowOf(players.get(0)).getState());

		tap(R.id.back);
		assertEquals(R.drawable.pg1, page());
		// A second back on page one stays put.
		tap(R.id.back);
		assertEquals(R.drawable.pg1, page());
	}

	@Test
	public void readToMyselfMakesNoSoundAndStillTurns()
	{
		open("listen");
		tap(R.id.forward);
		assertEquals(R.drawable.pg2, page());
		// Reopening replaces story while players is shared, so an empty list proves that neither
		// screen made a sound.
		open(null);
		tap(R.id.forward);
		assertEquals(R.drawable.pg2, page());
		assertTrue(players.isEmpty());
	}

	@Test
	public void autoplayTurnsThePageWhenItsSoundEnds()
	{
		open("autoplay");
		// One sound length runs page one's sound to its end, and onCompletion turns to page two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS));
		assertEquals(R.drawable.pg2, page());
		assertPlaying(R.raw.a2, 1);

		// Sixteen lengths exceed the fifteen sounds left, so every page plays, giving 16 players,
		// and the last completion leads to the end screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16 * SOUND_MS));
		assertEquals(16, players.size());
		assertLikeUsFollowsAndStoryEnds();
	}

	@Test
	public void forwardOnTheLastPageEndsTheStory()
	{
		open("listen");
		// Fifteen taps from page one reach page sixteen.
		for (int i = 1; i < 16; i++)
			tap(R.id.forward);
		assertEquals(R.drawable.pg16, page());
		tap(R.id.forward);
		assertLikeUsFollowsAndStoryEnds();
	}
}
