/*
 * Shows a picture book one page at a time: each page's drawable becomes the background of the
 * image layout and, when sounds are on, the sound at the same index plays. onCreate reads the mode
 * and shows the first page. After that, the back and forward buttons and, in autoplay, the end of
 * each sound move the page through showPage. showPage releases the previous player first, so at
 * most one sound exists at a time. Going forward from the last page starts ForceRate and finishes
 * this screen.
 */
package com.lanbefen.friendsforeverenglish;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The story: sixteen pages, each with its sound. The "read" extra from MenuScreen says whether the
 * sounds play ("readtome"), play and turn the pages ("autoplay"), or stay silent ("listen" or none).
 */
public class MainScreen extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener
{
	/**
	 * pages and sounds are paired by index, so they must keep the same length; nextPage bounds by
	 * pages.length, so a shorter sounds array would throw in showPage.
	 */
	private static final int[] pages = { R.drawable.pg1, R.drawable.pg2, R.drawable.pg3, R.drawable.pg4,
			R.drawable.pg5, R.drawable.pg6, R.drawable.pg7, R.drawable.pg8, R.drawable.pg9, R.drawable.pg10,
			R.drawable.pg11, R.drawable.pg12, R.drawable.pg13, R.drawable.pg14, R.drawable.pg15, R.drawable.pg16 };
	private static final int[] sounds = { R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7,
			R.raw.a8, R.raw.a9, R.raw.a10, R.raw.a11, R.raw.a12, R.raw.a13, R.raw.a14, R.raw.a15, R.raw.a16 };

	private LinearLayout imagelayout = null;
	private ImageButton back = null;
	private ImageButton forward = null;
	/**
	 * The player for the page shown, or null when silent or released; only showPage and stopSound
	 * change it.
	 */
	private MediaPlayer player = null;
	private String read = null;
	/**
	 * Zero-based index into both arrays, from 0 to 15.
	 */
	private int page = 0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		read = getIntent().getStringExtra("read");

		imagelayout = findViewById(R.id.imagelayout);

		back = findViewById(R.id.back);
		back.setOnClickListener(this);

		forward = findViewById(R.id.forward);
		forward.setOnClickListener(this);

		showPage(0);
	}

	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
		case R.id.back:
			// On the first page back does nothing; there is no wrap to the end.
			if (page > 0)
				showPage(page - 1);
			break;
		case R.id.forward:
			nextPage();
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// In readtome the sound ends and the page stays.
		if ("autoplay".equals(read))
			nextPage();
	}

	// After the last page the like-us screen follows; its exit leads back to the menu.
	private void nextPage()
	{
		// With 16 pages, page 14 moves to 15; from page 15 control falls through to the end
		// screen.
		if (page < pages.length - 1)
		{
			showPage(page + 1);
			return;
		}
		stopSound();
		startActivity(new Intent(this, ForceRate.class));
		finish();
	}

	private void showPage(int index)
	{
		// Releasing here cuts off a sound still playing when the page is turned.
		stopSound();
		page = index;
		imagelayout.setBackgroundResource(pages[page]);

		if ("readtome".equals(read) || "autoplay".equals(read))
		{
			// create returns null if the sound cannot be prepared; the page then shows silently,
			// and autoplay waits for a forward tap.
			player = MediaPlayer.create(this, sounds[page]);
			if (player != null)
			{
				player.setOnCompletionListener(this);
				player.start();
			}
		}
	}

	private void stopSound()
	{
		if (player != null)
		{
			player.release();
			// Nulling marks the player released, so a later call such as the one from onDestroy
			// does nothing.
			player = null;
		}
	}

	protected void onDestroy()
	{
		stopSound();
		super.onDestroy();
	}
}
