/*
 * Provides the Android activity base for a Qt app, linking native code to ad and "Fd" actions that
 * subclasses implement. The constructor stores the instance in a static field, and the static
 * entry points use it to post work to the UI thread. Lifecycle callbacks pass resume and pause to
 * native hooks. A display rotation change fetches the banner again. While fdShow is true, a Back
 * press goes to closeFd.
 */
package org.telvolin.store;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.qtproject.qt5.android.bindings.QtActivity;

public abstract class KmasAppActivity extends QtActivity {
    /**
     * Shared by every instance and by the static methods as the log tag; a subclass constructor
     * may replace it, and its value is also passed to adIdRequest.
     */
    protected static String adTag = "kmasApp";
    /**
     * Set by each constructor, so the static entry points act on the most recently constructed
     * activity; calling them before any construction dereferences null.
     */
    protected static KmasAppActivity m_instance = null;
    /**
     * Starts at -1, which no display rotation constant matches, and is set to the real rotation at
     * the end of onCreate.
     */
    protected int m_currentRotation = -1;
    /**
     * Holds the action name passed to startFd; the posted runnable reads it when it runs on the UI
     * thread, not when it is posted.
     */
    protected String fdAction = "";
    protected boolean fdShow = false;

    public KmasAppActivity(){
        super();
        m_instance = this;
    }

    public abstract void fetchAd();
    public abstract void removeAd();
    public abstract void fetchFd();
    public abstract void showFd();
    public abstract void cancelFd();
    public abstract void changeFd();
    public abstract void removeFd();
    public abstract void closeFd();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.i(adTag,"kmasApp onCreate...");
        // PackageManager lookup of this app's own package; only NameNotFoundException is caught,
        // and it just prints, so onCreate still goes on to record the rotation.
        try {
            PackageInfo pkg = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String adVer = pkg.versionName;
            int adCode = pkg.versionCode;
            String pkgName = pkg.packageName;
            // These native calls run during onCreate, so the native implementations must already
            // be available by this point.
            int adGrv = adGravity();
            int ownSign = adSign(pkgName);
            Log.i(adTag,"onCreate..."+"("+adVer+":"+ adCode +")="+adGrv+":"+ownSign);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        m_currentRotation = getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // Only a real rotation change refetches the banner; other configuration changes, such as a
        // keyboard change with the same rotation, leave the ad alone.
        if( rotation != m_currentRotation){
            Log.i(adTag,"onConfigurationChanged...rotation");
            fetchAd();
            m_currentRotation = rotation;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        boolean ret = false;
        // Only the key-down of Back is consumed while fdShow is true; the matching key-up and all
        // other keys still reach the Qt activity.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && fdShow){
            closeFd();
            ret = true;
        }else ret = super.dispatchKeyEvent(event);
        return ret;
    }

    @Override
    protected void onResume(){
        super.onResume();
        appOnResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        appOnPause();
    }

    public static void reSign(String sign){
        Log.i(adTag,"reSign..."+sign);
    }

    public static void terminateProcess(String locker){
        Log.i(adTag,locker);
        // Kills the current process right away, without finishing the activity or running further
        // lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void startAd(String locker){
        Log.i(adTag,"startAd...");
        // Ad views must be touched on the UI thread, so the work is posted there; any exception
        // from fetchAd is printed instead of being thrown.
        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    m_instance.fetchAd();
                }catch(Exception e) {e.printStackTrace();}
            }
        });
    }

    public static void removeAd(String locker){
        Log.i(adTag,"removeFd...");
        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                m_instance.removeAd();
            }
        });
    }

    /**
     * Dispatches by exact, case-sensitive string match; an unknown action does nothing.
     */
    public static void startFd(String action){
        Log.i(adTag,"startFd..."+action);
        m_instance.fdAction = action;
        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    if(m_instance.fdAction.equals("fetchFd")){
                        m_instance.fetchFd();
                    }else if(m_instance.fdAction.equals("cancelFd")){
                        m_instance.cancelFd();
                    }else if(m_instance.fdAction.equals("changeFd")){
                        m_instance.changeFd();
                    }else if(m_instance.fdAction.equals("removeFd")){
                        m_instance.removeFd();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Native hooks implemented outside Java; adIdRequest returns an ad unit id for the given tag
     * and kind (subclasses pass 1 for the banner and 2 for the interstitial).
     */
    public static native String adIdRequest(String locker, int img);
    public static native void adReport(int code);
    public static native void adHeightChanged(int height);
    public static native int adGravity();
    public static native int adSign(String pkgName);
    public static native void appOnResume();
    public static native void appOnPause();
}
