/*
 * Picks one banner ad network at random, weighted by the banner configuration in AdDbo, and builds
 * that network's ad view. The constructor runs the whole choice once. layoutAd asks
 * getRandomPlatform for a weighted pick, which is passed to getAvailablePlatform; that keeps the
 * pick or falls back to the first configured platform whose SDK class is present. layoutAd then
 * asks the matching helper for a view. The view is kept in bannerLayout, which stays null when
 * nothing was chosen or building failed.
 */
package com.jalvatro.base.logic;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.platform.AdMobHelper;
import com.jalvatro.base.platform.BaiduHelper;
import com.jalvatro.base.platform.DianJinHelper;
import com.jalvatro.base.platform.JalvatroHelper;
import com.jalvatro.base.platform.GdtHelper;
import com.jalvatro.base.platform.InMobiHelper;
import com.jalvatro.base.platform.MogoHelper;
import com.jalvatro.base.platform.Platform;
import com.jalvatro.base.utils.AppTools;
import com.jalvatro.base.utils.IoTools;
import com.jalvatro.base.utils.LogTools;

import java.util.Random;

public class BannerLogic {

	private Context context;
	private AdDbo dbo;
	/**
	 * Class names passed to AppTools.isClassExist by isPlatformAvailable; each one is tested only
	 * for the platform whose name matches.
	 */
	private String BANNER_DIANJIN_CORE_CLASS = "com.bodong.dianjinweb.DianJinPlatform";
	private String BANNER_MOGO_CORE_CLASS = "com.adsmogo.av.AdsmogoLayout";
	private String BANNER_GDT_CORE_CLASS = "com.qq.e.ads.AdView";
	private String BANNER_ADMOB_CORE_CLASS = "com.google.ads.AdView";
	private String BANNER_INMOBI_CORE_CLASS = "com.inmobi.monetization.IMBanner";
	private String BANNER_BAIDU_CORE_CLASS = "com.baidu.mobads.AdView";
	
	/**
	 * The platform is picked and the view built here, once per instance, so a different banner
	 * needs a new BannerLogic.
	 */
	public BannerLogic(Context context){
		this.context = context;
		this.dbo = new AdDbo(context);
		this.initLayout();
		this.layoutAd();
	}
	
	public View getBannerView(){
		return this.bannerLayout;
	}
	
	public void initLayout(){
		 
	}
	
	/**
	 * Returns null when banner data or its platform list is missing, when the switcher reads off
	 * after trimming in any case, or when anything in the try throws, such as a null switcher.
	 */
	private Platform getRandomPlatform(){
		Platform result = null;
		Platform target=null;
		int key = 0;
		try{
			if(this.dbo.getBannerData()==null|| this.dbo.getBannerData().getPlatforms()==null)return result;
			if(this.dbo.getBannerData().getSwitcher().trim().toLowerCase().equals("off")) return result;
			Platform[] ps = this.dbo.getBannerData().getPlatforms();
			// key runs from 0 to 99, so the weights act as percentages. With percents 30, 50 and
			// 20 the running totals become 30, 80 and 100; key 45 fails 45<30, passes 45<80 and
			// picks the second platform.
			key =  new Random().nextInt(100);
			if(ps!=null&&ps.length>0){
				// percents are accumulated so the random key falls into one platform's range
				for(int i=0;i<ps.length;i++){
					if(i>0){
						int t = ps[i].getPercent()+ps[i-1].getPercent();
						// The running total is written back into the Platform objects, only up to
						// the index where the loop breaks.
						ps[i].setPercent(t);
					}
					
					if(key<ps[i].getPercent()){
						target = ps[i];
						break;
					}			
				}				 				
			}
		}
		catch(Exception e){
			return result;
		}
		// If the weights sum to no more than key, target stays null and getAvailablePlatform
		// chooses the fallback.
		result = this.getAvailablePlatform(target);
		return result;
	}
	
	private View bannerLayout;
	private RelativeLayout.LayoutParams params;
	
	public void layoutAd(){
		try{
			Platform adChoice = this.getRandomPlatform();
			
			if(adChoice!=null){
				// The name is saved under BannerName before any helper runs, so it is stored even
				// if building the view throws.
				IoTools.saveStringInPreferences("BannerName", adChoice.getName(), this.context);
			
				LogTools.e(this, "adChoice3:"+adChoice.getName());
				// Names are lowercased before matching the Platform constants; a name matching
				// none leaves bannerLayout null.
				if(adChoice.getName().toLowerCase().equals(Platform.GDT)){
					GdtHelper gdt=new GdtHelper(context);
					bannerLayout =  gdt.getAdView();
				}
				else if(adChoice.getName().toLowerCase().equals(Platform.DIANJIN)){
					DianJinHelper dj=new DianJinHelper(context);
					bannerLayout = dj.getAdView();
				}
				else if(adChoice.getName().toLowerCase().equals(Platform.MOGO)){
					MogoHelper mogo=new MogoHelper(context);
					bannerLayout = mogo.getAdView();
				}
				else if(adChoice.getName().toLowerCase().equals(Platform.JALVATRO)){
					JalvatroHelper jalvatro=new JalvatroHelper(context);
					bannerLayout = jalvatro.getAdView();
				}
				else if(adChoice.getName().toLowerCase().equals(Platform.ADMOB)){
					AdMobHelper admob=new AdMobHelper(context);
					LogTools.e(this, "ADMOB Layout");
					bannerLayout = admob.getAdView();
				}
				else if(adChoice.getName().toLowerCase().equals(Platform.INMOBI)){
					InMobiHelper inmobi=new InMobiHelper(context);
					LogTools.e(this, "INMOBI Layout");
					bannerLayout = inmobi.getAdView();				
				}	
				else if(adChoice.getName().toLowerCase().equals(Platform.BAIDU)){
					BaiduHelper baidu=new BaiduHelper(context);
					LogTools.e(this, "Baidu Layout");
					bannerLayout = baidu.getAdView();				
				}			
			}
		}
		catch(Exception e){
			
		}
		
		 
	}
	
	/**
	 * Keeps plat if its SDK is present, otherwise takes the first available platform in configured
	 * order; returns null if none qualifies or banner data is missing.
	 */
	private Platform getAvailablePlatform(Platform plat){
		Platform result = null;
		
		if(this.dbo.getBannerData()==null|| this.dbo.getBannerData().getPlatforms()==null)return result;
		LogTools.e(this, "Banner before:"+(plat==null?null:plat.getName()));
		if(plat==null||!this.isPlatformAvailable(plat)){
			
			Platform[] ps = this.dbo.getBannerData().getPlatforms();
			if(ps!=null&&ps.length>0){
				for(int i=0;i<ps.length;i++){						 
					if(this.isPlatformAvailable(ps[i])){
						plat = ps[i];
						break;
					}			
				}				 				
			}		
		}	
		LogTools.e(this, "Banner after:"+(plat==null?null:plat.getName()));
		// Checked again because the scan can end without a match, leaving plat null or
		// unavailable.
		if(this.isPlatformAvailable(plat)){			
			result=plat;
		}
		
		return result;
	}
	
	
	/**
	 * A platform counts as available when its core SDK class can be found. JALVATRO needs no class
	 * and is always available. Unknown names are never available.
	 */
	private boolean isPlatformAvailable(Platform plat){
		boolean isAvailable =false;
		if(plat!=null){
			try{		 
				// Names are compared exactly, with no trimming or lowercasing.
				if(plat.getName().equals(Platform.GDT)){
					if(AppTools.isClassExist(this.BANNER_GDT_CORE_CLASS)){
						isAvailable = true;
						LogTools.e(this, "Banner exist:GDT");
					}
				}
				else if(plat.getName().equals(Platform.DIANJIN)){
					if(AppTools.isClassExist(this.BANNER_DIANJIN_CORE_CLASS)){
						isAvailable = true;
						LogTools.e(this, "Banner exist:Dianjin");
					}
				}
				else if(plat.getName().equals(Platform.MOGO)){
					if(AppTools.isClassExist(this.BANNER_MOGO_CORE_CLASS)){
						isAvailable = true;
						LogTools.e(this, "Banner exist:MOGO");
					}
				} 
				else if(plat.getName().equals(Platform.ADMOB)){
					if(AppTools.isClassExist(this.BANNER_ADMOB_CORE_CLASS)){
						isAvailable = true;
						LogTools.e(this, "Banner exist:ADMOB");
					}
				} 
				else if(plat.getName().equals(Platform.INMOBI)){
					if(AppTools.isClassExist(this.BANNER_INMOBI_CORE_CLASS)){
						isAvailable = true;
						LogTools.e(this, "Banner exist:INMOBI");
					}
				} 
				else if(plat.getName().equals(Platform.JALVATRO)){
					isAvailable = true;
					LogTools.e(this, "Banner exist:GDT");
				}
				else if(plat.getName().equals(Platform.BAIDU)){
					if(AppTools.isClassExist(this.BANNER_BAIDU_CORE_CLASS)){
						isAvailable = true;
						LogTools.e(this, "Banner exist:BAIDU");
					}
				}
					
		 
			}
			catch(Exception e){
				// A check that throws is printed and leaves isAvailable false.
				e.printStackTrace();
			}
			if(!isAvailable)
				LogTools.e(this, "Banner exist:false>"+plat.getName());
		}
		return isAvailable;
	}
	
	

}
