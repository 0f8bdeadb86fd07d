package app.com.docsvalley;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.squareup.picasso.PicassoProvider;

import app.com.docsvalley.ui.fragment.BrowserFragment;
import app.com.docsvalley.ui.fragment.CentralFragment;
import app.com.docsvalley.ui.fragment.HomeFragment;
import app.com.docsvalley.ui.fragment.NewsContainerFragment;

import stub.server.StubServer;

/**
 * Base of the app's tests: Robolectric as the host, the stand-in server answering the app's
 * hosts, and the app's own singletons cleared before each test (Robolectric keeps a class's
 * statics from one test to the next, but gives each test a new application).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    /** Whether this sandbox's retrofit2.Platform has been loaded the way a device loads it. */
    private static boolean retrofitOnMainThread;

    @Before
    public void startServerAndClearSingletons() throws Exception {
        // This must run before anything loads retrofit2.Platform, because the class reads the VM
        // name only once.
        loadRetrofitAsOnDevice();
        server = StubServer.start();
        // The log is cleared so that assertions on requests see only this test's traffic.
        server.clearRequests();
        // These singletons are cleared by name. Left in place, they would still hold the previous
        // test's application.
        clear("app.com.docsvalley.room.NotificationDatabse", "instance");
        clear("app.com.docsvalley.prefrence.DocsValleyPreference", "mInstance");
        HomeFragment.clearInstance();
        BrowserFragment.clearInstance();
        NewsContainerFragment.clearInstance();
        clear("app.com.docsvalley.ui.fragment.SearchNewsContainerFragment", "searchNewsContainerFragment");
        clear("app.com.docsvalley.ui.activity.PicassoHandler", "picasso");
        clear("app.com.docsvalley.Utils.Constant", "AudioNewsPlayer");
        clear("app.com.docsvalley.audio.CreateNotification", "mediaSessionCompat");
        clear("com.squareup.picasso.Picasso", "singleton");
        // A static field, so it is reset by hand to the hidden bar.
        CentralFragment.bottomVisible = false;
        // Robolectric creates no provider of the manifest; on a device this one gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "app.com.docsvalley.com.squareup.picasso");
    }

    /**
     * Retrofit answers on Android's main thread only when it finds the Dalvik VM (retrofit2.Platform
     * reads java.vm.name once, when it is loaded); under Robolectric it would find the JVM and call
     * the app's callbacks on OkHttp's threads. So its Platform is loaded while the name says Dalvik.
     */
    private static void loadRetrofitAsOnDevice() throws Exception {
        // The class is loaded once, so the property only has to be changed on the first call.
        if (retrofitOnMainThread) {
            return;
        }
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestCase.class.getClassLoader());
        } finally {
            // Restored even when loading throws, so everything after this sees the real VM name.
            System.setProperty("java.vm.name", vmName);
        }
        retrofitOnMainThread = true;
    }

    /**
     * Only for static fields: with null as the target, an instance field throws
     * NullPointerException. A renamed field throws NoSuchFieldException and fails every test.
     */
    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (network and AsyncTask answers arrive on it). */
    protected static void await(String what, BooleanSupplier condition) {
        // At most 15 s of real time. The 20 ms sleeps give background threads time to post their
        // answers.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only what is already due; it does not move the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
