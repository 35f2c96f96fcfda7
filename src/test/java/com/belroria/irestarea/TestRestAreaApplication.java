package com.belroria.irestarea;

import com.facebook.soloader.SoLoader;

/**
 * The real application for tests: Fresco's native loader has no library folder on the host JVM.
 */
public class TestRestAreaApplication extends RestAreaApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
