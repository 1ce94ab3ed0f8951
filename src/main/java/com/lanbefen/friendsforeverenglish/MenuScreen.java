/*
 * Presents three mode buttons that each start MainScreen with a "read" extra naming the mode.
 * onClick maps the tapped button id to that string. Back and home key presses call finish(), which
 * records a flag before closing the activity.
 */
package com.lanbefen.friendsforeverenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class MenuScreen extends Activity implements View.OnClickListener 
{
	private ImageButton readtome = null;
	private ImageButton readtomyself = null;
	private ImageButton autoplay = null;
	
	private boolean isActivityFinished = false;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuscreen);
		
		readtome = findViewById(R.id.readtome);
		readtome.setOnClickListener(this);
		
		readtomyself = findViewById(R.id.readtomyself);
		readtomyself.setOnClickListener(this);
		
		autoplay = findViewById(R.id.autoplay);
		autoplay.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		
		// A fresh intent per click keeps extras from earlier clicks from leaking; an unmatched id
		// still starts MainScreen, but with no "read" extra.
		Intent intent = new Intent(this, MainScreen.class);
		
		switch(v.getId())
		{
		// This button sends "listen" rather than a value matching its own id.
		case R.id.readtomyself:
			 intent.putExtra("read", "listen");
			break;
		case R.id.readtome:
			intent.putExtra("read", "readtome");
			break;
		case R.id.autoplay:
			intent.putExtra("read", "autoplay");
			break;
		default :
			break;
		}
		startActivity(intent);
	}

	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void finish() {
		// Setting the flag here covers every close path, including the key-triggered ones below.
		isActivityFinished = true;
		super.finish();
	}
	
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
    	// After finish() the event still goes to the superclass handler, which runs for every key.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
		{
    		finish();
		}
		   
		    if (keyCode ==KeyEvent.KEYCODE_HOME)
		    {
		               finish();
		       
		    }
		    return super.onKeyDown(keyCode, event);	     
}	
}
