/*
 * Plays a looping drip sound whose speed follows a signal-strength value, giving an audible RSSI
 * indicator. startVoicePrompt creates the timer and begins loading the sound into a one-stream
 * SoundPool. Once loading succeeds, a timer task restarts playback every 4 s using the public
 * signalRssi, which callers update. Load and play outcomes go to the listener, and stopVoicePrompt
 * cancels the timer and releases the pool, so a fresh start is needed afterwards.
 */
package com.jaltatia.wireless.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.Toast;

import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.wireless.R;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class VoicePromptUtil implements Serializable {
    private VoicePromptListener mVoicePromptListener = null;
    public SoundPool soundPool = null;
    /**
     * -100 lies outside the playable range (strictly between -100 and 0), so nothing plays until a
     * caller sets a value.
     */
    public Integer signalRssi = -100;
    private int voiceId = 0;
    private int playId = 0;
    private Timer rssiTimer;

    public enum VoicePromptStatus {
        EMPTY_LISTENER("emptyListener"),
        LOAD_SUCCESS("loadSuccess"),
        PLAY_SUCCESS("playSuccess"),
        PLAY_FAIL("playFail"),
        LOAD_FAIL("loadFail");

        private final String value;

        VoicePromptStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public interface VoicePromptListener {
        void didLoaded(VoicePromptStatus voicePromptStatus);
    }

    public VoicePromptUtil() {
    }


    public VoicePromptStatus startVoicePrompt(VoicePromptListener voicePromptListener, Context context) {
        // A cancelled Timer cannot schedule again, so each start creates a new one.
        rssiTimer = new Timer();
        if (voicePromptListener == null) {
            return VoicePromptStatus.EMPTY_LISTENER;
        }
        mVoicePromptListener = voicePromptListener;

        startLoad();

        //warn the user when the media volume is low
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: 2 of 15 gives 0.133, which is below 0.15, so the toast is shown.
        float percentage = currentVolume / maxVolume;
        if (percentage < 0.15) {
            TPLog.e("current / max", "" + percentage);
            Toast.makeText(context, "手机音量太低，调高音量", Toast.LENGTH_SHORT).show();
        }

        // Means only that loading has begun; the real load result arrives later through didLoaded.
        return VoicePromptStatus.LOAD_SUCCESS;
    }

    private void startLoad() {
        // With one stream, each new play replaces the previous one.
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                .build();
        voiceId = soundPool.load(BaseApplication.getAppContext(), R.raw.drip, 1);
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            // SoundPool reports 0 for a successful load.
            if (status == 0) {
                mVoicePromptListener.didLoaded(VoicePromptStatus.LOAD_SUCCESS);
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (null != signalRssi && signalRssi < 0 && signalRssi > -100) {
                            playVoicePrompt(signalRssi);
                        }
                    }
                };
                if (rssiTimer != null) {
                    // Plays at once, then every 4 s, each time with the latest signalRssi.
                    rssiTimer.schedule(timerTask, 0, 4000);
                }
            } else {
                mVoicePromptListener.didLoaded(VoicePromptStatus.LOAD_FAIL);
            }
        });
    }

    //playback rate rises with the signal strength
    public synchronized void playVoicePrompt(Integer rssi) {
        if (soundPool == null || mVoicePromptListener == null) {
            return;
        }
        soundPool.stop(playId);
        // Loop -1 repeats until stop. The rate is 2 + rssi*0.02: -50 gives 1.0, -30 gives 1.4, and
        // the documented 0.5–2.0 range is met at -75 and 0.
        playId = soundPool.play(voiceId, 1, 1,
                1, -1, (float) (2 + rssi * 0.02));
        if (playId != 0) {
            mVoicePromptListener.didLoaded(VoicePromptStatus.PLAY_SUCCESS);
        } else {
            mVoicePromptListener.didLoaded(VoicePromptStatus.PLAY_FAIL);
        }
    }

    /**
     * Synchronized with playVoicePrompt so that release cannot interleave with a play; nulling the
     * pool and listener makes later plays return early.
     */
    public synchronized void stopVoicePrompt() {
        if (rssiTimer != null) {
            rssiTimer.cancel();
        }
        if (soundPool != null) {
            soundPool.stop(playId);
            soundPool.unload(voiceId);
            soundPool.release();
            soundPool = null;
            mVoicePromptListener = null;
        }
    }

}
