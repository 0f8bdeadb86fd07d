package app.com.docsvalley;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (`mvn -q test -Pstart`), not a test: Robolectric hosts the app, the
 * stand-in server answers its hosts. It launches the manifest's LAUNCHER activity twice (a first
 * start, then a later one), follows the screens each start opens, prints the texts on screen and
 * writes a picture of each final screen under target/. AppTestCase sets the host up as a device
 * would be (the server, Retrofit's main-thread answers, Picasso's provider).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        for (int run = 1; run <= 2; run++) {
            // Both runs share one application, so whatever the first start stored is still there
            // for the second.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(launch);
            // Each settle takes 3 s of looper time and 1.5 s of real time (15 × 200 ms, 15 × 100
            // ms); the chain ends when a screen starts no other.
            for (Intent next = settle(activity); next != null; next = settle(activity)) {
                activity = launch(next);
            }
            System.out.println("=== start " + run + ": " + activity.getClass().getSimpleName() + " ===");
            print(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            // setup() has laid the decor view out; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-" + run + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Only an explicit intent can be followed, since its component's class is loaded by name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the app's network calls run for a while; returns the next screen, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The sleep gives the app's background threads real time to answer and post their
            // results to the main looper.
            Thread.sleep(100);
        }
        // The started intent is taken off the queue, so each one is returned once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
