/*
 * Builds a self-advancing image carousel of ad banners on a ViewPager. The constructor configures
 * a caching ImageLoader, then init trims the ad list to five, inflates one page per ad with a
 * click-to-download handler and hooks page changes to the title and dot indicators. getBanner
 * starts a background timer that bumps currentItem and messages the handler, which moves the
 * pager. The page listener also writes currentItem when the user swipes. Needs at least one ad: an
 * empty list fails in initDot and in the scroll modulo.
 */
package com.jalvatro.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvatro.base.banner.ImageWheelAdapter;
import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.logic.TjUserClickLogic;
import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.service.ImageLoader;
import com.jalvatro.base.utils.AppTools;
import com.jalvatro.base.utils.LogTools;
import com.jalvatro.base.utils.NetTools;
import com.jalvatro.match.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WheelAd {
	private ViewPager viewPager;
	private String imageId="wheel_image";
	private int currentItem  = 0;
	private List<View> imageViews;
	private List<View> dots;
	private List<TjAtom> adList;
	private Context context;
	private TextView tv_title;
	private FrameLayout root;
	private int oldPosition=0;
	private ImageLoader loader;
	private ScheduledExecutorService scheduledExecutorService;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
        public void handleMessage(Message msg) {   
        	viewPager.setCurrentItem(currentItem);
        }  
	};
	private AdDbo adDbo;
	
	public WheelAd (Context context,List<TjAtom> list){
		this.context=context;
		loader=new ImageLoader(handler, context);
		loader.setCache(true);
		loader.setImgViewID(imageId);
		loader.setSampleSize(1);
		loader.setAddInverse(false);
		adDbo=new AdDbo(context);
		// The list is kept by reference, so the trimming in init also shrinks the caller's list.
		adList=list;
		init();
	}
	
	public void init(){
		imageViews = new ArrayList<View>();
		// 最多保留5个广告，多余的随机移除
		if(adList.size()>5){
			// For example, 8 ads give cut = 3, and each removal draws from the current size: first
			// 8, then 7, then 6.
			int cut=adList.size()-5;
			Random random=new Random();
			for(int i=0;i<cut;i++){
				adList.remove(random.nextInt(adList.size()));
			}
		}
		LogTools.e(this, "Banner size:"+adList.size());
		for(int i=0;i<adList.size();i++){
			LogTools.e(this, "Banner size:"+adList.size());
			
			final RelativeLayout bannerLayout;
			bannerLayout = (RelativeLayout) View.inflate(context, AppTools.getLayoutIdByName(context, "ad_wheel_item"), null);
			bannerLayout.setTag(adList.get(i));
			// The image view is tagged with its big image URL, and the whole layout is then passed
			// to loadBitmap.
			bannerLayout.findViewById(AppTools.getWidgetIdByName(context, "wheel_image")).setTag(adList.get(i).getBigImageUrl());
			bannerLayout.findViewById(AppTools.getWidgetIdByName(context, imageId)).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// A download starts only when notConnectDialog returns true, and it uses the
					// ad taken from the layout tag, not the loop index.
					if(NetTools.notConnectDialog(context, "网络未连接，请您先联网")){
						new TjUserClickLogic(context).downloadManager((TjAtom)bannerLayout.getTag());
					}
				}
			});
			loader.loadBitmap(bannerLayout);
			imageViews.add(bannerLayout);
		}
		root = (FrameLayout)View.inflate(context, AppTools.getLayoutIdByName(context, "jalvatro_ad_wheel"), null);
		viewPager = (ViewPager) root.findViewById(AppTools.getWidgetIdByName(context, "vp"));
		
		viewPager.setAdapter(new ImageWheelAdapter(imageViews));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int position) {
				currentItem  = position;
				// The position indexes adList and dots directly; five dot views and at most five
				// ads keep it in range.
				tv_title.setText(adList.get(position).getAppName());
				dots.get(oldPosition).setBackgroundResource(R.drawable.common_signin_btn_text_pressed_light);
				dots.get(position).setBackgroundResource(R.drawable.common_signin_btn_text_pressed_dark);
				oldPosition = position;
			}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			public void onPageScrollStateChanged(int state) {}
		});
		initDot();
	}
	public void initDot(){
		dots=new ArrayList<View>();
		dots.add(root.findViewById(AppTools.getWidgetIdByName(context, "v_dot0")));
		dots.add(root.findViewById(AppTools.getWidgetIdByName(context, "v_dot1")));
		dots.add(root.findViewById(AppTools.getWidgetIdByName(context, "v_dot2")));
		dots.add(root.findViewById(AppTools.getWidgetIdByName(context, "v_dot3")));
		dots.add(root.findViewById(AppTools.getWidgetIdByName(context, "v_dot4")));
		// With 3 ads, indexes 3 and 4 (v_dot3, v_dot4) are hidden, and with 5 or more ads all dots
		// stay.
		if(dots.size()>adList.size()){
			for(int i=0;i<dots.size();i++){
				if(i>adList.size()-1){
					dots.get(i).setVisibility(View.GONE);
				}
			}
		}
		tv_title=(TextView)root.findViewById(AppTools.getWidgetIdByName(context, "tv_title"));
		tv_title.setText(adList.get(0).getAppName());
	}
	
	public void onStart() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after 1 second, then every 5 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}
	public void onStop() {
		// Requires onStart or getBanner first, since the executor field is null until then; it
		// stops only the most recently created executor.
		scheduledExecutorService.shutdown();
	}
	public View getBanner(){
		// Each getBanner call starts a new timer.
		onStart();
		return root;
	}
	
	private class ScrollTask implements Runnable {	
		public void run() {
			synchronized (viewPager) {
				// Wraps around: with 3 pages the sequence is 0, 1, 2, 0. This runs on the executor
				// thread, so the pager itself is moved only through the handler.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
		
	}
	
}
