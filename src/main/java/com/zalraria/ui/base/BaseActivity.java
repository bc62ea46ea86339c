/*
 * Shared base for the app's screens that ties each activity's lifecycle to the App singleton and
 * bundles helpers for preferences, dialogs, toasts, logging and background tasks. onCreate pushes
 * the activity into App and records the screen size. onResume and onActivityResult mark it as
 * App's current activity, and finish hands that role back to the main activity. Tasks started
 * through executeTask are tracked in pendingTasks and cancelled in onDestroy. Every preference
 * helper goes through getPrefs, so each concrete subclass reads and writes its own preferences
 * file.
 */
package com.zalraria.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.zalraria.config.AppConfig;
import com.zalraria.model.UserInfo;
import com.zalraria.pospay.TransactionProcess;
import com.zalraria.ui.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础页面，提供一些常用的方法和特性
 */
public abstract class BaseActivity extends FragmentActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Pixel size and density of the default display, captured once in onCreate; they stay 0 until
     * then.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected float density;
    /**
     * Every task started by executeTask, in start order; cancelPendingTasks cancels and empties it
     * when the activity is destroyed.
     */
    protected List<AsyncTask<String, ?, Boolean>> pendingTasks = new ArrayList<AsyncTask<String, ?, Boolean>>();

    /*
     * 读取float的配置项
     */
    public float getFloatPref(String pref, float defaultValue) {
        // Reads from this subclass's own file (see getPrefs), so a key saved by one activity class
        // is not seen by another.
        return getPrefs().getFloat(pref, defaultValue);
    }

    /*
     * 读取long的配置项
     */
    public long getLongPref(String pref, long defaultValue) {
        return getPrefs().getLong(pref, defaultValue);
    }

    /*
     * 显示系统提示框
     */
    protected AlertDialog showIconDialog(String title, String message, int icon, String pbuttonString, DialogInterface.OnClickListener pButtonListener, String nButtonString, DialogInterface.OnClickListener nButtonListener) {
        // Both buttons are always added; builder.show() creates and displays the dialog at once,
        // and the returned dialog lets the caller dismiss it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setIcon(icon)
                .setPositiveButton(pbuttonString, pButtonListener)
                .setNegativeButton(nButtonString, nButtonListener);
        AlertDialog dialog = builder.show();
        return dialog;
    }

    /*
     * 显示系统对话框
     */
    protected AlertDialog showConfirmDialog(String title, String message, String pbuttonString, DialogInterface.OnClickListener pButtonListener, String nButtonString, DialogInterface.OnClickListener nButtonListener) {
        // Same as showIconDialog but without an icon.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(pbuttonString, pButtonListener)
                .setNegativeButton(nButtonString, nButtonListener);
        AlertDialog dialog = builder.show();
        return dialog;
    }

    /**
     * Empty hook that subclasses can override to build their views; no method in this class calls
     * it.
     */
    protected void setupViews() {
    }

    /*
     * 显示短时提示
     */
    protected void showShortToast(int resId) {
        // The resource is resolved first, so an unknown id throws instead of showing an empty
        // toast.
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void executeTask(AsyncTask<String, ?, Boolean> task, String... params) {
        // AsyncTask.execute returns the same task, which is stored so onDestroy can cancel it; a
        // task instance can only be executed once, so passing an already started task throws.
        pendingTasks.add(task.execute(params));
    }

    public void launchActivity(Class<?> cls) {
        launchActivity(cls, null);
    }

    public void launchActivityForResult(Class<?> cls, int requestCode) {
        // The reply arrives in onActivityResult carrying this requestCode.
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    /*
     * 打开新Activity
     */
    public void launchActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle only skips adding extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /*
     * 读取boolean的配置项
     */
    public boolean getBooleanPref(String pref, boolean defaultValue) {
        return getPrefs().getBoolean(pref, defaultValue);
    }

    /*
     * 读取int的配置项
     */
    public int getIntPref(String pref, int defaultValue) {
        return getPrefs().getInt(pref, defaultValue);
    }

    /*
     * 读取string的配置项
     */
    public String getStringPref(String pref, String defaultValue) {
        return getPrefs().getString(pref, defaultValue);
    }

    /*
     * 显示长时提示
     */
    protected void showLongToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    /*
     * 显示短时提示
     */
    protected void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /*
     * 保存float的配置项
     */
    public void putFloatPref(String pref, float value) {
        // Each put opens its own editor and commit writes synchronously on the calling thread, so
        // saving several keys means several separate writes.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(pref, value);
        editor.commit();
    }

    /*
     * 保存long的配置项
     */
    public void putLongPref(String pref, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(pref, value);
        editor.commit();
    }

    /*
     * 保存boolean的配置项
     */
    public void putBooleanPref(String pref, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(pref, value);
        editor.commit();
    }

    /**
     * Subclasses return false to keep onResume from making them App's current activity.
     */
    protected boolean shouldRegister() {
        return true;
    }

    /*
     * 显示长时提示
     */
    protected void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /*
     * 写入日志
     */
    protected void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /*
     * 写入错误日志
     */
    protected void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /*
     * 保存int的配置项
     */
    public void putIntPref(String pref, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(pref, value);
        editor.commit();
    }

    /*
     * 保存string的配置项
     */
    public void putStringPref(String pref, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(pref, value);
        editor.commit();
    }

    public AlertDialog showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message);
        AlertDialog dialog = builder.show();
        return dialog;
    }

    public SharedPreferences getPrefs() {
        // The file is named after the runtime class's fully qualified name and opened in private
        // mode, so preferences are kept per screen class.
        return getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
    }

    @Override
    public void finish() {
        // The role is only handed over when this activity holds it; the cast requires App's main
        // activity to be a BaseActivity.
        if (App.getInstance().getCurrentActivity() == this) {
            App.getInstance().setCurrentActivity((BaseActivity) App.getInstance().getMainActivity());
        }

        super.finish();
    }

    protected void cancelPendingTasks() {
        // cancel(true) also interrupts a running task; null or already cancelled entries are
        // skipped, and the list is emptied afterwards.
        for (AsyncTask<String, ?, Boolean> task : pendingTasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }

        pendingTasks.clear();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration reset by setToDefaults is applied on every call, so resources
        // follow default values such as font scale instead of the device's current settings.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * 强制退出当前页面
     */
    protected void forceFinish() {
        // Calls FragmentActivity.finish directly, skipping this class's finish, so App's current
        // activity is left as it is.
        super.finish();
    }

    /**
     * 判断用户是否已登录
     */
    protected boolean hasLoggedInUser() {
        // Needs both an initialized AppConfig and a user held by App; isSessionActive checks only
        // the first.
        return AppConfig.getInstance().isInitialized() && getCurrentUser() != null;
    }

    protected boolean isSessionActive() {
        return AppConfig.getInstance().isInitialized();
    }

    public UserInfo getCurrentUser() {
        // Returns null when App has no instance.
        return App.getInstance() != null ? App.getInstance().getUserInfo() : null;
    }

    public TransactionProcess getTransactionProcess() {
        return App.getInstance() != null ? App.getInstance().createTransactionProcess() : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A launched BaseActivity makes itself current on resume and hands the role to the main
        // activity when it finishes, so this restores it before subclasses handle the result.
        App.getInstance().setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration with App happens right after super.onCreate, so subclasses calling
        // super.onCreate are registered before their own setup.
        App.getInstance().pushActivity(this);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    @Override
    protected void onDestroy() {
        // Tracked tasks are cancelled before the base teardown so they do not keep running after
        // the screen is gone.
        cancelPendingTasks();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume, so the activity is already current when the framework
        // resumes its fragments.
        if (shouldRegister()) {
            App.getInstance().setCurrentActivity(this);
        }
        super.onResume();
    }

}
