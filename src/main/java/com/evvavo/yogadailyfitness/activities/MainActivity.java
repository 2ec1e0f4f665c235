/*
 * Hosts the navigation drawer and the fragment container, swaps the main fragments on drawer
 * selections, and runs the prompts shown when the user tries to leave. onCreate starts a
 * background thread that copies poses from the database into PoseStore, then places the main menu
 * fragment, wires the drawer, loads a banner ad and reads three voice preferences into AppUtils.
 * When the drawer is closed, each back press advances a saved counter. The counter and two saved
 * flags, one per accepted prompt (rating or more apps), decide which of three dialogs appears. The
 * three preference helpers all use the same private "MyPrefsAniatoExitYoga" file.
 */
package com.evvavo.yogadailyfitness.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.data.DatabaseAdapter;
import com.evvavo.yogadailyfitness.data.PoseStore;
import com.evvavo.yogadailyfitness.AppLinks.ExerciseTabsFragment;
import com.evvavo.yogadailyfitness.AppLinks.MainMenuFragment;
import com.evvavo.yogadailyfitness.AppLinks.ReminderFragment;
import com.evvavo.yogadailyfitness.AppLinks.SettingsFragment;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;
import com.evvavo.yogadailyfitness.util.AppUtils;
import com.evvavo.yogadailyfitness.util.Intervals;

public class MainActivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {
	private AdView adView;
	/**
	 * Set from InterstitialAdHelper.getInstance at the end of onCreate.
	 */
	private InterstitialAdHelper interstitialAdHelper = null;

	/**
	 * Mode 0 is Context.MODE_PRIVATE. A key that was never saved reads as false, which the
	 * back-press logic treats as a prompt not yet accepted.
	 */
	public Boolean readBoolean(String key) {
		Boolean result = false;
		SharedPreferences prefs = getSharedPreferences("MyPrefsAniatoExitYoga",
				0);
		if (prefs != null) {
			result = prefs.getBoolean(key, result);
		}
		return result;
	}

	public void saveInt(String key, int numValue) {
		SharedPreferences mShared = getSharedPreferences(
				"MyPrefsAniatoExitYoga", 0);
		SharedPreferences.Editor mEditor = mShared.edit();
		mEditor.putInt(key, numValue);
		// commit writes before it returns, so the readInt that follows in onBackPressed sees the
		// new value.
		mEditor.commit();
	}

	public void saveBoolean(String key, Boolean booleanValue) {
		SharedPreferences mShared = getSharedPreferences(
				"MyPrefsAniatoExitYoga", 0);
		SharedPreferences.Editor mEditor = mShared.edit();
		mEditor.putBoolean(key, booleanValue);
		mEditor.commit();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// The first four items replace the container's fragment and set a matching title. The
		// remaining items start outside actions and leave the current fragment in place.
		if (id == R.id.nav_total) {
			MainMenuFragment fragment = new MainMenuFragment();
			setTitle(getResources().getString(R.string.app_name));
			transaction.replace(R.id.fragment_container, fragment);
			transaction.commit();
		} else if (id == R.id.nav_exercise) {
			ExerciseTabsFragment fragment = new ExerciseTabsFragment();
			setTitle(getResources().getString(R.string.app_name_exercise));
			transaction.replace(R.id.fragment_container, fragment);
			transaction.commit();
		} else if (id == R.id.nav_alarm) {
			ReminderFragment fragment = new ReminderFragment();
			setTitle(getResources().getString(R.string.app_name_reminder));
			transaction.replace(R.id.fragment_container, fragment);
			transaction.commit();
		} else if (id == R.id.setting) {
			SettingsFragment fragment = new SettingsFragment();
			setTitle(getResources().getString(R.string.setting));
			transaction.replace(R.id.fragment_container, fragment);
			transaction.commit();
		} else if (id == R.id.nav_workout) {
			AppUtils.showMoreApps(this);
		} else if (id == R.id.nav_rate) {
			// Choosing Rate from the drawer marks the rating prompt as accepted before the store
			// page opens, so onBackPressed stops offering the rating dialog.
			saveBoolean("rating_dialog", true);
			AppUtils.rateApp(this);
			Toast thanks = Toast.makeText(this, getResources().getString(R.string.thank_for_your_review), Toast.LENGTH_SHORT);
			thanks.show();
		} else if (id == R.id.nav_feedback) {
			AppUtils.sendFeedback(this);
		}
		// Every item, including the outside actions, ends by closing the drawer and reporting the
		// selection as handled.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;
	}

	public int readInt(String key) {
		SharedPreferences prefs = getSharedPreferences("MyPrefsAniatoExitYoga",
				0);
		int result = 0;
		if (prefs != null) {
			// Returns 0 for a key that was never saved.
			result = prefs.getInt(key, result);
		}
		return result;
	}

	/**
	 * Runs on the worker thread started in onCreate. PoseStore.poses is replaced only after
	 * getPoses returns, and the connection is closed afterwards.
	 */
	public void loadDatabase() {
		DatabaseAdapter db = new DatabaseAdapter(MainActivity.this);
		db.createDatabase();
		db.open();
		PoseStore.poses = db.getPoses();
		db.close();
	}

	public void showMoreAppDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.more_app_exit_dialog);
		TextView exit = (TextView) dialog.findViewById(R.id.bt_exit);
		TextView ok = (TextView) dialog.findViewById(R.id.bt_ok);
		Button install = (Button) dialog.findViewById(R.id.btnInstall);
		// Declining here finishes the activity at once. Only ok and install record the
		// "moreapp_dialog" flag.
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveBoolean("moreapp_dialog", true);
				if (dialog != null) {
					dialog.cancel();
					dialog.dismiss();
				}
				AppUtils.showMoreApps(MainActivity.this);
			}
		});
		install.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveBoolean("moreapp_dialog", true);
				if (dialog != null) {
					dialog.cancel();
					dialog.dismiss();
				}
				AppUtils.showMoreApps(MainActivity.this);
			}
		});
		// The isFinishing check keeps the dialog from being shown on an activity that is already
		// closing.
		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
	}

	public void showRatingDialog() {
		String msg = getResources().getString(R.string.rating_confirmation);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rating_dialog);
		TextView tvDescription = (TextView) dialog
				.findViewById(R.id.tvDescription);
		tvDescription.setText(msg);
		TextView rate = (TextView) dialog.findViewById(R.id.bt_rate);
		TextView exit = (TextView) dialog.findViewById(R.id.bt_exit);
		// Only this button sets "rating_dialog". Exit finishes without recording anything, so the
		// rating prompt can still be offered later.
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveBoolean("rating_dialog", true);
				if (dialog != null) {
					dialog.cancel();
					dialog.dismiss();
				}
				AppUtils.rateApp(MainActivity.this);
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
	}

	public void showExitDialog() {
		String msg = getResources().getString(R.string.exit_confirmation);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_dialog);
		TextView tvDescription = (TextView) dialog
				.findViewById(R.id.tvDescription);
		tvDescription.setText(msg);
		TextView yes = (TextView) dialog.findViewById(R.id.bt_yes);
		TextView no = (TextView) dialog.findViewById(R.id.bt_no);
		// yes closes the activity, while no only closes the dialog and leaves the user on this
		// screen.
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
					dialog.dismiss();
				}
			}
		});

		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
	}

	public void loadAds() {
		adView = (AdView) findViewById(R.id.adView_mainActivity);
		// Builds a new request with a test-device id from string resources on each attempt, and
		// retries at once when a load fails.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int i) {
				if (adView != null) {
					adView.loadAd(new AdRequest.Builder().addTestDevice(
							getResources().getString(R.string.id_device_test))
							.build());
				}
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

		if (adView != null) {
			adView.loadAd(new AdRequest.Builder().addTestDevice(
					getResources().getString(R.string.id_device_test)).build());
		}
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			// The counter is advanced in Intervals.backPressCount, saved, then read back, so
			// backpressCount equals the saved value.
			Intervals.backPressCount++;
			saveInt("back_press", Intervals.backPressCount);
			int backpressCount = readInt("back_press");
			Boolean moreappDialogShown = false;
			Boolean ratingDialogShown = false;
			ratingDialogShown = readBoolean("rating_dialog");
			moreappDialogShown = readBoolean("moreapp_dialog");
			// With neither flag set, the prompts alternate: a count of 1 is odd and shows the
			// rating dialog, and a count of 2 shows the more-apps dialog. If only more-apps was
			// accepted, every press offers the rating dialog. If only rating was accepted, even
			// counts show more-apps and odd counts show the exit dialog. With both flags set, only
			// the exit dialog appears.
			if (!moreappDialogShown && !ratingDialogShown) {
				if (backpressCount % 2 == 0) {
					showMoreAppDialog();
				} else if (backpressCount % 2 == 1) {
					showRatingDialog();
				}
			} else if (moreappDialogShown && !ratingDialogShown) {
				showRatingDialog();
			} else if (!moreappDialogShown && ratingDialogShown) {
				if (backpressCount % 2 == 0) {
					showMoreAppDialog();
				} else if (backpressCount % 2 == 1) {
					showExitDialog();
				}
			} else if (moreappDialogShown && ratingDialogShown) {
				showExitDialog();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Loading the database on a separate thread keeps onCreate from waiting on it.
		// ListYogaPoses builds its pose list from PoseStore.poses, so that list depends on this
		// load having finished.
		new Thread() {
			@Override
			public void run() {
				super.run();
				loadDatabase();
			}
		}.start();
		// The main menu is placed directly rather than through onNavigationItemSelected, so no
		// title is set here.
		MainMenuFragment fragment = new MainMenuFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// syncState runs after the listener is attached, so the toolbar icon matches the drawer's
		// current state.
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setItemIconTintList(null);

		loadAds();
		// Each voice flag defaults to false when missing and is copied into a static field on
		// AppUtils.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (sp != null) {
			AppUtils.exerciseVoice = sp.getBoolean("tts_exercise_voice",
					false);
			AppUtils.countdownVoice = sp.getBoolean(
					"tts_countdown_voice", false);
			AppUtils.whistleVoice = sp.getBoolean("tts_whistle_voice",
					false);
		}

		interstitialAdHelper = InterstitialAdHelper
				.getInstance(MainActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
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
			// The home item goes through onBackPressed, so it may close the drawer or raise one of
			// the prompts.
			onBackPressed();
		} else if (id == R.id.action_rate) {
			AppUtils.rateApp(this);
		} else if (id == R.id.action_share) {
			AppUtils.shareApp(this);
		} else if (id == R.id.action_feedback) {
			AppUtils.sendFeedback(this);
		} else if (id == R.id.action_moreapp) {
			AppUtils.showMoreApps(this);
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
