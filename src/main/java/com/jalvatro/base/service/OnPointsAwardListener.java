package com.jalvatro.base.service;

/**
 * Told the points a user got for installing an app picked from the points wall.
 */
public interface OnPointsAwardListener {
	/**
	 * The points are already multiplied by the rate and added to the user before this call.
	 */
	void onPointsAward(int points);
}
