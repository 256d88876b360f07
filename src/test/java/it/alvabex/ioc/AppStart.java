package it.alvabex.ioc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import backend.BackendServer;
import it.alvabex.ioc.constants.BuildValues;

/**
 * The start (not a test): runs the app as its host does. It starts the backend stand-in (stubs/server) on a free port,
 * Robolectric creates the Application from the manifest, the API URL setting is pointed at the stand-in, and the
 * manifest's launcher is launched. Each activity that a screen starts is followed in turn; the name of each screen
 * reached is printed and a PNG of it is saved under target/screens.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0, Paths.get("stubs/server"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            BuildValues.set(BuildValues.Key.API_URL, "http://127.0.0.1:" + server.getPort() + BackendServer.API_PATH, true);
            System.out.println("Backend stand-in: http://127.0.0.1:" + server.getPort() + BackendServer.API_PATH);
            File screens = new File("target/screens");
            screens.mkdirs();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int step = 1; next != null; step++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Screen " + step + ": " + type.getSimpleName());
                save(activity, new File(screens, step + "-" + type.getSimpleName() + ".png"));
                next = nextStartedActivity(app);
            }
        } finally {
            server.stop();
        }
    }

    /** Waits up to 5 s (the splash waits 800 ms on its own thread) for the next activity a screen starts. */
    static Intent nextStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(100);
        }
        return null;
    }

    static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
