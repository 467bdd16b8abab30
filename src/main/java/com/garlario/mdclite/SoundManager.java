/*
 * Plays sound resources through a SoundPool of at most two simultaneous streams on the music
 * stream. initSounds must run first, since it creates the pool, both maps and the AudioManager the
 * other methods use; addSound then loads a resource under a caller-chosen index, and the play
 * methods look that index up to get the pool's sample id.
 */
package com.garlario.mdclite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
        private SoundPool mSoundPool;
        private HashMap<Integer, Integer> mSoundPoolMap;
        private HashMap<Integer, Integer> mSoundPoolStatusMap;
        private AudioManager  mAudioManager;
        private Context mContext;


        public void initSounds(Context theContext) { 
             mContext = theContext;
             mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
             mSoundPoolMap = new HashMap<Integer, Integer>();
             mSoundPoolStatusMap = new HashMap<Integer, Integer>();
             mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE); 

             mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				} }); 
        } 

        public void addSound(int Index,int SoundID)
        {    	
        	// load returns the pool's sample id, stored under the caller's index; loading is
        	// asynchronous, so playing straight after adding may produce no sound.
        	mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1)); 
        	mSoundPoolStatusMap.put(Index, -1);
        } 


         /**
          * index must have been added first. SoundPool takes a volume from 0 to 1, so the
          * current music stream volume is taken as a share of its maximum; playSound halves it.
          */
         public void playSound(int index) {               
            int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
            float volume = streamVolume * 0.5f / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, 1f); 
         }               

         public void playLoopedSound(int index) {               
            int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
            // The float cast avoids integer division, which would give 0 at any level below the
            // maximum; level 9 of 15 gives 0.6, and loop -1 repeats until stopped.
            float volume = streamVolume / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, -1, 1f); 
         }
         
         
}
