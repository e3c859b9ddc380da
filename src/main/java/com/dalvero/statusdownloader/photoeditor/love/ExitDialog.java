package com.dalvero.statusdownloader.photoeditor.love;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.facebook.ads.NativeAd;

/**
 * Asks whether to leave the app: yes finishes the activity, no only closes the dialog. The native
 * ad it is handed never loads, so the ad container stays hidden and the ad is not kept.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    public ExitDialog(Activity activity, NativeAd nativeAd) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.native_ad_container).setVisibility(View.GONE);
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btnYes) {
            activity.finish();
        }
    }
}
