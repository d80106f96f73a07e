package com.jalvatro.base.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.service.ImageLoader;
import com.jalvatro.base.service.UmEventManager;
import com.jalvatro.base.utils.AppTools;
import com.jalvatro.base.utils.IoTools;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The Jalvatro ad screens. Each show is counted per ad; a click on an ad runs
 * TjUserClickLogic.downloadManager and is counted.
 */
public class AdShowManager {
	// what an install of the package is worth, left by the points wall for InstalledReceiver
	public static final String PENDING_POINTS_KEY = "PendingPoints_";
	// the preference an install of the package sets to "1", left by the package list
	public static final String PENDING_FLAG_KEY = "PendingFlag_";
	private Context context;
	private AdDbo dbo;
	private TjChoiceLogic choiceLogic;
	private ImageLoader loader;

	public AdShowManager(Context context) {
		this.context = context;
		this.dbo = new AdDbo(context);
		this.choiceLogic = new TjChoiceLogic(context);
		// new Handler() binds to the calling thread's looper, so this must be built on a thread
		// that has one.
		this.loader = new ImageLoader(new Handler(), context);
		loader.setCache(true);
		// This is the id of the view inside each item that image() tags with its url.
		loader.setImgViewID("wheel_image");
		loader.setSampleSize(1);
	}

	private int dp(int value) {
		// Converts dp to px, rounded. At density 2.0, 24 gives 48; at 1.5, 3 gives 5 (4.5 + 0.5).
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// an ad_wheel_item of the given size whose image the loader fills from url
	private View image(String url, int width, int height) {
		ViewGroup item = (ViewGroup) View.inflate(context, AppTools.getLayoutIdByName(context, "ad_wheel_item"), null);
		// The url is placed in the tag of the wheel_image view and must be set before loadBitmap.
		item.findViewById(AppTools.getWidgetIdByName(context, "wheel_image")).setTag(url);
		// These are LinearLayout params, and showFullScreenImageAd casts them back to set a
		// weight.
		item.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		loader.loadBitmap(item);
		return item;
	}

	private TextView text(String text, int size, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		// setTextSize takes sp.
		view.setTextSize(size);
		view.setTextColor(color);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, dp(8), 0, dp(8));
		return view;
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	private void click(TjAtom atom, String type) {
		new TjUserClickLogic(context).downloadManager(atom);
		UmEventManager.adClickDownloadEvent(context, type, atom.getAppName());
	}

	// counts the show of each ad and gives their names, with "+points" when withPoints
	private String[] show(List<TjAtom> list, String type, boolean withPoints) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			UmEventManager.adShowEvent(context, type, list.get(i).getAppName());
			// For example, an ad named A worth 20 points reads "A +20".
			names[i] = list.get(i).getAppName() + (withPoints ? " +" + list.get(i).getPoints() : "");
		}
		return names;
	}

	private List<TjAtom> single(TjAtom atom) {
		List<TjAtom> list = new ArrayList<TjAtom>();
		list.add(atom);
		return list;
	}

	private Dialog fullScreen(LinearLayout layout) {
		// This theme fills the screen with no title bar.
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.rgb(24, 24, 32));
		layout.setPadding(dp(24), dp(24), dp(24), dp(24));
		dialog.setContentView(layout);
		return dialog;
	}

	private View.OnClickListener dismiss(final Dialog dialog, final TjAtom atom, final String type) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes first. A null atom only closes; any other atom also counts as
				// a click.
				dialog.dismiss();
				if (atom != null)
					click(atom, type);
			}
		};
	}

	// icon, name, content, 下载 and 关闭 on a full screen
	public void showFullScreenJalvatroAd(TjAtom atom) {
		show(single(atom), "FullScreen_Jalvatro", false);
		LinearLayout layout = new LinearLayout(context);
		Dialog dialog = fullScreen(layout);
		layout.addView(image(atom.getIconUrl(), dp(96), dp(96)));
		layout.addView(text(atom.getAppName(), 24, Color.WHITE));
		layout.addView(text(atom.getContent(), 16, Color.LTGRAY));
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		buttons.addView(button("下载", dismiss(dialog, atom, "FullScreen_Jalvatro")));
		buttons.addView(button("关闭", dismiss(dialog, null, null)));
		layout.addView(buttons);
		dialog.show();
	}

	// the big image on a full screen (a click downloads), and 关闭
	public void showFullScreenImageAd(TjAtom atom) {
		show(single(atom), "FullScreen_Image", false);
		LinearLayout layout = new LinearLayout(context);
		Dialog dialog = fullScreen(layout);
		// Height 0 with weight 1 lets the image take all the height the close button leaves.
		View image = image(atom.getBigImageUrl(), LinearLayout.LayoutParams.MATCH_PARENT, 0);
		((LinearLayout.LayoutParams) image.getLayoutParams()).weight = 1;
		ImageView bigImage = (ImageView) image.findViewById(AppTools.getWidgetIdByName(context, "wheel_image"));
		bigImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bigImage.setOnClickListener(dismiss(dialog, atom, "FullScreen_Image"));
		layout.addView(image);
		layout.addView(button("关闭", dismiss(dialog, null, null)));
		dialog.show();
	}

	private DialogInterface.OnClickListener download(final TjAtom atom, final String type) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				click(atom, type);
			}
		};
	}

	// the name as title, the big image, 下载 and 关闭
	public void showTableJalvatroAd(TjAtom atom) {
		show(single(atom), "Table_Jalvatro", false);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(dp(16), dp(8), dp(16), dp(8));
		layout.addView(image(atom.getBigImageUrl(), LinearLayout.LayoutParams.MATCH_PARENT, dp(140)));
		// A null negative listener only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(atom.getAppName()).setView(layout)
				.setPositiveButton("下载", download(atom, "Table_Jalvatro")).setNegativeButton("关闭", null).show();
	}

	// asks to install the downloaded app to unlock: 安装 or 取消
	public void showUnlockJalvatroAd(TjAtom atom) {
		show(single(atom), "FullUnlock_Jalvatro", false);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(0, dp(8), 0, dp(8));
		layout.addView(image(atom.getIconUrl(), dp(72), dp(72)));
		new AlertDialog.Builder(context).setTitle(atom.getAppName())
				.setMessage("「" + atom.getAppName() + "」已下载完成，安装后即可解锁。").setView(layout)
				.setPositiveButton("安装", download(atom, "FullUnlock_Jalvatro")).setNegativeButton("取消", null).show();
	}

	// the ads' names (a click downloads), 退出 (finishes the activity) and 取消
	public void showTableExitAd(final List<TjAtom> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("确定退出游戏吗？");
		// With no ads there are no items and no show is counted; the title and buttons remain.
		if (!list.isEmpty())
			builder.setItems(show(list, "Table_Exit", false), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					click(list.get(which), "Table_Exit");
				}
			});
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((Activity) context).finish();
			}
		}).setNegativeButton("取消", null).show();
	}

	public void showTableExitEmpty() {
		showTableExitAd(new ArrayList<TjAtom>());
	}

	// titled with the user's points; a pick leaves the ad's points pending for its install
	public void showWallPointsList() {
		// Only ads whose app is not installed are listed. The points in the title are read once,
		// when the dialog opens.
		final List<TjAtom> list = choiceLogic.choiceAdList(dbo.getAdBin());
		new AlertDialog.Builder(context).setTitle("我的积分：" + dbo.getUserPoints())
				.setItems(show(list, "Wall_Points", true), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						TjAtom atom = list.get(which);
						// The points are keyed by package. Picking the same package again
						// overwrites them.
						IoTools.saveIntegerInPreferences(PENDING_POINTS_KEY + atom.getPackageName(), atom.getPoints(), context);
						click(atom, "Wall_Points");
					}
				}).show();
	}

	// titled with the string resource named by preference "PackageName"
	private AlertDialog.Builder packageList(List<TjAtom> list, String type, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// getIdentifier gives 0 when no string has that name, and the list then shows no title.
		int title = context.getResources().getIdentifier(IoTools.getStringInPreferences("PackageName", context),
				"string", context.getPackageName());
		if (title != 0)
			builder.setTitle(title);
		return builder.setItems(show(list, type, false), listener);
	}

	// a pick leaves pending that installing the app sets the preference named by "Flag" to "1"
	public void showPackageList() {
		final List<TjAtom> list = choiceLogic.choiceAdList(dbo.getAdBin());
		packageList(list, "Package_List", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TjAtom atom = list.get(which);
				// The value of "Flag" is copied at pick time, so later changes to "Flag" do not
				// affect this pick.
				IoTools.saveStringInPreferences(PENDING_FLAG_KEY + atom.getPackageName(),
						IoTools.getStringInPreferences("Flag", context), context);
				click(atom, "Package_List");
			}
		}).show();
	}

	// a pick downloads and answers Unity: preference "UnityObjectName", method "PackageResult", "1"
	public void showClickList() {
		final List<TjAtom> list = choiceLogic.choiceAdList(dbo.getAdBin());
		packageList(list, "Click_List", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				click(list.get(which), "Click_List");
				// The preference "PackageResult" holds the name of the Unity method that is
				// called.
				UnityPlayer.UnitySendMessage(dbo.getUnityObjectName(),
						IoTools.getStringInPreferences("PackageResult", context), "1");
			}
		}).show();
	}
}
