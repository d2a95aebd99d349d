/*
 * Keeps one shared instance, and each bind or voice request calls the matching listener at once on
 * the calling thread; a request made before its listener is set throws NullPointerException.
 */
package com.pvr.voice.library;

import android.content.Context;

/**
 * Stand-in for the headset's voice service: binding reports connected and disconnected to the
 * bind listener, and each request reports the matching event to the assistant listener.
 */
public class VoiceManager {

    public interface OnVoiceAssistantListener {
        void onRecordStart();

        void onRecordStop();

        void onVolume(int power);

        void onStreaming(String text, boolean isClose);

        void onRecognizeResult(String result);

        void onAudioPlayStart();

        void onAudioPlayStop();

        void onAudioPlayComplete();

        void onTtsStart();

        void onTtsStop();

        void onError(int error);

        void onOpenApp(String appName, String category);
    }

    public interface OnBindServiceListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    private static VoiceManager sInstance;

    private OnVoiceAssistantListener mAssistantListener;
    private OnBindServiceListener mBindListener;

    public static synchronized VoiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceManager();
        }
        return sInstance;
    }

    public void setOnVoiceAssistantListener(OnVoiceAssistantListener listener) {
        mAssistantListener = listener;
    }

    public void setOnBindServiceListener(OnBindServiceListener listener) {
        mBindListener = listener;
    }

    public void bindService() {
        mBindListener.onServiceConnected();
    }

    public void unbindService() {
        mBindListener.onServiceDisconnected();
    }

    public void wakeUp() {
        mAssistantListener.onRecordStart();
    }

    public void vadEnd() {
        mAssistantListener.onRecordStop();
    }

    public void stopTTS() {
        mAssistantListener.onTtsStop();
    }

    public void stopAudio() {
        mAssistantListener.onAudioPlayStop();
    }
}
