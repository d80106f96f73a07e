package com.jalvatro.base.logic;

import android.content.Context;

import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.utils.AppTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Picks ads out of the ad bin; an ad whose app is installed is never picked.
 */
public class TjChoiceLogic {
	private Context context;

	public TjChoiceLogic(Context context) {
		this.context = context;
	}

	// a random ad whose app is not installed, null when none
	public TjAtom choiceSingleAd(List<TjAtom> bin) {
		List<TjAtom> list = choiceAdList(bin);
		// Every uninstalled ad is equally likely to be picked.
		return list.isEmpty() ? null : list.get(new Random().nextInt(list.size()));
	}

	// every ad whose app is not installed, in order
	public List<TjAtom> choiceAdList(List<TjAtom> bin) {
		List<TjAtom> list = new ArrayList<TjAtom>();
		for (int i = 0; i < bin.size(); i++)
			if (!AppTools.isAppInstalled(context, bin.get(i).getPackageName()))
				list.add(bin.get(i));
		return list;
	}

	// the first ad whose APK is downloaded and not installed, null when none
	public TjAtom checkDownApp(List<TjAtom> bin) {
		List<TjAtom> list = choiceAdList(bin);
		TjUserClickLogic clickLogic = new TjUserClickLogic(context);
		for (int i = 0; i < list.size(); i++)
			if (clickLogic.getApkFile(list.get(i).getPackageName()).exists())
				return list.get(i);
		return null;
	}
}
