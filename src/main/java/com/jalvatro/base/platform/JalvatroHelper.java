package com.jalvatro.base.platform;

import android.content.Context;
import android.view.View;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.logic.AdShowManager;
import com.jalvatro.base.logic.TjChoiceLogic;
import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.view.WheelAd;

/**
 * The SDK's own platform: the wheel banner of the ads not installed, its table ad and its points
 * wall.
 */
public class JalvatroHelper extends BaseAdHelper {
	private AdDbo dbo;
	private TjChoiceLogic choiceLogic;
	private AdShowManager adShowManager;

	public JalvatroHelper(Context context) {
		// The three collaborators are assigned before the init calls, so those methods may already
		// use them.
		super(context);
		dbo = new AdDbo(context);
		choiceLogic = new TjChoiceLogic(context);
		adShowManager = new AdShowManager(context);
		initAd();
		initBanner();
		initTable();
	}

	public void initAd() {

	}

	public void initBanner() {

	}

	public void initTable() {

	}

	public void loadTable() {

	}

	public void showTable() {
		// A null atom means no ad was chosen, and then nothing is shown.
		TjAtom atom = choiceLogic.choiceSingleAd(dbo.getAdBin());
		if (atom != null)
			adShowManager.showTableJalvatroAd(atom);
	}

	/**
	 * A new wheel of the ads not installed; it throws when there is none, as WheelAd does.
	 */
	public View getAdView() {
		// Unlike the other helpers, this builds a new view on each call, so each caller gets its
		// own parent-free banner.
		return new WheelAd(getContext(), choiceLogic.choiceAdList(dbo.getAdBin())).getBanner();
	}

	/**
	 * The ad wall and the point wall open the same points list.
	 */
	public void showAdWall() {
		adShowManager.showWallPointsList();
	}

	public void showPointWall() {
		adShowManager.showWallPointsList();
	}
}
