package com.jm.wallpaper.meet.core;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.MeetApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.featureconfig.FeatureConfigCache;
import app.startup.PolicyManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {
    @Test
    public void appStartCopiesTemplatesAndPolicyFiles() {
        MeetApp app = MeetApp.instance;
        assertNotNull(app);
        assertNotNull(FeatureConfigCache.INSTANCE.featureMap);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        File template = new File(app.getFilesDir(), "template/7/default/interaction/interaction_1.png");
        assertTrue(AppStart.idleUntil(template::exists));
        File policy = new File(PolicyManager.getUserAgreementPath(app));
        assertTrue(AppStart.idleUntil(() -> policy.length() > 0));
        assertTrue(AppStart.idleUntil(() -> !new File(app.getCacheDir(), "template").exists()));
        System.out.println("CORE files: " + java.util.Arrays.toString(new File(app.getFilesDir(), "template").list())
                + " cache: " + java.util.Arrays.toString(app.getCacheDir().list()) + " features " + FeatureConfigCache.INSTANCE.featureMap.keySet());
    }
}
