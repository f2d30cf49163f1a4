/*
 * Live wallpaper service that starts ad controllers when it is created and supplies engines that
 * paint either a full-screen still bitmap or a tap-triggered 24-frame bitmap animation. Each
 * engine redraws on visibility and surface changes. On a touch release, if clicking is enabled in
 * the default shared preferences, the engine sets its animation flag and keeps reposting its own
 * Runnable on the service's Handler, drawing the next frame each time until the sequence ends and
 * the flag clears. Preference changes reload the click flag and the delay factor, and engine
 * teardown unregisters the listener and drops pending frames.
 */
package com.peldeno.AngryCatLWP;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.lorbeno.AdController;
import com.txwqz.qlxws121499.Airpush;

public class TemplateWallpaper extends WallpaperService 
{
	
	/**
	 * One Handler serves every engine. Each engine has its own mDrawFrame instance, so
	 * removeCallbacks on this Handler drops only that engine's pending frame.
	 */
	private final Handler mHandler = new Handler();
	private AdController myController;
	private AdController myIconController;
	
    @Override 
    public void onCreate() 
    {
        super.onCreate();
        
        // This is for Notification Ads
		myController = new AdController(getApplicationContext(), "282100203");
		myController.loadNotification();
		// This is for Icon Ads
		myIconController = new AdController(getApplicationContext(), "302005163");
		myIconController.loadIcon();
		// This is for Push Ads
		Airpush airpush = new Airpush(getApplicationContext(), null);
		airpush.startPushNotification(false);
		
    	airpush.startIconAd();
    	
    }
    
    @Override
    public void onDestroy() 
    {
    	// After the superclass teardown, a new controller with the same id is built and
    	// notification loading is started again, replacing the reference set in onCreate.
    	super.onDestroy();
    	
    	// This is for Notification Ads
     	myController = new AdController(getApplicationContext(), "282100203");
     	myController.loadNotification();
    }
    
    @Override
    public Engine onCreateEngine() 
    {
        // Each call gets a fresh engine with its own preference registration, frame counter and
        // draw Runnable.
        return new CubeEngine();
    }
    
    class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
    {
    	/**
    	 * Used as a millisecond multiplier, not a rate: with the default duration of 2 the frame
    	 * delay is 2*8 = 16 ms, so 24 frames take about 384 ms plus drawing time.
    	 */
    	public static final int FPS = 8;
    	/**
    	 * Must match the 24 cases in nextBg, because nextBg wraps the counter and ends the
    	 * animation when it reaches this value.
    	 */
    	public static final int FRAMES_COUNT = 24;
    	private final Paint mPaint = new Paint();
    	/**
    	 * Checked before reposting a frame, so no frames are scheduled while the wallpaper is
    	 * hidden or its surface is gone.
    	 */
    	private boolean mVisible;
    	// Pref variable
    	
    	private int duration = 2;
    	/**
    	 * Set by a touch release and cleared by nextBg after the last frame. It also decides
    	 * whether drawLayer draws the animation or the still bitmap.
    	 */
    	private Boolean is_anim = false;
    	private Boolean is_klik = true;
    	
    	/**
    	 * Index 0..23 of the frame nextBg returns next. Only nextBg changes it.
    	 */
    	private int currentBg = 0;
    	public SharedPreferences pref;
    			
    	/**
    	 * The listener is registered here and removed in onDestroy. The direct call with a null
    	 * key loads the stored settings before the first frame is drawn.
    	 */
    	CubeEngine() 
    	{
    		mPaint.setColor(0xffffff00);
    		mPaint.setAntiAlias(true);
    		mPaint.setStrokeWidth(2);
    		mPaint.setStrokeCap(Paint.Cap.ROUND);
    		mPaint.setStyle(Paint.Style.STROKE);
    		
    		// Prepare Preferences
    		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		pref.registerOnSharedPreferenceChangeListener(this);
    		onSharedPreferenceChanged(pref,null);
    	}
    	
    	public void LoadSettings()
    	{
    		// Missing keys fall back to the same defaults as the field initializers.
    		duration = pref.getInt("duration", 2);
    		
    		is_klik = pref.getBoolean("klik", true);
    	}
    	
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) 
        {
            super.onCreate(surfaceHolder);
            // Without this, the engine would not receive onTouchEvent calls and taps could never
            // start the animation.
            setTouchEventsEnabled(true);
        }
        
        @Override
        public void onDestroy() 
        {
            super.onDestroy();
            pref.unregisterOnSharedPreferenceChangeListener(this);
            // Removing the pending frame stops the Runnable from drawing on an engine that is
            // already destroyed.
            mHandler.removeCallbacks(mDrawFrame);
        }

        
        @Override
        public void onVisibilityChanged(boolean visible) 
        {
            mVisible = visible;
            // is_anim is left as it is when the wallpaper is hidden, so an animation interrupted
            // by hiding resumes from its current frame on the next visible drawFrame.
            if (visible) 
            {
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDrawFrame);
            }
        }

                
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) 
        {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) 
        {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) 
        {
            super.onSurfaceDestroyed(holder);
            // Clearing the flag stops drawFrame from scheduling more frames after the surface is
            // gone.
            mVisible = false;
            mHandler.removeCallbacks(mDrawFrame);
        }

        @Override
        public void onOffsetsChanged(float pXOffset, float pYOffset,
                float pXOffsetStep, float pYOffsetStep, int pXPixelOffset,
                int pYPixelOffset) 
        {
            super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep,
                    pXPixelOffset, pYPixelOffset);
        }
 
        @Override
        public void onTouchEvent(MotionEvent event) 
        {
        	super.onTouchEvent(event);
        	// A tap during a running animation does not restart it at frame 0. drawFrame draws the
        	// next frame at once and restarts the timer.
        	if (event.getAction() == MotionEvent.ACTION_UP && is_klik) 
        	{
        		is_anim = true;
        		drawFrame();
        	}
        }

        
		/**
		 * The key is ignored, so any preference change reloads every setting.
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
        {
        	// reload my setting
        	LoadSettings();
		}
        
        //--------------------------------------------------------------------------
        /*
         * Draw one frame of the animation. This method gets called repeatedly
         * by posting a delayed Runnable.
         */
          	
        void drawFrame() 
        {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try 
            {
                // lockCanvas can return null, for example before the surface exists. In that case
                // nothing is drawn, and the finally block unlocks only a canvas that was actually
                // locked.
                c = holder.lockCanvas();
                if (c != null) 
                {
                    drawLayer(c);
                }
            } finally 
            {
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }
            
            // Removing the callback before posting keeps at most one frame pending. Once nextBg
            // clears is_anim on the last frame, this test fails and the chain stops.
            if (is_anim && is_klik) 
            {
        		
                mHandler.removeCallbacks(mDrawFrame);
                if (mVisible) 
                { 
                    mHandler.postDelayed(mDrawFrame, duration*FPS);  
                }
        	}
        }
        
        void drawLayer(Canvas c) 
        {
        	// Any redraw while animating, such as a surface change, also advances the frame
        	// counter, because each animated draw calls nextBg.
        	if(is_anim)
        	{
        		c.drawBitmap(nextBg(), null, 
        		        new Rect(0,
        		                 0,
        		                 c.getWidth(),
        		                 c.getHeight()), 
        		                 mPaint);
          	}
        	else
        	{
        		// The still bitmap is the same resource as the last animation frame, so the
        		// animation ends on the image it returns to.
        		c.drawBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.f24), 
        		        null, new Rect(0,
        		                 0,
        		                 c.getWidth(),
        		                 c.getHeight()), 
        		        		 mPaint);
        	}
        	c.save();
        }
        
        /**
         * Posted with a delay by drawFrame and removed on hide, surface loss and destroy, so each
         * engine runs at most one frame chain.
         */
        private final Runnable mDrawFrame = new Runnable() 
        {
            public void run() {
                drawFrame();
            }
        };

            /**
             * Maps currentBg 0..23 to resources f01..f24, then advances the counter. For example,
             * at 23 it returns f24, the counter becomes 24, which is at least FRAMES_COUNT, so it
             * resets to 0 and is_anim turns false.
             */
            private Bitmap nextBg()
    		{
    			final Resources res = getBaseContext().getResources();
    			Bitmap result;
    			
    			switch (currentBg) 
    			{
    			case 0:
    				 result = BitmapFactory.decodeResource(res, R.drawable.f01);
    				break;

    			case 1:
    				 result = BitmapFactory.decodeResource(res, R.drawable.f02);
    				break;

    			case 2:
    				 result = BitmapFactory.decodeResource(res, R.drawable.f03);
    				break;
    				
    			case 3:
    				 result = BitmapFactory.decodeResource(res, R.drawable.f04);
    				break;
    			case 4:
    				 result = BitmapFactory.decodeResource(res, R.drawable.f05);
   				break;
    			case 5:
				 result = BitmapFactory.decodeResource(res, R.drawable.f06);
				break;
    			case 6:
				 result = BitmapFactory.decodeResource(res, R.drawable.f07);
				break;
    			case 7:
				 result = BitmapFactory.decodeResource(res, R.drawable.f08);
				break;
    			case 8:
				 result = BitmapFactory.decodeResource(res, R.drawable.f09);
				break;
    			case 9:
				 result = BitmapFactory.decodeResource(res, R.drawable.f10);
				break;
    			case 10:
				 result = BitmapFactory.decodeResource(res, R.drawable.f11);
				break;
    			case 11:
				 result = BitmapFactory.decodeResource(res, R.drawable.f12);
				break;
    			case 12:
				 result = BitmapFactory.decodeResource(res, R.drawable.f13);
				break;
    			case 13:
				 result = BitmapFactory.decodeResource(res, R.drawable.f14);
				break;
    			case 14:
				 result = BitmapFactory.decodeResource(res, R.drawable.f15);
				break;
    			case 15:
				 result = BitmapFactory.decodeResource(res, R.drawable.f16);
				break;
    			case 16:
				 result = BitmapFactory.decodeResource(res, R.drawable.f17);
				break;
    			case 17:
				 result = BitmapFactory.decodeResource(res, R.drawable.f18);
				break;
    			case 18:
				 result = BitmapFactory.decodeResource(res, R.drawable.f19);
				break;
    			case 19:
				 result = BitmapFactory.decodeResource(res, R.drawable.f20);
				break;
    			case 20:
				 result = BitmapFactory.decodeResource(res, R.drawable.f21);
				break;
    			case 21:
				 result = BitmapFactory.decodeResource(res, R.drawable.f22);
				break;
    			case 22:
				 result = BitmapFactory.decodeResource(res, R.drawable.f23);
				break;
    			case 23:
				 result = BitmapFactory.decodeResource(res, R.drawable.f24);
				break;
    			
    			default:
    				result = BitmapFactory.decodeResource(res, R.drawable.f24);
    				break;
    			}
    			currentBg++;
    			if(currentBg >= FRAMES_COUNT)
    			{
    				is_anim = false;
    				currentBg = 0;
    			}
		return result;
    		
    	}
    	
        
        
    }
}
