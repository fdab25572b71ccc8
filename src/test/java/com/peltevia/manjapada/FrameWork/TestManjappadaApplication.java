package com.peltevia.manjapada.FrameWork;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application in tests: SoLoader has no native library folder here.
 */
public class TestManjappadaApplication extends ManjappadaApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
