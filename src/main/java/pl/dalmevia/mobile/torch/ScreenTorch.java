/*
 * Uses the display as a light source: the screen stays on at full brightness, and the "strobe"
 * extra picks the mode. Mode 0 flashes white and black, mode 1 alternates red and blue, and mode 2
 * mixes a colour from swipes. Both strobe loops are handler runnables that repost themselves while
 * strobeIsActive is true and share the isOn phase. onPause removes their pending ticks. In swipe
 * mode, onTouch collects the path, and on lift analizePoints turns its direction into a change of
 * one colour channel.
 */
package pl.dalmevia.mobile.torch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;

public class ScreenTorch extends Activity implements View.OnTouchListener
{
	/**
	 * Posts both strobe runnables, so removing callbacks on it stops whichever loop is running.
	 */
	private Handler 		   	mHandler   			  = new Handler();
	private boolean    	 	    strobeIsActive 		  = false;
	/**
	 * Phase 0 or 1 shared by both strobes; each tick draws the colour for the current phase and
	 * moves to the other.
	 */
	private int		           isOn 			  	  = 0;

	/**
	 * Colour channels start at full white and change in steps of 75, clamped to 0..255.
	 */
	private int 			   red_   = 255;
	private int 			   green_ = 255;
	private int 			   blue_  = 255;
	private BaseTorch application_;
	/**
	 * Path of the current gesture: replaced on each ACTION_DOWN and set to null on ACTION_CANCEL.
	 */
	List<Point> points;
	/**
	 * Red/blue flip interval in milliseconds.
	 */
	int policeDuration = 150;
	private RelativeLayout background;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_torch);
		application_ = BaseTorch.instance;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Full brightness, applied only while this window is shown.
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		background = (RelativeLayout)findViewById(R.id.linear_background);

		ImageView backBtn   = (ImageView)findViewById(R.id.back_btn);

		// The hue view is hidden by default and shown only in swipe mode.
		findViewById(R.id.color_hue).setVisibility(View.INVISIBLE);
		
		Bundle extras = getIntent().getExtras();  
		if (extras != null) {  
		    // With no extras bundle, the screen stays a plain light. A bundle without the "strobe"
		    // key reads as 0, which starts the white/black strobe.
		    switch (extras.getInt("strobe")) {
		    	case 0:startStrobe(); break;
		    	case 1: startPoliceStrobe();break;
		    	// Only this mode listens for touches, so swipes change nothing in the two strobe
		    	// modes.
		    	case 2: background.setOnTouchListener(this);findViewById(R.id.color_hue).setVisibility(View.VISIBLE);
		    }
		} 
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		
	}

	/*
	 * ***********************************************************************************
	 * ****************************** LifeCycle ******************************************
	 * ***********************************************************************************
	 */

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// Removes pending ticks but leaves strobeIsActive set; onResume reads the extras again and
		// restarts the chosen mode.
		mHandler.removeCallbacks(mRunnable);
		mHandler.removeCallbacks(policeRunnable);
	}


	/*
	 * ***********************************************************************************
	 * ****************************** Strobe *********************************************
	 * ***********************************************************************************
	 */

	private final Runnable policeRunnable = new Runnable()
	{
		public void run()
		{
			if(strobeIsActive)
			{
				switch(isOn)
				{
					case 0:
							background.setBackgroundResource(R.color.red);
							isOn++;
						break;
					case 1:
							background.setBackgroundResource(R.color.blue);
							isOn = 0;
						break;
				}
				// Fixed 150 ms, reset by startPoliceStrobe, unlike the white/black strobe.
				mHandler.postDelayed(policeRunnable, policeDuration);
			}
		}
	};

	private final Runnable mRunnable = new Runnable()
	{
		public void run()
		{
			if(strobeIsActive)
			{
				switch(isOn)
				{
					case 0:
						background.setBackgroundResource(R.color.white);
						isOn++;
						break;
					case 1:
						background.setBackgroundResource(R.color.black_color);
						isOn = 0;
						break;
				}
				// The delay is read from the shared application object each tick, so it follows
				// the step chosen in Setting.
				mHandler.postDelayed(mRunnable, application_.getStrobeDuration());
			}
		}
	};

	public void startStrobe()
	{
		strobeIsActive = true;
		// The first tick runs at once, and it reposts itself from then on.
		mHandler.post(mRunnable);
	}
	
	/**
	 * Clearing the flag ends either loop at its next tick; only the white/black tick is removed
	 * right away.
	 */
	public void stopStrobe()
	{
		strobeIsActive = false;
		mHandler.removeCallbacks(mRunnable);
	}

	public void startPoliceStrobe()
	{
		policeDuration = 150;
		strobeIsActive = true;
		mHandler.post(policeRunnable);
	}

	/*
	 * ***********************************************************************************
	 * ****************************** Touch **********************************************
	 * ***********************************************************************************
	 */	

	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction()) 
		{
		    case MotionEvent.ACTION_DOWN:
	    		// A fresh list per gesture, so each swipe is judged only on its own start and end.
	    		points = new ArrayList<Point>();
				points.add(new Point((int)event.getX(), (int)event.getY()));	
		    	
		        break;
		    case MotionEvent.ACTION_UP:
		    	points.add(new Point((int)event.getX(), (int)event.getY()));
		    	analizePoints();
		        break;
		    case MotionEvent.ACTION_CANCEL:
		    	// A null list makes analizePoints return without changing the colour.
		    	points = null;
		        break;
		    case MotionEvent.ACTION_MOVE:
		    	points.add(new Point((int)event.getX(), (int)event.getY()));
		        break;
		}
		// Returning true consumes ACTION_DOWN, which is needed for the later MOVE and UP events of
		// the gesture to be delivered here.
		return true;
	}
	
	/**
	 * Only the first and last points are used. The direction is the absolute atan2 angle, 0 for
	 * rightward and 180 for leftward, with screen y growing downward. Down and up swipes map angle
	 * ranges to raising or lowering one channel.
	 */
	private void analizePoints()
	{
		if(points == null) 
			return;
		
		float fx = points.get(0).x;
		float fy = points.get(0).y;
		float ex = points.get(points.size() - 1).x;
		float ey = points.get(points.size() - 1).y;
		
		// A purely vertical swipe returns early and leaves the colour as it was.
		if(ex == fx)
			return;
		
		

		// Example: from (100,100) to (150,300), atan2(200, 50) is about 75.96 degrees, which
		// truncates to 75. That is a downward swipe in the 60 to 125 range, so red goes from 255
		// to 180.
		int angle = Math.abs((int)Math.toDegrees(Math.atan2(ey - fy, ex - fx)));
		
		// Downward swipe.
		if(fy < ey)
		{
	    	 if(angle >= 60 && angle <= 125)
	    	 {
	    		 // Repeated steps take red from 255 to 180, 105, 30 and then 0.
	    		 if(red_ >= 75) 	red_ -= 75;
		    	 else 		   	red_ = 0;
	    	 }
	    	 else if(angle > 125 && angle <= 160)
	    	 {
	    		 if(blue_ >= 75)	blue_ -= 75;
		    	 else 				blue_ = 0;
	    	 }
	    	 else if(angle > 160)
	    	 {
	    		 if(green_ >= 75) 	green_ -= 75;
		    	 else 		   		green_ = 0;
	    	 }
	    	 else if(angle <= 75)
	    	 {
	    		 // Reached only for angles below 60, since 60 to 125 is taken by the first branch.
	    		 if(green_ <= 180)	green_ += 75;
		    	 else 		   		green_ = 255;
	    	 }
		    	 
		}
		else if(ey < fy)
		{
			// Upward swipe; angles from 61 to 74 and from 116 to 154 change no channel.
			if(angle >= 155)
	    	 {
	    		 if(green_ >= 75) 	green_ -= 75;
		    	 else 		   		green_ = 0;
	    	 }
			else if(angle >= 75 && angle <= 115)
			{
				if(red_ <= 180)	red_ += 75;
		    	else 		   	red_ = 255;
			}
	    	 else if(angle > 25 && angle <= 60)
	    	 {
	    		 if(blue_ <= 180)	blue_ += 75;
		    	 else 		   		blue_ = 255;
	    	 }
	    	 else if(angle <= 25)
	    	 {
	    		 if(green_ <= 180)	green_ += 75;
		    	 else 		   		green_ = 255;
	    	 }
		}
		
		// A purely horizontal swipe takes neither branch, so the current colour is simply applied
		// again.
		background.setBackgroundColor(Color.argb(255, red_, green_, blue_));
	}
	
	
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

	@Override
	protected void onStop() {
		super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
