/*
 * Runs the fullscreen home screen with four feature buttons (collage, scrapbook, album, more
 * apps), each routed through an interstitial. A click stores a code in pendingAction, then either
 * shows a loaded ad, whose dismissal runs the action and reloads the ad, or runs the action
 * straight away. In parallel, onCreate loads a banner, a native ad handed to ExitDialog on back
 * press, and a promo app list fetched through Retrofit into a horizontal RecyclerView that
 * excludes this app's own package. Each onResume sends the device's Firebase token and Android ID
 * to the subscribe endpoint. When opened with the "AnotherActivity" extra, the screen also
 * launches DevAdsView with notification fields read from shared preferences.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dalvero.statusdownloader.photoeditor.love.api.AdsService;
import com.dalvero.statusdownloader.photoeditor.love.api.TagResponse;
import com.dalvero.statusdownloader.photoeditor.love.api.model.ApiStatus;
import com.dalvero.statusdownloader.photoeditor.love.api.model.AppInfo;
import com.dalvero.statusdownloader.photoeditor.love.api.model.AppListResponse;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static intent-extra key, shared with GalleryAlbumActivity, that carries the scrapbook flag.
	 */
	public static String scrapBookKey = "scrap_book";
    ImageView shareButton;
    ImageView rateButton;
    /**
     * Read later by runPendingAction, possibly from the ad listener's onInterstitialDismissed callback. It is not
     * cleared after use.
     */
    private int pendingAction;
    /**
     * Loaded once in onCreate and passed to ExitDialog as it is, whether or not it has finished
     * loading.
     */
    private NativeAd exitAd;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private String androidId;


	/**
	 * Logs a click event, then opens GalleryActivity1; collage passes false and scrapbook passes
	 * true.
	 */
	private void openGallery(boolean isScrapBook) {
		logEvent(Constants.CLICK_EVENT);
		Intent intent = new Intent(this, GalleryActivity1.class);
		intent.putExtra(scrapBookKey, isScrapBook);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flags are set before setContentView, so the window starts fullscreen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The permission request is asynchronous, so setup continues without waiting for the
		// answer.
		if (!hasStoragePermission()) requestStoragePermission();

		// Must run before loadApps, whose callback sets an adapter on adsRecycler.
		setupViews();
		loadExitAd();
		loadInterstitialAd();
		loadApps();
		// Opened from a push notification: the promo screen shows the message it stored.
		if ("true".equals(getIntent().getStringExtra("AnotherActivity"))) {
			Intent promo = new Intent(this, DevAdsView.class);
			SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(this);
			// Keys missing from preferences are passed on as null extras.
			for (String key : new String[]{"noti_title", "noti_body", "noti_banner", "play_link"})
				promo.putExtra(key, stored.getString(key, null));
			startActivity(promo);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 0:
				if (grantResults.length > 0) {
					int grantResult = grantResults[0];
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the device is registered again each time the screen returns to
		// the foreground.
		FirebaseApp.initializeApp(this);
		registerDevice();
	}

    private RecyclerView adsRecycler;
    private void loadApps() {

        // A Retrofit client with a Gson converter is built against BASE_URL for this single call.
        final AdsService adsService = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AdsService.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks back on the main thread, so touching views there is allowed.
        adsService.fetchAds().enqueue(new Callback<AppListResponse>() {

            private ApiStatus status;

            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {


                // Both the HTTP code and the body's own status must be 200; otherwise no adapter
                // is set and the list stays empty.
                if(response.code() == 200)
                {
                    status = response.body().getResult();
                    if (status.getStatus() == 200)
                    {

                        List<AppInfo> data = response.body().getData();

                        if(data != null) {
                            List<AppInfo> filterList = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++)
                            {
                                // skip this app itself
                                if(!data.get(i).getPackageName().equals("com.dalvero.statusdownloader.photoeditor.love")) {

                                    // Copies five fields into a new AppInfo for each entry that is
                                    // kept.
                                    AppInfo info = new AppInfo();
                                    info.setId(data.get(i).getId());
                                    info.setAvatar(data.get(i).getAvatar());
                                    info.setPackageName(data.get(i).getPackageName());
                                    info.setTitle(data.get(i).getTitle());
                                    info.setUrl(data.get(i).getUrl());
                                    filterList.add(info);
                                }
                            }

                            AppListAdapter adapter = new AppListAdapter(MainActivity.this, filterList);
                            adsRecycler.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                // Failures are only logged, which leaves the recycler without an adapter.
                Log.d("tag", ""+t);
            }
        });



    }


    private void setupViews() {

        adsRecycler = (RecyclerView) findViewById(R.id.myadsrecy);
        adsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		ImageView scrapButton = (ImageView) findViewById(R.id.btnScrapbook);
		ImageView collageButton = (ImageView) findViewById(R.id.btnCollage);
		ImageView albumButton = (ImageView) findViewById(R.id.btnAlbum);
		ImageView moreButton = (ImageView) findViewById(R.id.btnMore);
        rateButton = (ImageView) findViewById(R.id.btnRate);
        shareButton = (ImageView) findViewById(R.id.btnShare);

		bannerAd = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
		bannerContainer.addView(bannerAd);
		bannerAd.loadAd();

		// The null checks let a layout leave out any of these buttons.
		if (scrapButton != null) scrapButton.setOnClickListener(this);
		if (collageButton != null) collageButton.setOnClickListener(this);
		if (albumButton != null) albumButton.setOnClickListener(this);
		if (moreButton != null) moreButton.setOnClickListener(this);
        if (rateButton != null) rateButton.setOnClickListener(this);
        if (shareButton != null) shareButton.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so back only shows the dialog, and leaving is up to
		// the dialog.
		ExitDialog exitDialog = new ExitDialog(this, exitAd);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.show();
	}

    // 1 = album, 2 = more apps, 3 = collage, 4 = scrapbook
    private void runPendingAction() {
        // Any other value, such as 0 before the first click, does nothing.
        if (pendingAction == 1) {
            startActivity(new Intent(this, MyAlbumActivity.class));
        } else if (pendingAction == 2) {
            openMoreApps();
        } else if (pendingAction == 3) {
            openGallery(false);
        } else if (pendingAction == 4) {
            openGallery(true);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btnCollage:
			// Set before the ad check because onInterstitialDismissed reads it later, outside
			// this click.
			pendingAction = 3;

            if (this.interstitialAd.isAdLoaded()) {
                this.interstitialAd.show();
            } else {
                runPendingAction();
            }
			break;

        case R.id.btnScrapbook:
			pendingAction = 4;

            if (this.interstitialAd.isAdLoaded()) {
                this.interstitialAd.show();
            } else {
                runPendingAction();
            }
			break;

        case R.id.btnAlbum:
			pendingAction = 1;

            if (this.interstitialAd.isAdLoaded()) {
                this.interstitialAd.show();
            } else {
                runPendingAction();
            }
			break;

        case R.id.btnMore:
			pendingAction = 2;

            if (this.interstitialAd.isAdLoaded()) {
                this.interstitialAd.show();
            } else {
                runPendingAction();
            }
            break;

            case R.id.btnRate:

                // Rate and share skip the interstitial and act directly.
                rateApp(getPackageName());
                break;
            case R.id.btnShare:

                shareApp(getResources().getString(R.string.app_name), getPackageName());


            default:
                break;
        }
    }

    private void requestStoragePermission() {
		android.support.v4.app.ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				7);
	}

	private void loadExitAd() {
		// Every listener callback is empty, so load failures are ignored and ExitDialog gets the
		// ad in whatever state it is in.
		this.exitAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
		this.exitAd.setAdListener(new NativeAdListener() {

			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		this.exitAd.loadAd();
	}

	public void loadInterstitialAd() {
		// The ad object is rebuilt after each dismissal, so each instance is shown at most once.
		this.interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		this.interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Runs the stored action before the reload, so the feature opens as soon as the ad
				// closes.
				runPendingAction();
				loadInterstitialAd();
			}
		});
		this.interstitialAd.loadAd();
	}

	/**
	 * True only when write access to external storage is granted.
	 */
	public boolean hasStoragePermission() {
		return ContextCompat
				.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
    /**
     * Binds each promo app's title and avatar and opens its URL when the row is tapped.
     */
    private class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {


        Context context;
        List<AppInfo> apps;


        public AppListAdapter(Context context, List<AppInfo> apps) {
            this.context = context;
            this.apps = apps;
        }


        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAppViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            bindApp(holder, position);
        }

        public void bindApp(AppViewHolder holder, final int position) {
            holder.nameView.setText(apps.get(position).getTitle());
            // Glide shows app_icon until the avatar loads.
            Glide.with(context).load(apps.get(position).getAvatar()).placeholder(R.drawable.app_icon).into(holder.iconView);

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position is captured as final, and each tap reads the URL at that
                    // position from the adapter's list.
                    openUrl(apps.get(position).getUrl());
                }
            });
        }

        public AppViewHolder createAppViewHolder(final ViewGroup parent, int viewType) {
            View view;
            // attachToRoot is false because RecyclerView attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.row_of_adsapp, parent, false);
            return new AppViewHolder(view);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout layoutView;
            public AppViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.imageapp);
                nameView = (TextView) itemView.findViewById(R.id.nameapp);
                layoutView = (RelativeLayout) itemView.findViewById(R.id.app_layout);
            }

        }
    }

    private void registerDevice() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // ANDROID_ID identifies the device alongside the Firebase token.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("token", androidId + "  \n " +token);
        final AdsService adsService = new Retrofit.Builder()
                .baseUrl(Constants.SUBSCRIBE)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AdsService.class);
        // Sends the device id, the token and this app's package name to the subscribe endpoint;
        // the response is read but not acted on.
        adsService.postTag(androidId, token, "com.dalvero.statusdownloader.photoeditor.love").enqueue(new Callback<TagResponse>() {
            @Override
            public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                try {
                    TagResponse resp = response.body();

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<TagResponse> call, Throwable t) {
                Log.d("Tag", "" + t);
            }
        });
    }
}
