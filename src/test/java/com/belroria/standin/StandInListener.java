package com.belroria.standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Registered in surefire (property "listener"): starts the stand-in servers once per test JVM, on
 * the class loader surefire runs JUnit in, i.e. outside Robolectric's sandbox, before any test.
 */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandIn.startOnce();
    }
}
