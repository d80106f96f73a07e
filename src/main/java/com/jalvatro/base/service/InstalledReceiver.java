package com.jalvatro.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.logic.AdShowManager;
import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.utils.IoTools;

import java.util.List;

/**
 * On an install: counts it when the app is one of the ads, awards the points pending for it
 * (points x rate, then the listener), and sets the flag pending for it to "1". Pending points and
 * flags are left by AdShowManager's lists and are used once.
 */
public class InstalledReceiver extends BroadcastReceiver {
	private Context context;
	private AdDbo dbo;
	private OnPointsAwardListener onPointsAwardListener;

	public InstalledReceiver(Context context) {
		this.context = context;
		this.dbo = new AdDbo(context);
	}

	public void setOnPointsAwardListener(OnPointsAwardListener onPointsAwardListener) {
		this.onPointsAwardListener = onPointsAwardListener;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
			return;
		// The data is "package:<name>", and the scheme-specific part is the package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		List<TjAtom> bin = dbo.getAdBin();
		// There is no break, so every matching ad in the bin is counted.
		for (int i = 0; i < bin.size(); i++)
			if (bin.get(i).getPackageName().equals(packageName))
				UmEventManager.adInstallCompleteEvent(context, "Jalvatro", bin.get(i).getAppName());

		// Pending points are keyed by package, so each installed app awards only its own points.
		int points = IoTools.getIntegerInPreferences(AdShowManager.PENDING_POINTS_KEY + packageName, context);
		if (points > 0) {
			// The count is reset before the award, so a repeated broadcast finds 0 and awards
			// nothing more.
			IoTools.saveIntegerInPreferences(AdShowManager.PENDING_POINTS_KEY + packageName, 0, context);
			// The cast drops the fraction. For example, 5 points at a rate of 0.75 gives 3.
			int award = (int) (points * dbo.getUserRate());
			dbo.addUserPoints(award);
			if (onPointsAwardListener != null)
				onPointsAwardListener.onPointsAward(award);
		}
		// The pending value is itself a preferences key. That key is set to "1" and the pending
		// entry is cleared first.
		String flag = IoTools.getStringInPreferences(AdShowManager.PENDING_FLAG_KEY + packageName, context);
		if (!flag.equals("")) {
			IoTools.saveStringInPreferences(AdShowManager.PENDING_FLAG_KEY + packageName, "", context);
			IoTools.saveStringInPreferences(flag, "1", context);
		}
	}
}
