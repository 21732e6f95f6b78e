/*
 * Shows a paging carousel of three drawables with a circle page indicator and advances it
 * automatically every 2.5 seconds. A Timer thread posts each advance to a Handler created on the
 * main thread, and onDestroy cancels the Timer. Back exits the app, and the button handler opens
 * the main screen.
 */
package com.galretra.school.saipuc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class SliderMenu extends AppCompatActivity {

    private static ViewPager mPager;
    /**
     * Static, so the next page to show is shared by every instance and survives recreation of the
     * activity.
     */
    private static int currentPage = 0;
    private static final Integer[] XMEN= {R.drawable.blue,R.drawable.image,R.drawable.blue3};
    private ArrayList<Integer> XMENArray = new ArrayList<>();
    private Timer swipeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_menu);
        init();
    }

    private void init() {

        for(int i=0;i<XMEN.length;i++)
            XMENArray.add(XMEN[i]);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new MyAdapterForSlider(SliderMenu.this,XMENArray));

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps after the last page: with three images it shows 0, 1, 2, then resets to 0
                // before the post-increment.
                if (currentPage == XMEN.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first tick comes after 2500 ms, then one every 2500 ms; TimerTask runs off the UI
        // thread, so it only posts the page change to the handler.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 2500, 2500);

    }

    @Override
    protected void onDestroy() {
        swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SplashMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
        // Ends the process after the home-screen intent has been sent.
        System.exit(0);
    }

    /**
     * Public with a single View parameter, the shape a layout android:onClick attribute requires.
     */
    public void StarttheActivity(View view) {

        startActivity(new Intent(this,MainActivity.class));
    }
}
