package scratchmine;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScratchMineTest {
    @Test
    public void t() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        Files.write(new File(cache, "entry").toPath(), new byte[4096]);
        Thread t = new Thread(() -> {
            try {
                System.out.println("RESULT " + new app.cache.clear.ClearCacheTask().call());
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
        });
        t.start(); t.join();
        System.out.println("FILES " + java.util.Arrays.toString(cache.list()));
    }
}
