package com.valrivex.a6ysapp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerProcess;

/** Base of the app's tests: the server stand-in runs, and each test starts from a new Application. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StubServerProcess.start();
    }

    @After
    public void clearStatics() {
        TestSupport.clearStatics();
    }
}
