/*
 * A single activity with two buttons in a vertical layout. In onCreate it calls DM's setup and
 * show methods in a fixed order. Each button click forwards to DM. A back press is handed to
 * DM.showAD2 together with a dialog listener, and that listener ends the whole process when the
 * positive button is chosen.
 */
package com.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Main extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.VERTICAL);
        setContentView(ly);

        // DM.initSDK is called before every other DM call in onCreate, and the showAD1,
        // trigger-time and interval calls come after it in that order.
        DM.initSDK(this, "10042");
        
        DM.showAD1(this, 0);
        // The SDK gets 10 for the first trigger and 1 for the interval, and it decides what unit
        // they use.
        DM.setFirstTriggerAtTime(10);
        DM.setInterval(1);
        Button showbtn = new Button(this);
        showbtn.setText("点击显示起弹");
        showbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DM.showAD1(Main.this, 0);
            }
        });
        Button initAd2Btn = new Button(this);
        initAd2Btn.setText("初始化 退弹");
        initAd2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DM.initAD2(Main.this);
            }
        });

        ly.addView(showbtn);
        ly.addView(initAd2Btn);
    }

    /**
     * The back key returns true without calling super, so the default back handling in
     * super.onKeyDown never runs and the activity stays open until the dialog listener acts. Every
     * other key goes to super unchanged.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	DM.showAD2(this,onClickListener);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This listener is passed to DM.showAD2. Only BUTTON_POSITIVE does anything; any other button
     * value falls to default and is ignored.
     */
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Kills the app's own process by pid before System.exit and finish are called.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

                finish();
                break;
            default:
                break;
            }
        }
    };

}
