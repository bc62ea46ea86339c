/*
 * Plays short prompt sounds through one shared SoundPool. loadSounds must run first: it fills
 * soundIds, which maps the type constants below to pool sample ids. Every named play method goes
 * through playSoundIfBluetooth, which plays only when the configured connect type is BLUETOOTH.
 * Most of them also require the voice-prompt setting, and the success and error methods pick a
 * voiced or a plain clip by that setting. Each playback starts on its own thread so that the
 * optional timed stop never blocks the caller.
 */
package com.zalraria.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalraria.config.AppConfig;
import com.zalraria.device.ConnectType;
import com.zalraria.oem.vshua.R;

import java.util.HashMap;

public class SoundPlayer {
    /**
     * Type constants 1 to 14 are keys into soundIds, not SoundPool ids.
     */
    private static final int soundOpen = 1;
    private static final int soundClose = 2;
    private static final int soundSuccess = 3;
    private static final int soundError = 4;
    private static final int soundCardRead = 5;
    private static final int soundCardRead2 = 6;
    private static final int soundPin = 7;
    private static final int soundRequest = 8;
    private static final int soundSuccess2 = 9;
    private static final int soundFailed = 10;
    private static final int soundReversal = 11;
    private static final int soundSelectDevice = 12;
    private static final int soundPluginDevice = 13;
    private static final int soundCancel = 14;
    /**
     * Null until loadSounds runs, so any play call before that throws NullPointerException;
     * looking up a type with no entry returns null and fails when unboxed to int.
     */
    static HashMap<Integer, Integer> soundIds;
    /**
     * With a maximum of one stream, starting a new sound while another is playing makes the pool
     * stop one of them.
     */
    static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

    public static void playOpenSound() {
        playSoundIfBluetooth(soundOpen);
    }

    public static void playSoundIfBluetooth(int soundType) {
        ConnectType connectType = AppConfig.getInstance().getConnectType();
        if (connectType == ConnectType.BLUETOOTH) {
            // Full volume on both channels, and a duration of 0 plays the whole clip.
            playSoundForDuration(soundIds.get(soundType), 1.0f, 0);
        }
    }

    public static void playSound(int soundType, float volume) {

        // Unlike the named play methods, this checks neither the connect type nor the voice-prompt
        // setting.
        playSoundForDuration(soundIds.get(soundType), volume, 0);
    }

    /**
     *
     * @param soundId
     * @param volume
     * @param milliSeconds
     * 单位（毫秒）。0表示播放整个音乐文件。
     */
    public static void playSoundForDuration(final int soundId, final float volume, final int milliSeconds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Arguments are left and right volume, priority 0, loop 0 (play once) and rate 1
                // (normal speed); the returned stream id is what stop needs later.
                int streamId = soundPool.play(soundId, volume, volume, 0, 0, 1);
                // For a positive duration the stream is cut off after it; for example, 500 sleeps
                // half a second and then stops. An interrupt only shortens the wait, and 0 or a
                // negative value lets the clip play to its end.
                if (milliSeconds > 0) {
                    try {
                        Thread.sleep(milliSeconds);
                    } catch (InterruptedException e) {

                    }
                    soundPool.stop(streamId);
                }
            }
        }).start();
    }



    /**
     * SoundPool.load returns ids at once and decodes in the background, so a sound played right
     * after this call may not be ready yet; calling it again loads every clip anew and replaces
     * the map.
     */
    public static void loadSounds(Context ctx) {
        soundIds = new HashMap<Integer, Integer>();
        soundIds.put(soundOpen, soundPool.load(ctx, R.raw.open, 1));
        soundIds.put(soundClose, soundPool.load(ctx, R.raw.close, 1));
        soundIds.put(soundSuccess, soundPool.load(ctx, R.raw.success, 10));
        soundIds.put(soundError, soundPool.load(ctx, R.raw.error, 10));
        soundIds.put(soundCardRead, soundPool.load(ctx, R.raw.cardread, 1));
        soundIds.put(soundCardRead2, soundPool.load(ctx, R.raw.cardread2, 1));
        soundIds.put(soundPin, soundPool.load(ctx, R.raw.pin, 2));
        soundIds.put(soundRequest, soundPool.load(ctx, R.raw.request, 1));
        soundIds.put(soundSuccess2, soundPool.load(ctx, R.raw.success2, 10));
        soundIds.put(soundFailed, soundPool.load(ctx, R.raw.faild, 10));
        soundIds.put(soundReversal, soundPool.load(ctx, R.raw.reversal, 11));
        soundIds.put(soundSelectDevice, soundPool.load(ctx, R.raw.selectbluetoothdevice, 1));
        soundIds.put(soundPluginDevice, soundPool.load(ctx, R.raw.pluginaudiodevice, 1));
        soundIds.put(soundCancel, soundPool.load(ctx, R.raw.cancel, 11));
    }

    public static void playCloseSound() {
        playSoundIfBluetooth(soundClose);
    }

    /**
     * 交易成功
     */
    public static void playSuccessSound() {
        // With voice prompts on, success uses the voiced clip soundSuccess2, otherwise the plain
        // soundSuccess; both still need a Bluetooth connection.
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundSuccess2);
        } else {
            playSoundIfBluetooth(soundSuccess);
        }
    }

    /**
     * 程序出错
     */
    public static void playErrorSound() {
        // Error follows the same pairing: soundFailed, which playFailedSoundIfEnabled also uses,
        // when voice prompts are on, otherwise soundError.
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundFailed);
        } else {
            playSoundIfBluetooth(soundError);
        }
    }

    /**
     * 读卡成功，请输入密码
     */
    public static void playCardReadSound() {
        // From here on, each method plays nothing at all unless voice prompts are enabled and the
        // connection is Bluetooth.
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundCardRead);
        }
    }


    /**
     * 读卡成功
     */
    public static void playCardRead2Sound() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundCardRead2);
        }
    }

    /**
     * 密码输入成功
     */
    public static void playPinSound() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundPin);
        }
    }

    /**
     * 请求发送成功，请等待
     */
    public static void playRequestSound() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundRequest);
        }
    }

    /**
     * 交易失败
     */
    public static void playFailedSoundIfEnabled() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundFailed);
        }
    }

    /**
     * 交易冲正
     */
    public static void playReversalSound() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundReversal);
        }
    }

    /**
     * 请选择设备
     */
    public static void playSelectDeviceSound() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundSelectDevice);
        }
    }

    /**
     * 请插入盒子
     */
    public static void playPluginDeviceSound() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundPluginDevice);
        }
    }

    /**
     * Same rule as above: voice prompts must be on and the connection must be Bluetooth.
     */
    public static void playCancelSound() {
        if (AppConfig.getInstance().isVoicePrompt()) {
            playSoundIfBluetooth(soundCancel);
        }
    }
}
