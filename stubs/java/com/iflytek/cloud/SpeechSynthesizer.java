package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC speech synthesizer (not served by any registry). It speaks through the
 * platform's TextToSpeech: the engine's init result goes to the InitListener, speed, pitch and volume
 * (iFlytek's 0..100 scale, 50 = normal speed and pitch) and the stream type are applied to each utterance,
 * and the utterance's progress goes to the SynthesizerListener.
 */
public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechSynthesizer(Context context, final InitListener listener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : status);
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        tts.setSpeechRate(level(SpeechConstant.SPEED) / 50f);
        tts.setPitch(level(SpeechConstant.PITCH) / 50f);
        Bundle utterance = new Bundle();
        utterance.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, level(SpeechConstant.VOLUME) / 100f);
        if (params.get(SpeechConstant.STREAM_TYPE) != null) {
            utterance.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(params.get(SpeechConstant.STREAM_TYPE)));
        }
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onSpeakBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onCompleted(null);
            }

            @Override
            public void onError(String utteranceId) {
                listener.onCompleted(new SpeechError(TextToSpeech.ERROR));
            }
        });
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, utterance, String.valueOf(text.hashCode()));
        return result == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : result;
    }

    public void stopSpeaking() {
        tts.stop();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }

    /** A 0..100 parameter; 50 when unset. */
    private int level(String key) {
        String value = params.get(key);
        return value == null ? 50 : Integer.parseInt(value);
    }
}
