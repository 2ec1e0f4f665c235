/*
 * Shows a fixed list of yoga plans under a banner ad and opens the workout preparation screen for
 * the tapped plan. onCreate builds the list from the plan-name string array and two eight-entry
 * arrays of pose counts and images, and hands all three to GymAdapter. A tap forwards the row
 * index as "idExercise". The banner is requested in loadAds and is then paused, resumed and
 * destroyed along with the activity. Forward navigation slides left and back navigation slides
 * right.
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
import com.evvavo.yogadailyfitness.util.AdStatusListener;

public class ListYogaCustom extends AppCompatActivity {
	private AdRequest adRequest;
	private AdView adView;
	private GymAdapter gymAdapter;
	private String[] gymNames,imageNames;
	/**
	 * Pose count per plan, index-aligned with mImages and with the plan names passed beside it to
	 * GymAdapter.
	 */
	private int[] poseCount = { 5, 5, 5, 5, 7, 6, 5, 6 };
	private int[] mImages = new int[] { R.drawable.yo_02, R.drawable.yo_06,
			R.drawable.yo_04, R.drawable.yo_50, R.drawable.yo_21,
			R.drawable.yo_12, R.drawable.yo_01, R.drawable.yo_05 };

	public void loadAds() {
		adView = (AdView) findViewById(R.id.adView_mainActivity);
		// The request is kept in a field so the failure callback can resend this same request.
		adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.setAdListener(new AdStatusListener(this) {

			@Override
			public void onAdFailedToLoad(int i) {
				// A failed load is retried at once with the same request, so the ad frame stays
				// hidden until some load succeeds.
				if (adView != null) {
					adView.loadAd(adRequest);
				}
			}

			@Override
			public void onAdLoaded() {
				// The ad frame becomes visible only once an ad has arrived, and it slides in from
				// the bottom.
				FrameLayout frameadView = (FrameLayout) findViewById(R.id.frame_adview);
				frameadView.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils
						.makeInChildBottomAnimation(adView.getContext());
				frameadView.startAnimation(anim);
			}
		});

		if (adView != null) {
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the right-sliding pair, mirroring the left slide used when a list row opens the
		// next screen.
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

		imageNames = getResources().getStringArray(R.array.test_nameImage);

		gymNames = getResources().getStringArray(R.array.str_list_gym);

		getSupportActionBar().setTitle(getResources().getString(R.string.yoga_plan));
		gymAdapter = new GymAdapter(this, gymNames, poseCount, mImages);
		lvExercise.setAdapter(gymAdapter);
		// listview event
		lvExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(ListYogaCustom.this,
						ListPrepareWorkout.class);
				// The raw row index is the only extra sent, so reordering the plan arrays changes
				// which plan each index means.
				i.putExtra("idExercise", position);
				startActivity(i);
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
		// The toolbar's up arrow goes through onBackPressed, so it gets the same slide animation
		// as the back key.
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
