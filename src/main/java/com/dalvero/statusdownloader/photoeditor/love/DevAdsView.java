/*
 * Shows a full-screen promotion whose title, body, banner image URL and store link arrive as
 * intent extras. onCreate sets the layout, makes the status bar see-through according to the API
 * level, reads the extras, and then bindViews fills the views and wires the install button. The
 * close button is wired last, in onCreate. Install opens the link with ACTION_VIEW, while close
 * and Back both start MainActivity; every exit path finishes this activity.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class DevAdsView extends android.support.v7.app.AppCompatActivity {

    String title, bannerUrl, body, playLink;

    ImageView closeButton;

    SharedPreferences prefs;
    private TextView titleView;
    private ImageView bannerView;
    private TextView bodyView;
    private TextView installButton;

    /**
     * Sets or clears the given flag bits on the window attributes and reapplies them. For example,
     * on=false with FLAG_TRANSLUCENT_STATUS masks out just that bit and leaves every other flag as
     * it was.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Must run after setContentView and after the extras are read, because it looks up the views
     * and copies the fields into them.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.app_title);
        bannerView = (ImageView) findViewById(R.id.img_banner);
        bodyView = (TextView) findViewById(R.id.app_disc);
        installButton = (TextView) findViewById(R.id.app_install);
        closeButton = (ImageView) findViewById(R.id.close_img);

        titleView.setText(title);

        // A null or empty banner URL falls back to the app icon instead of a Glide load.
        if (bannerUrl != null && !bannerUrl.isEmpty()) {
            Glide.with(this).load(bannerUrl).centerCrop().into(bannerView);
        } else {
            bannerView.setImageDrawable(getResources().getDrawable(R.drawable.app_icon));
        }
        bodyView.setText(body);

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playLink));
                startActivity(viewIntent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.layout_adview);

        // The three version checks overlap. API 19 and 20 get the translucent status flag. API 19
        // and up let the layout extend under the status bar. API 21 and up clear the flag again
        // and paint the bar transparent instead.
        if (android.os.Build.VERSION.SDK_INT >= 19 && android.os.Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        try {
            title = getIntent().getStringExtra("noti_title");
            body = getIntent().getStringExtra("noti_body");
            bannerUrl = getIntent().getStringExtra("noti_banner");
            playLink = getIntent().getStringExtra("play_link");
        } catch (Exception e) {
        }

        // closeButton is assigned inside bindViews, so its listener can only be set after this
        // call.
        bindViews();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(DevAdsView.this, MainActivity.class));
                finish();
            }
        });
    }

}
