/*
 * Shows a screen with two social-link images and an exit image; onCreate wires all three to
 * onClick, which relies on the intents built there. The link images open WebPage with an "openUrl"
 * extra, and the exit image returns to MenuScreen and closes this screen.
 */
package com.lanbefen.friendsforeverenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ForceRate extends Activity implements View.OnClickListener
{
	ImageView fb;
	ImageView twitter;
	ImageView exit;
	private Intent intent=null;
	private Intent intentApp=null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.force);
		
		fb=findViewById(R.id.facebooklike);
		twitter=findViewById(R.id.twitter);
		exit=findViewById(R.id.exit);
		
		fb.setOnClickListener(this);
		twitter.setOnClickListener(this);
		exit.setOnClickListener(this);
		
		// Built once and reused by both link clicks; putExtra with the same key replaces the
		// earlier URL, so each launch carries only the latest one.
		intent=new Intent(this,WebPage.class);
		intentApp=new Intent(Intent.ACTION_VIEW);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.facebooklike :
			
			intent.putExtra("openUrl", "http://www.facebook.com/examplestudio");
			startActivity(intent);
			break;
			
		case R.id.twitter :
			intent.putExtra("openUrl", "http://www.twitter.com/examplestudio");
			startActivity(intent);
			break;
	
		// Starting MenuScreen before finish() means Back from the menu will not come back to this
		// screen.
		case R.id.exit :
			 startActivity(new Intent(this,MenuScreen.class));
	            finish();
	    	break;
		}
	}
}
