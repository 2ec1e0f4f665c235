/*
 * Shows a seek bar that sets the music stream volume, switches the mute button's background
 * depending on whether that volume is zero, and stores the last bar position under one key of a
 * private preferences file. inflateVolumeBar builds the bar inside a container and attaches its
 * listener; togglePanel and refreshPanel call it on the panel layout. handleKeyVolume acts only
 * once the bar exists, and it moves the bar, whose listener then applies the volume.
 */
package com.evvavo.yogadailyfitness.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evvavo.yogadailyfitness.R;

public class VolumeControl 
{
	private AudioManager audioManager = null;
	private SeekBar volumeSeekBar = null;
	
	private LinearLayout panelLayout = null;
	private LinearLayout muteButton = null;
	
	private Context context = null;
	
	/**
	 * The last bar position seen by the listener. It is loaded from preferences when the bar is
	 * built, then replaced on each progress change.
	 */
	private int savedProgress = 0;
	
	public VolumeControl(Context context, LinearLayout panelLayout, LinearLayout muteButton)
	{
		this.context = context;
		this.panelLayout = panelLayout;
		this.muteButton = muteButton;
	}
	
	public void updateMuteState()
	{
		// Reads the live system volume rather than the bar position.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0)
		{
			setMuteIcon(true);
		}
		else 
		{
			setMuteIcon(false);
		}
	}
	
	public void saveProgress(int progress)
	{
		SharedPreferences settings = context.getSharedPreferences("MyPrefsProgress", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("mCurrentProgress", progress);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	public void inflateVolumeBar(ViewGroup container)
	{
		// Clearing first keeps repeated calls from stacking several bars in the container.
		container.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.seekbar_volume_working, null);
		
		volumeSeekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		
		container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		savedProgress = loadSavedProgress();
		
		updateMuteState();
		
		try
		{
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The bar's range matches the stream's own volume steps, so a progress value can be
			// passed straight to setStreamVolume.
			volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			// The listener is attached only after this line, so this initial setProgress neither
			// writes the volume back nor changes savedProgress.
			volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			
			volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{ 
	            @Override 
	            public void onStopTrackingTouch(SeekBar seekBar) 
	            { 
	            	// Store the saved value
	            	saveProgress(savedProgress);
	            } 
	   
	            @Override 
	            public void onStartTrackingTouch(SeekBar seekBar) 
	            { 
	            } 
	   
	            @Override 
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	            {
	            	// Track the saved value
	            	savedProgress = progress;
	            	
	                // Flag 0 changes the volume without showing the system volume UI.
	                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0); 
	                
	                updateMuteState();
	            } 
	        }); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setMuteIcon(boolean muted)
	{
		if (muted)
		{
			if (muteButton != null)
			{
				muteButton.setBackgroundResource(R.drawable.button_mute_on);
			}
		}
		else
		{
			if (muteButton != null)
			{
				muteButton.setBackgroundResource(R.drawable.button_mute_off);
			}
		}
	}
	
	public boolean handleKeyVolume(int keyCode, KeyEvent keyEvent)
	{
		boolean handled = false;
		
		if (volumeSeekBar != null)
		{
			int progress = volumeSeekBar.getProgress();
			
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			{
				// SeekBar clamps to its range, so at a maximum of, say, 15, a press asks for 16
				// and the bar stays at 15; the listener then applies whatever value results.
				volumeSeekBar.setProgress(progress + 1);
				updateMuteState();
				
				saveProgress(volumeSeekBar.getProgress());
				
				handled = true;
			}
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				volumeSeekBar.setProgress(progress - 1);
				updateMuteState();
				
				saveProgress(volumeSeekBar.getProgress());
				
				handled = true;
			}
		}
		
		// True only when the bar exists and the key was volume up or volume down.
		return handled;
	}
	
	public void togglePanel()
	{
		if (panelLayout != null && panelLayout.getVisibility() == View.GONE)
		{
			panelLayout.setVisibility(View.VISIBLE);
			panelLayout.bringToFront();
			
			// Rebuilding the bar on each show makes it reflect the current volume.
			inflateVolumeBar(panelLayout);
		}
		else
		{
			panelLayout.setVisibility(View.GONE);
		}
	}
	
	public void refreshPanel()
	{
		inflateVolumeBar(panelLayout);
	}	
	
	public void hidePanel()
	{
		if (panelLayout != null && panelLayout.getVisibility() == View.VISIBLE)
		{
			panelLayout.setVisibility(View.GONE);
		}
	}
	
	public int loadSavedProgress()
	{
		int currentProgress = 0;
		
		SharedPreferences preferences = context.getSharedPreferences("MyPrefsProgress", 0);
		if (preferences != null)
		{
			currentProgress = preferences.getInt("mCurrentProgress", 0);
		}
		
		return currentProgress;
	}
}
