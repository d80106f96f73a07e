/*
 * Test screen that exercises the ad library by hand. onCreate creates a JalvatroBaseManager,
 * preloads its interstitial and adds its banner as an extra view sized 320x50 dp. init then wires
 * seven buttons: four call showBaseAd with codes 1, 3, 4 and 2 and log the result, and the rest
 * show the interstitial, the package list from AdShowManager and the points wall. A static context
 * is kept only between onCreate and onDestroy.
 */
package com.jalvatro.base.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvatro.base.logic.AdShowManager;
import com.jalvatro.base.model.JalvatroBaseManager;
import com.jalvatro.base.service.ImageLoader;
import com.jalvatro.base.utils.AppTools;
import com.jalvatro.base.utils.LogTools;
import com.jalvatro.match.R;

import java.util.List;

public class MainActivity extends Activity {
	private Handler handler=new Handler();
	private static Context sContext = null;
    private Context context;
    private AdShowManager adShowManager;
    private JalvatroBaseManager manager;
	
    public static Context getContext() {
        return sContext;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_list_item);
		
		   
        // Created before init so the button listeners find the manager when clicked; adShowManager
        // is set after init, which only matters if a click could arrive first.
        manager=new JalvatroBaseManager(this);
        manager.loadInterstitialAd();
        manager.setUserRate(1);

        
        // The static context is set here and cleared in onDestroy.
        sContext = this;
        init();
    	// Rounds dp to pixels: at density 2.0, 320*2+0.5 = 640.5 becomes 640, and 50*2+0.5 becomes
    	// 100.
    	int bannerWidth = (int) (320 * getResources().getDisplayMetrics().density + 0.5f);
      int bannerHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
    	// addContentView layers the banner on top of the layout from setContentView instead of
    	// replacing it.
    	addContentView(manager.getBannerView(), new LinearLayout.LayoutParams(bannerWidth,bannerHeight));
        context=this;
        adShowManager=new AdShowManager(context);
    	
        
        runOnUiThread(new Runnable() { 
            @Override
            public void run() {
            }  
        });  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sContext = null;
	}

	public void init() {

        // These ids must exist in the ad_list_item layout, or the following setOnClickListener
        // call throws a NullPointerException.
        Button play = (Button) findViewById(R.id.play);

        play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Inside the listener, this is the anonymous OnClickListener, not the activity, so
				// it is the log tag source.
				LogTools.v(this, "1:"+manager.showBaseAd(1));
			}
		});
        
        Button fas = (Button) findViewById(R.id.fas);

        fas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogTools.v(this, "2:"+manager.showBaseAd(3));
			}
		});
        
        Button sp = (Button) findViewById(R.id.sp);

        sp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogTools.v(this, "3:"+manager.showBaseAd(4));
			}
		});
        Button rs = (Button) findViewById(R.id.rs);

        rs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogTools.v(this, "3:"+manager.showBaseAd(2));
			}
		});

        
        //按钮1 插屏展示
        Button bt1 = (Button) findViewById(R.id.bt1);

        bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogTools.v("","yichu_5");
				manager.showInterstitialAd();
			}
		});
        //按钮2 广告包列表
        Button bt2 = (Button) findViewById(R.id.bt2);

        bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogTools.e(this, "Wall0");
				adShowManager.showPackageList();
			}
		});
        //按钮3 积分墙列表
        Button bt3 = (Button) findViewById(R.id.bt3);
        
        bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogTools.e(this, "Point0");
				manager.showWallPointsList();
			}
		});

    }
	
	public void test(){
		// Uses this activity's handler and loads into the image_layout view group, found by name
		// at run time.
		ImageLoader loader=new ImageLoader(handler, this);
		loader.setSampleSize(1);
		loader.setImgViewID("test_image_load");
		loader.loadBitmap((ViewGroup) findViewById(AppTools.getWidgetIdByName(this, "image_layout")));
		
	}
	

	   
	   
	   /**
	    * Returns true as soon as one running service has that exact class name, and false
	    * otherwise. On newer Android versions getRunningServices lists only the caller's own
	    * services.
	    */
	   public static boolean isServiceRunning(Context ctx){
	      boolean isRunning = false;
	      ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
	      List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(Integer.MAX_VALUE);
	      for(ActivityManager.RunningServiceInfo v : lists) {
	         if("com.jalvatro.base.service.ActivityStartService".equals(v.service.getClassName())) {
	            isRunning = true;
	            break;
	         }
	      }
	      return isRunning;
	   }
}
