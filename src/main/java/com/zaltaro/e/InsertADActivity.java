/*
 * An activity shown as a centered square window that loads and displays insert ads. onCreate sends
 * a report at most every 30 minutes, sizes the window and calls requestAd, which closes the
 * activity when there is no network and otherwise passes a RequestCallback to AdRequester.
 * buildGalleryLayout fills an AdGallery from initializer.galleryData, adds a close button that
 * starts hidden and a bottom image, then preloads every image. inflateImage serves bitmaps from
 * ScreenInfo's cache or queues a load on adManager, which exists only between onStart and onStop.
 * startDown records an advertised app and queues its download, starting the download service when
 * no download is current.
 */
package com.zaltaro.e;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltaro.e.a.GalleryAdapter;
import com.zaltaro.e.b.AdManager;
import com.zaltaro.e.b.ImageCache;
import com.zaltaro.e.b.ScreenInfo;
import com.zaltaro.e.c.AdInfo;
import com.zaltaro.e.c.AdRequester;
import com.zaltaro.e.c.DownloadListener;
import com.zaltaro.e.d.AdGallery;
import com.zaltaro.e.d.AdLog;
import com.zaltaro.e.d.AdPrefs;
import com.zaltaro.e.d.AdRecordStore;
import com.zaltaro.e.d.ImagePreloader;
import com.zaltaro.e.d.ResourceUtil;

public class InsertADActivity extends Activity {

	DownloadListener downloadListener = new AdDownloadListener(this);
	View.OnClickListener contentClickListener = new ContentClickListener(this);
	DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
	DialogInterface.OnShowListener showListener = new DialogShowListener(this);
	View.OnClickListener closeClickListener = new CloseClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(this);
	RelativeLayout rootLayout;
	Button closeButton;
	ImageView bottomImage;
	public DisplayMetrics displayMetrics;

	int msgShow = 0x1001;
	int msgLoad = 0x1002;
	int msgError = 0x1003;
	public AdManager adManager;
	int msgDownload = 0x1004;
	GalleryAdapter galleryAdapter;
	 public Handler messageHandler=new GalleryHandler(this);
	AdInitializer initializer;
	public ScreenInfo screenHelper;

	// draws one dot per item, the selected one with its own image
	final Bitmap createIndicatorBitmap(int count, int selected, Context context, String normalName, String selectedName, int reserved) {
		Canvas canvas = new Canvas();
		Bitmap normal = ResourceUtil.loadBitmap(context, normalName);
		Bitmap focused = ResourceUtil.loadBitmap(context, selectedName);
		int size = focused.getWidth();
		Bitmap result = Bitmap.createBitmap((count + 1) * (size + 10), size + 10, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(result);
		int left = size;
		for (int i = 0; i < count; i++) {
			if (i == selected) {
				canvas.drawBitmap(focused, left, 5.0f, null);
			} else {
				canvas.drawBitmap(normal, left, 5.0f, null);
			}
			left += size + 10;
		}
		return result;
	}

	final void showIndicator(int count, int selected, Context context, ImageView view) {
		// The indicator bitmap is produced on a new IndicatorThread, and the view is handed to
		// IndicatorCallback for the result.
		new IndicatorThread(this, count, selected, context, new IndicatorCallback(this, view)).start();
	}
	
	final void sendErrorMessage(String msgStr) {
		Message msg = messageHandler.obtainMessage();
		// Handler messages use what -1 for errors with the text in obj, 10 for shown and 1 for
		// dismissed.
		msg.what = -1;
		msg.obj = msgStr;
		messageHandler.sendMessage(msg);
	}
	
	final void showGalleryDialog(){
			// The RelativeLayout returned by buildGalleryLayout is discarded; its views are
			// already added to rootLayout.
			buildGalleryLayout();

	}
	private RelativeLayout buildGalleryLayout() {

		System.out.println("===================showDialogStyle2Gallery==================");
		
		// rootLayout is created in onCreate, so this branch runs only if it has been cleared since
		// then.
		if(rootLayout == null){
			rootLayout = new RelativeLayout(this);
		}
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
	    ResourceUtil.setBackground(InsertADActivity.this,rootLayout, "img_bg.png");
		rootLayout.setId(10086);
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pm.setMargins(0, 10, 0, 10);

		AdGallery gallery = new AdGallery(this);
		gallery.setLayoutParams(pm);
		gallery.setBackgroundColor(0xEEEEEE);
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(30);
		gallery.setUnselectedAlpha(1.0f);

		if (initializer.galleryData.imageUrls != null&& initializer.galleryData.imageUrls.length > 0) {

			galleryAdapter = new GalleryAdapter(this,
					initializer.galleryData);
		}else {
			finish();
		}

		gallery.setAdapter(galleryAdapter);
	
		gallery.setOnItemSelectedListener( new GallerySelectionListener(this));
		gallery.setOnItemClickListener(itemClickListener);
		rootLayout.addView(gallery);
		// The close button is 20 dp square: at density 1.5 that is 30x30 px.
		RelativeLayout.LayoutParams pm1 = new RelativeLayout.LayoutParams((int)(displayMetrics.density*20),(int)(displayMetrics.density*20));
		pm1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pm1.setMargins(10, 10, 10, 10);
		
		closeButton = new Button(this);
		closeButton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		ResourceUtil.setBackground(this,closeButton, "cancel.png");
		closeButton.setOnClickListener(closeClickListener);
		// The close button starts GONE; DelayedHandler receives its message 2000 ms later.
		closeButton.setVisibility(View.GONE);
		rootLayout.addView(closeButton,pm1);

		Handler delayHandler = new DelayedHandler(this);
		delayHandler.sendMessageDelayed(delayHandler.obtainMessage(), 2000);

		RelativeLayout.LayoutParams pm2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pm2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pm2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pm2.setMargins(10, 10, 10, 50);
		bottomImage = new ImageView(this);
		rootLayout.addView(bottomImage,pm2);
		// The flag is set before preloading starts.
		initializer.galleryShown = true;
		loadGalleryImages();
		return rootLayout;
	
	}
	final void notifyAdShown() {
		Message msg = messageHandler.obtainMessage();
		msg.what = 10;
		messageHandler.sendMessage(msg);
	}

	final void onAdDismissed() {
		Message msg = messageHandler.obtainMessage();
		msg.what = 1;
		messageHandler.sendMessage(msg);
		AdPrefs.get(this).edit().putBoolean(AdPrefs.KEY_SHOWING, false).commit();
		
	}

	/**
	 * Indexes imageUrls up to galleryAdapter.getCount(), so the adapter count must not exceed the
	 * URL array length, and galleryAdapter must already be set by buildGalleryLayout.
	 */
	public void loadGalleryImages() {
		if (initializer.galleryData != null
				&& initializer.galleryData.imageUrls!= null
				&& initializer.galleryData.imageUrls.length >= 1) {
			ImagePreloader imagePreloader = ImagePreloader.getInstance(InsertADActivity.this,6);
			for (int i = 0; i < this.galleryAdapter.getCount(); i++) {
				imagePreloader.preload(initializer.galleryData.imageUrls[i]);
			}
		}
	}
	
	public void inflateImage(String src, View view){
		this.inflateImage(src, view, null, true, 0);
	}
	/**
	 * The view's tag is set to src. A non-recycled cached bitmap is shown at once and the method
	 * returns; the callback gets decoded bounds only when the cached file has a nonzero size. For
	 * src "x/y/z.png" the file read is the cache dir plus "z.png_pic". With no cached bitmap the
	 * image is cleared, and the load is queued on adManager with the given priority. Exceptions
	 * are logged and not rethrown.
	 */
	public void inflateImage(String src, View view,BitmapOptionsCallback callback,boolean isSrcMd5,int priority){
		try {
			if(src != null && !src.equals("")){
				view.setTag(src);
				ImageCache ic = new ImageCache(src,System.currentTimeMillis());
				Bitmap bp = screenHelper.getCachedBitmap(ic);
				if(bp!=null){
					if(!bp.isRecycled()){
						((ImageView)view).setImageBitmap(bp);
						((ImageView)view).setBackgroundDrawable(null);
						if(screenHelper!=null && callback!=null){
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inJustDecodeBounds = true;
							src = src.substring(src.lastIndexOf("/")+1);
							BitmapFactory.decodeFile(screenHelper.getCacheDir()+src+"_pic", opts);
							if(opts.outHeight !=0 && opts.outWidth !=0){
								callback.onBoundsDecoded(opts);
							}
						}
						
						return;
					}
				}
				else
				{
					((ImageView)view).setImageBitmap(null);
				}
				adManager.submit(new ImageLoadCallback(this,src,ic,view,src,isSrcMd5,callback),priority);
			}
			else{
				AdLog.error("inflateimage imgurl=null");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			AdLog.error("Error --> BaseActivity.inflateImage(): e = " + e.toString());
		}
	}
	/**
	 * Returns false only when the package is already installed, and true otherwise, even when this
	 * ad is already the current download. adInfo.id must parse as an int, or parseInt throws. The
	 * per-ad prefs file is reset to progress 0 with its URL and package.
	 */
	public boolean startDown(AdInfo adInfo,int code) {
		AdRecordStore store = AdRecordStore.getInstance(this, AdRecordStore.DEFAULT_DB);
		boolean isAppExist = store.isInstalled(adInfo.packageName);
		if (isAppExist) {
			AdLog.info("BaseActivity.startDown(当前ad已经下载并安装过)");
		} else {
			AdLog.info("BaseActivity.startDown(插入准备下载的ad) id=" + store.insert(adInfo));
			SharedPreferences currentDownLoad = getSharedPreferences(DownloadConfig.CURRENT_DOWNLOAD_PREFS, MODE_PRIVATE);
			int currentAdId = currentDownLoad.getInt(DownloadConfig.KEY_CURRENT_AD_ID, -1);
			int intId = Integer.parseInt(adInfo.id);
			if (currentAdId != intId) {
				SharedPreferences adPreference = getSharedPreferences(DownloadConfig.AD_PREFS_PREFIX+adInfo.id, MODE_PRIVATE);
				adPreference.edit().putInt(DownloadConfig.KEY_PROGRESS, 0).commit();
				adPreference.edit().putString(DownloadConfig.KEY_DOWNLOAD_URL, adInfo.downloadUrl).commit();
				adPreference.edit().putString(DownloadConfig.KEY_PACKAGE_NAME, adInfo.packageName).commit();
				if (DownloadConfig.downloadQueue != null) {
					DownloadConfig.downloadQueue.offer(adInfo);
				}
				// The service is started only when no download is current (-1), and this ad then
				// becomes the current one. Other ads are only offered to the queue.
				if (currentAdId == -1) {
					currentDownLoad.edit().putInt(DownloadConfig.KEY_CURRENT_AD_ID, intId).commit();
					Intent intent = new Intent();
					intent.putExtra(DownloadConfig.EXTRA_COMMAND, 0);
					ServiceLauncher.start(this, intent,ServiceLauncher.DOWNLOAD_SERVICE);
				}
				SharedPreferences packageCodes = getSharedPreferences(DownloadConfig.PACKAGE_CODE_PREFS, MODE_PRIVATE);
				// The code is stored under the package name, so a later call for the same package
				// overwrites it.
				packageCodes.edit().putInt(adInfo.packageName, code).commit();
				AdLog.info("@BaseActivity.startDown()"+adInfo.packageName+" "+code+" " +currentAdId);

			} else {
				AdLog.info("BaseActivity.startDown(任务已经存在)");
			}
			return true;
		}
		return false;
	}


	public void closeAD() {
		AdLog.info("InsertADActivity.closeAD()");
		finish();
		AdLog.info("com.sk.InsertADActivity.showDialog().(点击关闭按钮)");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preference = AdPrefs.get(this);
		long lastRefreshTime = preference.getLong(AdPrefs.KEY_LAST_REFRESH_TIME, 0);
		long sinceLastRefresh = System.currentTimeMillis() - lastRefreshTime;
		// refresh at most once every 30 minutes
		if (lastRefreshTime == 0	|| sinceLastRefresh > (30 * 60 * 1000)) {
			preference.edit().putLong(AdPrefs.KEY_LAST_REFRESH_TIME, System.currentTimeMillis()).commit();
			if (lastRefreshTime != 0) {
				AdReporter.report(this);
			}
		}
		rootLayout = new RelativeLayout(this);
		this.screenHelper = new ScreenInfo(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// initializer must exist before requestAd, because buildGalleryLayout and
		// loadGalleryImages read initializer.galleryData.
		initializer = new AdInitializer(this);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootLayout);
		requestAd();
	
	
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setBackgroundDrawable(new ColorDrawable(0xFF0000));
		lp.gravity = Gravity.CENTER;
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int orientation = getResources().getConfiguration().orientation;
		// Both sides use the shorter screen dimension, giving a square window: 1280x720 in
		// landscape gives 0.8*720=576, so 576x576.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.height = (int) (display.getHeight() * 0.8)
					;
			lp.width = (int) (display.getHeight() * 0.8)
					;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp.height = (int) (display.getWidth() * 0.8 )
					;
			lp.width = (int) (display.getWidth() * 0.8)
					;
		}

		else {
			lp.height = (int) (display.getWidth() * 0.8 )
					;
			lp.width = (int) (display.getWidth() * 0.8)
					;
		}
		getWindow().setAttributes(lp);
	
	

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.screenHelper!=null){
			// inflateImage dereferences screenHelper, so calls made after destruction throw inside
			// its try block and are only logged.
			screenHelper = null;
		}
	}
	
	public void requestAd() {
		// With no network the error text goes to messageHandler and the activity closes before any
		// request is made.
		if (!ResourceUtil.isNetworkAvailable(InsertADActivity.this)) {
			sendErrorMessage("没有网络连接");
			finish();
		} else {
			try {
				AdRequester.request(this, 2, 1, AdRequester.TYPE_INSERT, null, new RequestCallback(this));
			} catch (Exception e) { 
				finish();
				e.printStackTrace();
			}
		}
		
	}

    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean result = false;
    	switch(keyCode) {
    		// Back returns false without calling super, so the default back tracking in
    		// super.onKeyDown is skipped for this key. Other keys go to super.
    		case KeyEvent.KEYCODE_BACK:
    			result = false;
    			break;
    		default:
    			result = super.onKeyDown(keyCode, event);
    			break;
    	}
    	
    	return result;
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	// A new AdManager is created on each start, so image loads can be submitted only between
    	// onStart and onStop, where it is shut down.
    	this.adManager = new AdManager();
    	
    }
    @Override
    protected void onStop()
    {
    	super.onStop();
    	if (this.adManager != null) this.adManager.shutdown();
    }

}
