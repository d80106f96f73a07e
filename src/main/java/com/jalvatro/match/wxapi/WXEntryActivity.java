/*
 * Adds no behavior of its own; all callback handling comes from the inherited Umeng social
 * activity.
 */
package com.jalvatro.match.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
