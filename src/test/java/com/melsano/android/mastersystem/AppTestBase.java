package com.melsano.android.mastersystem;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.server.ReplacementServer;
import com.melsano.android.mastersystem.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against a fresh replacement backend, with the app's base URL pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh install: the app's database helper and its tag list outlive a test in this JVM.
        ObjectsDao.getInstance(RuntimeEnvironment.getApplication()).resetDatabase(RuntimeEnvironment.getApplication());
        AppSettings.clearTagModels();
        server = new ReplacementServer().start();
        AppSettings.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's own start: SplashActivity, as the launcher opens it, until MainActivity shows. */
    protected MainActivity startApp() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent next = Host.nextStartedActivity(30000);
        assertNotNull("SplashActivity opened no screen", next);
        final MainActivity main = Host.launch(next);
        Host.runFor(1000);
        return main;
    }
}
