/*
 * Lists either single yoga poses or workout plans, chosen by the "yoga_poses" intent extra, and
 * opens the matching detail screen when a row is tapped. Mode 11111, the default when no extras
 * arrive, takes its titles from the poses held in PoseStore and looks up each image by drawable
 * name. Mode 22222 shows the fixed plan names together with plan images and pose counts. The click
 * handler checks the same mode to pick YogaDetail or YogaExercise, and it shows an interstitial ad
 * on a few fixed rows. A banner ad is loaded and follows the activity lifecycle.
 */
package com.evvavo.yogadailyfitness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.adapters.GymAdapter;
import com.evvavo.yogadailyfitness.adapters.PoseAdapter;
import com.evvavo.yogadailyfitness.data.PoseStore;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;
import com.evvavo.yogadailyfitness.util.AdStatusListener;

public class ListYogaPoses extends AppCompatActivity {
	private AdRequest adRequest;
	private AdView adView;
	private String[] titles;
	private PoseAdapter poseAdapter;
	private GymAdapter gymAdapter;
	/**
	 * Stays 11111 when the intent has no extras. With extras but no "yoga_poses" key it becomes 0,
	 * which matches neither case, so the title is empty and no adapter is set.
	 */
	private int mode = 11111;
	private String[] gymNames, imageNames;
	/**
	 * Used only in mode 22222, index-aligned with exerciseImages and the plan names.
	 */
	private int[] gymPoseCounts = { 5, 5, 5, 5, 7, 6, 5, 6 };
	private int[] images, exerciseImages = new int[] { R.drawable.yo_02,
			R.drawable.yo_06, R.drawable.yo_04, R.drawable.yo_50,
			R.drawable.yo_21, R.drawable.yo_12, R.drawable.yo_01,
			R.drawable.yo_05 };

	private InterstitialAdHelper interstitialAdHelper = null;

	public void loadAds() {
		adView = (AdView) findViewById(R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.setAdListener(new AdStatusListener(this) {

			@Override
			public void onAdFailedToLoad(int i) {
				// Retries at once with the same stored request.
				adView.loadAd(adRequest);
			}

			@Override
			public void onAdLoaded() {
				FrameLayout frameadView = (FrameLayout) findViewById(R.id.frame_adview);
				frameadView.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils
						.makeInChildBottomAnimation(adView.getContext());
				frameadView.startAnimation(anim);
			}
		});

		adView.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yoga_pose_activity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ListView lvExercise = (ListView) findViewById(R.id.lvGyms);

		loadAds();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mode = bundle.getInt("yoga_poses", 0);
		}

		if (interstitialAdHelper == null) {
			interstitialAdHelper = new InterstitialAdHelper(this);
		}

		imageNames = getResources().getStringArray(R.array.test_nameImage);

		gymNames = getResources().getStringArray(R.array.str_list_gym);

		String title = "";
		switch (mode) {
		case 11111:
			title = getResources().getString(R.string.app_name_instruction);
			// Each name in test_nameImage is looked up as a drawable in this package.
			// Resources.getIdentifier returns 0 for a name that has no matching drawable.
			images = new int[imageNames.length];
			for (int i = 0; i < imageNames.length; i++) {
				images[i] = getResources().getIdentifier(imageNames[i],
						"drawable", getPackageName());
			}

			// The titles come from the list that MainActivity's background loader assigns to
			// PoseStore.poses. The order of that list fixes the position sent when a row is
			// tapped.
			int poseCount = PoseStore.poses.size();
			if (poseCount > 0 && PoseStore.poses != null) {
				titles = new String[poseCount];
				for (int i = 0; i < poseCount; i++) {
					titles[i] = PoseStore.poses.get(i).name;
				}
			} else {
				// With no poses, the method returns here before the toolbar title, adapter and
				// click listener are set.
				return;
			}
			break;
		case 22222:
			title = getResources().getString(R.string.app_name_exercise);
			titles = gymNames;
			images = exerciseImages;
			break;
		default:
			break;
		}
		getSupportActionBar().setTitle(title);
		// PoseAdapter takes only titles and images. GymAdapter also takes the pose count for each
		// plan.
		if (mode == 11111) {
			poseAdapter = new PoseAdapter(this, titles, images);
			lvExercise.setAdapter(poseAdapter);
		} else if (mode == 22222) {
			gymAdapter = new GymAdapter(this, titles, gymPoseCounts, images);
			lvExercise.setAdapter(gymAdapter);
		}
		// listview event
		lvExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i;
				if (mode == 11111) {
					i = new Intent(ListYogaPoses.this, YogaDetail.class);
					i.putExtra("id_position_yoga", position);
					startActivity(i);

					// The interstitial is shown after the detail screen has been started, and only
					// for rows 9, 17 and 29. For example, tapping row 10 opens YogaDetail with
					// id_position_yoga 10 and shows no ad.
					if (position == 9 || position == 17 || position == 29) {
						if (interstitialAdHelper != null) {
							interstitialAdHelper.showAd();
						}
					}
				} else if (mode == 22222) {
					i = new Intent(ListYogaPoses.this, YogaExercise.class);
					i.putExtra("id_position_exercise", position);
					startActivity(i);

					// In plan mode, only the fourth row (position 3) triggers the interstitial.
					if (position == 3) {
						if (interstitialAdHelper != null) {
							interstitialAdHelper.showAd();
						}
					}
				}
				// This runs after either branch, so both detail screens open with the same left
				// slide.
				overridePendingTransition(R.anim.anim_slide_in_left,
						R.anim.anim_slide_out_left);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null)
			adView.pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}
}
