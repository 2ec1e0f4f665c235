/*
 * Shows a settings screen with three rows that each flip a sound switch and three rows that pass
 * the hosting activity to AppUtils. onCreate reads the three stored flags from the default shared
 * preferences, onCreateView inflates the layout, and onViewCreated finds the views, applies the
 * flags with syncToggles and wires the click listeners. After that, a row click reads the toggle's
 * own checked state, not the boolean fields, so those fields keep the values read in onCreate. The
 * keys written in the listeners must match the keys read in onCreate for a choice to survive a
 * restart.
 */
package com.evvavo.yogadailyfitness.AppLinks;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.util.AppUtils;

/**
 * Settings screen with three sound switches (exercise voice, countdown, whistle) and three link
 * rows. Each switch is stored in the default shared preferences and also copied into the matching
 * AppUtils static flag.
 */
public class SettingsFragment extends Fragment {
	
	/**
	 * Set by onCreateView and used by onViewCreated for every view lookup; it is the same view the
	 * framework passes to onViewCreated.
	 */
	private View rootView = null;
	
	private RelativeLayout tts_voice_setting_layout = null;
	private ToggleButton exerciseVoiceToggle = null;
	
	private RelativeLayout tickCountDownSettingLayout = null;
	private ToggleButton countdownToggle = null;
	
	private RelativeLayout tickWhistleSettingLayout = null;
	private ToggleButton whistleToggle = null;
	
	/**
	 * These initial values are always overwritten in onCreate, where a missing key reads as false,
	 * so on first launch all three switches show unchecked.
	 */
	private boolean exerciseVoiceEnabled = true;
	private boolean countdownVoiceEnabled = true;
	private boolean whistleVoiceEnabled = true;	
	
	private RelativeLayout btFeedback = null;
	private RelativeLayout btRate = null;
	private RelativeLayout btMoreApp = null;

	/**
	 * Copies the three flags onto the toggles. The toggles are only assigned in onViewCreated, so
	 * calling this any earlier throws a NullPointerException.
	 */
	public void syncToggles()
	{
		if (this.exerciseVoiceEnabled)
		{
			this.exerciseVoiceToggle.setChecked(true);
		}
		else
		{
			this.exerciseVoiceToggle.setChecked(false);
		}
		
		if (this.countdownVoiceEnabled)
		{
			this.countdownToggle.setChecked(true);
		}
		else
		{
			this.countdownToggle.setChecked(false);
		}
		
		if (this.whistleVoiceEnabled)
		{
			this.whistleToggle.setChecked(true);
		}
		else
		{
			this.whistleToggle.setChecked(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Runs before the view exists, so only the booleans are filled here; syncToggles shows
		// them later.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		exerciseVoiceEnabled = prefs.getBoolean("tts_exercise_voice", false);
		countdownVoiceEnabled = prefs.getBoolean("tts_countdown_voice", false);
		whistleVoiceEnabled = prefs.getBoolean("tts_whistle_voice", false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.activity_settings_main, container, false);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		tts_voice_setting_layout = (RelativeLayout) rootView.findViewById(R.id.tts_voice_setting_layout);
		
		tickCountDownSettingLayout = (RelativeLayout) rootView.findViewById(R.id.tickCountDownSettingLayout);
		tickWhistleSettingLayout = (RelativeLayout) rootView.findViewById(R.id.tickWhistleSettingLayout);
		
		exerciseVoiceToggle = (ToggleButton) rootView.findViewById(R.id.ttsToggle);
		countdownToggle = (ToggleButton) rootView.findViewById(R.id.tickCountDownToggle);
		whistleToggle = (ToggleButton) rootView.findViewById(R.id.tickWhistleToggle);
		
		btFeedback = (RelativeLayout) rootView.findViewById(R.id.btFeedback);
		btRate = (RelativeLayout) rootView.findViewById(R.id.btRate);
		btMoreApp = (RelativeLayout) rootView.findViewById(R.id.btMoreApp);
		
		// Must run after the toggle lookups above and before any click, so the toggles start out
		// showing the stored state.
		syncToggles();
		
		// Tapping anywhere on the row flips the toggle. The new state goes both to preferences and
		// to AppUtils, so running code sees it without re-reading preferences.
		tts_voice_setting_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// A fresh editor is made for each click; apply at the end writes the change in the
				// background without blocking the click.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
				
				// The visible checked state decides the new value: a checked toggle becomes false
				// and an unchecked one becomes true, so each tap inverts it.
				if (exerciseVoiceToggle.isChecked())
				{
					if (exerciseVoiceToggle != null)
					{
						exerciseVoiceToggle.setChecked(false);
					}
					
					editor.putBoolean("tts_exercise_voice", false);
					AppUtils.exerciseVoice = false;
				}
				else
				{
					if (exerciseVoiceToggle != null)
					{
						exerciseVoiceToggle.setChecked(true);
					}
					
					editor.putBoolean("tts_exercise_voice", true);
					AppUtils.exerciseVoice = true;
				}

				editor.apply();
			}
		});
		
		// Same flip as the voice row, using the countdown key and the AppUtils.countdownVoice
		// field.
		tickCountDownSettingLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
				
				if (countdownToggle.isChecked())
				{
					if (countdownToggle != null)
					{
						countdownToggle.setChecked(false);
					}
					
					editor.putBoolean("tts_countdown_voice", false);
					AppUtils.countdownVoice = false;
				}
				else
				{
					if (countdownToggle != null)
					{
						countdownToggle.setChecked(true);
					}
					
					editor.putBoolean("tts_countdown_voice", true);
					AppUtils.countdownVoice = true;
				}
				
				editor.apply();
			}
		});
		
		// Same flip again, using the whistle key and the AppUtils.whistleVoice field.
		tickWhistleSettingLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
				
				if (whistleToggle.isChecked())
				{
					if (whistleToggle != null)
					{
						whistleToggle.setChecked(false);
					}
					
					editor.putBoolean("tts_whistle_voice", false);
					AppUtils.whistleVoice = false;
				}
				else
				{
					if (whistleToggle != null)
					{
						whistleToggle.setChecked(true);
					}
					
					editor.putBoolean("tts_whistle_voice", true);
					AppUtils.whistleVoice = true;
				}
				
				editor.apply();
			}
		});		
		
		// The three link rows pass the hosting activity to AppUtils.
		btFeedback.setOnClickListener(new View.OnClickListener()
		{
	
			@Override
			public void onClick(View v) 
			{
				AppUtils.sendFeedback(getActivity());
			}
			
		});
		
		btRate.setOnClickListener(new View.OnClickListener()
		{
	
			@Override
			public void onClick(View v)
			{
				AppUtils.rateApp(getActivity());
			}
			
		});
		
		btMoreApp.setOnClickListener(new View.OnClickListener()
		{
	
			@Override
			public void onClick(View v) 
			{
				AppUtils.showMoreApps(getActivity());
			}
			
		});
	}
}
