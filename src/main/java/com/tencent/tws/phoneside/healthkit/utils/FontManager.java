/*
 * Lazily creates one shared holder for a semibold typeface loaded from the app's assets;
 * HealthKitApplication.appContext must be set before first use.
 */
package com.tencent.tws.phoneside.healthkit.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

public class FontManager {
    private static FontManager instance;
    private static  final byte[] LOCK=new byte[0];

    private FontManager() {
        assetManager = HealthKitApplication.appContext.getAssets();
        if(typeface==null)
            typeface=Typeface.createFromAsset(assetManager,"fonts/Akrobat-SemiBold.ttf");
    }
    /**
     * Uses double-checked creation: the outer check skips locking once the instance exists, and
     * the inner check under LOCK stops two threads from both constructing it.
     */
    public static FontManager getInstance(){
        if(instance==null){
            synchronized (LOCK){
                if(instance==null)
                    instance=new FontManager();
            }
        }
        return instance;
    }
    private AssetManager assetManager;
    public Typeface getTypeface() {
        return typeface;
    }

    private Typeface typeface;
}
