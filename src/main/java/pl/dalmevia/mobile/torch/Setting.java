/*
 * Settings menu for the torch. It sets the strobe speed in nine steps and stores it through the
 * shared application object as a duration of 50 times the step. Other buttons open ScreenTorch in
 * its plain, strobe, police or colour mode, open TrafficLight, or show the app's store page. A
 * banner ad is loaded on each resume, and leaving goes through an interstitial ad whose callback
 * finishes the activity.
 */
package pl.dalmevia.mobile.torch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.GoogleAnalytics;

public class Setting extends Activity
{
	private BaseTorch application_;
	/**
	 * Image for each speed step, indexed by step minus one: step 1, the shortest duration, shows
	 * strobe_9, and step 9 shows strobe_1.
	 */
	private int[] ids = new int[]{
			R.drawable.strobe_9, 
			R.drawable.strobe_8,
			R.drawable.strobe_7,
			R.drawable.strobe_6,
			R.drawable.strobe_5,
			R.drawable.strobe_4,
			R.drawable.strobe_3,
			R.drawable.strobe_2,
			R.drawable.strobe_1};
	
	/**
	 * Made visible only once a banner has loaded.
	 */
	private RelativeLayout bannerContainer;
    private AdsManager adsManager;
    
	/*
	 * ***********************************************************************************
	 * **************************** LifeCycle ********************************************
	 * ***********************************************************************************
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{					
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		application_ = BaseTorch.instance;
        // Ad manager whose onResume, onPause and onDestroy are forwarded from this activity's
        // lifecycle.
        adsManager = new AdsManager(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainer);
    }
	
	public void onBackPressed() {
        // super.onBackPressed is not called; the activity closes only when the interstitial
        // listener's startAction runs.
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                finish();
            }
        });
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		adsManager.onResume(this);
		// Converts the stored duration to a step and writes it back as step*50, rounding down to a
		// multiple of 50. Example: 175 gives step 3, which stores 150 and shows strobe_7.
		setStrobeImageValue(application_.getStrobeDuration()/50);
		
		ImageButton rgbBtn  = (ImageButton)findViewById(R.id.rgb_btn);	
		rgbBtn.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent goToMenu = new Intent(Setting.this, ScreenTorch.class);
				goToMenu.putExtra("strobe", 2);  
				startActivityForResult(goToMenu, 1337);
			}
		});
		
		ImageButton plusBtn  = (ImageButton)findViewById(R.id.plus_btn);	
		plusBtn.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Plus lowers the step by one and so shortens the flash interval, stopping at step
				// 1. Example: 150 gives step 3, then 2, which stores 100.
				int d = application_.getStrobeDuration()/50;
				if( d > 1)
				{
					d--;
					setStrobeImageValue(d);
				}
			}
		});
		
		ImageButton minusBtn = (ImageButton)findViewById(R.id.minus_btn);	
		minusBtn.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Minus raises the step by one, up to step 9, which stores 450.
				int d = application_.getStrobeDuration()/50;
				if( d < 9)
				{
					d++;
					setStrobeImageValue(d);
				}
			}
		});
		
		ImageButton lcdOnOff = (ImageButton)findViewById(R.id.lcd_on_off_btn);	
		lcdOnOff.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View v)
			{
				// No extra is sent, so ScreenTorch shows a plain lit screen.
				Intent goToMenu = new Intent(Setting.this, ScreenTorch.class);
				startActivityForResult(goToMenu, 1337);
			}
		});

		ImageButton lcdStrobe  = (ImageButton)findViewById(R.id.lcd_strobe_btn);	
		lcdStrobe.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent goToMenu = new Intent(Setting.this, ScreenTorch.class);
				// Mode 0 is the white/black strobe.
				goToMenu.putExtra("strobe", 0);  
				startActivityForResult(goToMenu, 1337);
			}
		});

		ImageButton policeStrobe  = (ImageButton)findViewById(R.id.police_btn);	
		policeStrobe.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent goToMenu = new Intent(Setting.this, ScreenTorch.class);
				// Mode 1 is the red/blue strobe at a fixed interval.
				goToMenu.putExtra("strobe", 1);  
				startActivityForResult(goToMenu, 1337);
			}
		});
		
		ImageButton rateBtn = (ImageButton)findViewById(R.id.rate_btn);	
		rateBtn.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View v)
			{			
				try 
				{
		            // Tries the store app's market scheme first; if no activity handles it, the
		            // catch opens the same page over https.
		            startActivityForResult( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pl.dalmevia.mobile.torch")), 0);
		        } 
		        catch (ActivityNotFoundException anfe)
		        {
		        	startActivityForResult( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pl.dalmevia.mobile.torch")), 0);
		        }					
			}
		});


		ImageButton alertBtn = (ImageButton)findViewById(R.id.alert_btn);
		alertBtn.setOnClickListener(new ImageButton.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent goToMenu = new Intent(Setting.this, TrafficLight.class);
				startActivityForResult(goToMenu, 1337);
			}
		});

		// Loaded on every resume. A failure only logs the error code, while a success reveals the
		// container.
		adsManager.loadAdmobBanner(this, bannerContainer, new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				Log.d("AdsManager", "Admob banner failed to load: " + i);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	protected void onPause()
	{
		// Forwarded before super.onPause, and onDestroy likewise calls the manager before super.
		adsManager.onPause(this);
		super.onPause();
	}
	/*
	 * ***********************************************************************************
	 * ******************************* Other *********************************************
	 * ***********************************************************************************
	 */
	
	private void setStrobeImageValue(int value)
	{
		// Stores the duration as value*50 for ScreenTorch and MainScreen to use as a delay in
		// milliseconds. value must be 1 to 9 to index ids.
		application_.setStrobeDuration(value*50);
		ImageView strobe = (ImageView)findViewById(R.id.strobe_scale_value);
		strobe.setImageResource(ids[value - 1]);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
	protected void onDestroy() {
        adsManager.onDestroy(this);
		super.onDestroy();
	}
}
