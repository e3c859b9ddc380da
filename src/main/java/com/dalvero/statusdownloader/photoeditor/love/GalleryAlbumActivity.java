/*
 * Shows the photos of one album, chosen by the "pos" extra as an index into
 * GalleryActivity1.albums, in a three-column grid and lets the user pick up to nine of them into a
 * horizontal footer strip. Selections live in the static lists GalleryActivity1.selectedIds and
 * selectedPositions, which are parallel to each other and to the footer's children, plus a
 * per-photo selectedCount that the grid shows as a badge. Grid taps append to all three and
 * increment the count, and footer delete taps remove by footer index and decrement the count.
 * Next, from the menu or the footer, either shows a loaded interstitial and submits when it is
 * dismissed, or submits at once by passing id and orientation arrays to CollageActivity.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selmeria.mylibs.util.ScreenInfo;
import com.dalvero.statusdownloader.photoeditor.love.gallery.BitmapSource;
import com.dalvero.statusdownloader.photoeditor.love.gallery.PhotoGridAdapter;
import com.dalvero.statusdownloader.photoeditor.love.gallery.ThumbnailLoader;

import java.util.List;

public class GalleryAlbumActivity extends BaseActivity 
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String albumName;
	private int albumPosition;
	private boolean isScrapBook = false;

	private GridView gridView;
	public static PhotoGridAdapter gridAdapter;

	private HorizontalScrollView footerScroll;
	private LinearLayout selectedContainer;
	private TextView countText;
	private boolean pendingSubmit = false;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_album);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The interstitial must exist before next() can run, because next() reads isAdLoaded() on
		// it without a null check.
		loadInterstitialAd();
		bannerAd = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
		bannerContainer.addView(bannerAd);
		bannerAd.loadAd();

		Intent intent = getIntent();
		if (intent != null) {
			isScrapBook = intent.getBooleanExtra(MainActivity.scrapBookKey, false);
			// A missing "pos" extra falls back to album 0.
			albumPosition = getIntent().getIntExtra("pos", 0);
			albumName = getIntent().getStringExtra("album");
		}

		getSupportActionBar().setTitle(albumName);

		// Must follow the extra reads, because setupFooter ends in setupGrid, which indexes the
		// albums by albumPosition.
		setupFooter();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	class ScrollToEndTask implements Runnable {
		@Override
		public void run() {
			footerScroll.fullScroll(View.FOCUS_RIGHT);
		}
	}

	private void setupFooter() {
		selectedContainer = (LinearLayout) findViewById(R.id.llListImageSelect);
		LinearLayout nextButton = (LinearLayout) findViewById(R.id.llBtnNext);
		nextButton.setOnClickListener(this);

		countText = (TextView) findViewById(R.id.txtCount);
		// selectedIds is static, so the count starts from selections made on earlier screens, not
		// from zero.
		countText.setText("(" + GalleryActivity1.selectedIds.size() + "/9)");

		footerScroll = (HorizontalScrollView) findViewById(R.id.hzFooter);

		if (GalleryActivity1.selectedIds.size() != 0) {
			// The footer is rebuilt in selectedIds order, so footer child i matches list index i;
			// onClick depends on this to remove entries by index.
			for (int i = 0; i < GalleryActivity1.selectedIds.size(); i++) {
				View view = View.inflate(this, R.layout.gallery_footer_item, null);

				ImageView buttonDeleItem = (ImageView) view.findViewById(R.id.imgeDel);
				// The activity handles both delete icons and the Next button and tells them apart
				// by view id in onClick.
				buttonDeleItem.setOnClickListener(this);

				ImageView selectedImage = (ImageView) view.findViewById(R.id.imgSelect);

				int photoId = GalleryActivity1.selectedIds.get(i);

				//load thumbnail
				Bitmap bitmap = ThumbnailLoader.getThumbnail(this, photoId);
				Log.d("RR", photoId+"");


				if (bitmap != null) {
					selectedImage.setImageBitmap(bitmap);
				}

				// The item is added even when no thumbnail loads, which keeps footer indices in
				// step with selectedIds.
				selectedContainer.addView(view);
			}
		}
		setupGrid();
	}

	private void setupGrid() {
		gridView = (GridView) findViewById(R.id.gridView);

		int itemMargin = dpToPx(5.0F);
		// Four margins are taken off for three columns; for example, if dpToPx(5.0F) returned 15
		// on a 1080 px screen, each column would be (1080 - 60) / 3 = 340 px.
		int itemWidth = (ScreenInfo.screenWidth - itemMargin * 4) / 3;
		gridView.setNumColumns(3);
		gridView.setColumnWidth(itemWidth);

		List<BitmapSource> photos = GalleryActivity1.albums.get(this.albumPosition).items;
		try {
			gridAdapter = new PhotoGridAdapter(this, photos, itemWidth);
			gridView.setAdapter(gridAdapter);
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.d("EEROROO", "" +e);
		}
		// The click listener is set even if building the adapter threw.
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer child count equals selectedIds.size(), because both are added to and removed
		// from together.
		if (selectedContainer.getChildCount() >= 9) {
			String message = String.format(getString(R.string.strMaxPhotoCount), 9);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			return;
		}

		View footerItem = View.inflate(this, R.layout.gallery_footer_item, null);

		ImageView buttonDeleItem = (ImageView) footerItem.findViewById(R.id.imgeDel);
		buttonDeleItem.setOnClickListener(this);

		ImageView selectedImage = (ImageView) footerItem.findViewById(R.id.imgSelect);

		// ids and orientations are indexed by the same grid position as the adapter's photos.
		int photoId = GalleryActivity1.albums.get(this.albumPosition).ids.get(position);

		Bitmap bitmap = ThumbnailLoader.getThumbnail(this, photoId);

		// A photo is recorded only when its thumbnail loads, and both static lists are appended
		// together so they stay parallel.
		if (bitmap != null) {
			GalleryActivity1.selectedIds.add(photoId);
			GalleryActivity1.selectedPositions.add(GalleryActivity1.albums.get(this.albumPosition).orientations.get(position));

			selectedImage.setImageBitmap(bitmap);

			selectedContainer.addView(footerItem);
			
			// The 100 ms delay gives the footer time to lay out the new item before it scrolls to
			// the right end.
			footerScroll.postDelayed(new ScrollToEndTask(), 100);

			countText.setText("(" + GalleryActivity1.selectedIds.size() + "/9)");

			// The same photo can be picked more than once, so selectedCount counts picks; for
			// example, two taps on one cell show "2".
			gridAdapter.photos.get(position).selectedCount++;

			// view is the tapped grid cell, so only that cell's badge changes.
			TextView selectedNumberView = (TextView) view.findViewById(R.id.tvSelectedItemCount);

			selectedNumberView.setText("" + gridAdapter.photos.get(position).selectedCount);

			if (selectedNumberView.getVisibility() == View.INVISIBLE) {
				selectedNumberView.setVisibility(View.VISIBLE);
			}

			if (pendingSubmit) {
				submitSelection();
				pendingSubmit = false;
			}
		} else {
			String message = getString(R.string.strImageNotAvailable);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	// Next, or removes the tapped footer item and decrements its counter in the grid
	@Override
	public void onClick(View v) {
		// The footer's Next button does what the menu's Next does.
		if (v.getId() == R.id.llBtnNext) {
			next();
			return;
		}
		// The delete icon sits two levels below the inflated footer item, so its grandparent is
		// the view to remove.
		View itemView = (View) v.getParent().getParent();
		// The footer position doubles as the index into selectedIds and selectedPositions.
		int index = ((ViewGroup) itemView.getParent()).indexOfChild(itemView);
		selectedContainer.removeView(itemView);

		countText.setText("(" + selectedContainer.getChildCount() + "/9)");

		// With an int argument, List.remove removes by position and returns the stored id.
		int removedPhotoId = GalleryActivity1.selectedIds.remove(index);
		GalleryActivity1.selectedPositions.remove(index);

		// All albums are searched, because the removed photo may have been picked while another
		// album was open.
		Point pos = findPhotoPosition(removedPhotoId);

		if (pos != null) {
			GalleryActivity1.albums.get(pos.x).items.get(pos.y).selectedCount--;

			int selectedNumber = GalleryActivity1.albums.get(pos.x).items.get(pos.y).selectedCount;

			// Only a cell that is on screen and belongs to this grid's list can be updated; for
			// example, with the first visible position at 12 and pos.y at 14, the cell is child 2.
			if (GalleryActivity1.albums.get(pos.x).items == gridAdapter.photos
					&& gridView.getFirstVisiblePosition() <= pos.y
					&& pos.y <= gridView.getLastVisiblePosition()) {
				// grid children are indexed from the first visible position
				int childIndex = pos.y - gridView.getFirstVisiblePosition();
				if (gridView.getChildAt(childIndex) != null) {
					TextView selectedNumberView = (TextView) gridView.getChildAt(childIndex)
							.findViewById(R.id.tvSelectedItemCount);

					selectedNumberView.setText("" + selectedNumber);

					if (selectedNumber <= 0
							&& selectedNumberView.getVisibility() == View.VISIBLE) {
						selectedNumberView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Returns (album index, item index) of the first item whose id matches, scanning albums in
	 * order, or null when no album holds the id.
	 */
	private Point findPhotoPosition(long photoId) {
		for (int i = 0; i < GalleryActivity1.albums.size(); i++) {
			List<BitmapSource> photos = GalleryActivity1.albums.get(i).items;

			for (int j = 0; j < photos.size(); j++) {
				if (photos.get(j).id == photoId) {
					return new Point(i, j);
				}
			}
		}

		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
			
		case R.id.action_next:
			next();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void next() {
		// When interstitialAd.isAdLoaded() is true, submission is deferred to the listener's
		// onInterstitialDismissed callback instead of running here.
		if (this.interstitialAd.isAdLoaded()) {
			this.interstitialAd.show();
		} else {
			submitSelection();
		}
	}
	
	private void submitSelection()
	{
		// Empty selections stop with a toast instead of opening the collage screen.
		int count = GalleryActivity1.selectedIds.size();

		if (count == 0) {
			Toast.makeText(this, getString(R.string.strMinPhotoCount), Toast.LENGTH_SHORT).show();
			return;
		}

		long[] list = new long[count];

		for (int i = 0; i < count; i++) {
			// Stored int ids widen to long for the "photo_id_list" extra.
			list[i] = GalleryActivity1.selectedIds.get(i);
		}

		int[] positions = new int[count];

		for (int i = 0; i < count; i++) {
			positions[i] = GalleryActivity1.selectedPositions.get(i);
		}

		openCollage(list, positions, isScrapBook);
	}

	private void openCollage(long[] list, int[] positions, boolean isScrapBook) {
		Intent intent = new Intent(this, CollageActivity.class);
		intent.putExtra("photo_id_list", list);
		intent.putExtra("photo_orientation_list", positions);
		intent.putExtra("is_scrap_book", isScrapBook);
		startActivity(intent);
	}

	public void loadInterstitialAd() {
		// A new ad object is built on each call, so every dismissal gets a fresh ad for the next
		// tap.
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
				// Submission runs first and the reload follows, so the next Next tap finds a new
				// ad loading.
				submitSelection();
				loadInterstitialAd();
			}
		});
		this.interstitialAd.loadAd();
	}
}
