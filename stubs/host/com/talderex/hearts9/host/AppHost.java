// Stands in for the Android device that hosts the app: starts the server stand-in, then launches the launcher activity under Robolectric.
package com.talderex.hearts9.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talderex.hearts9.R;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        StubServer server = StubServer.start(Uri.parse(url).getPort());
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity = follow(activity);
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printText(activity.getWindow().getDecorView());
            save(activity.getWindow().getDecorView(), new File("target/screen.png"));
            System.out.println("Saved target/screen.png");
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper and starts each activity that the shown one starts, as the system would. */
    public static Activity follow(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // The clock moves on too, so delayed messages (Picasso's image delivery) arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component is skipped here, where Android would resolve it; and
            // after 20 rounds with no new start the loop gives up, while a device starts
            // activities whenever they are asked for.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            } else if (i > 20) {
                break;
            } else {
                Thread.sleep(50);
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }

    public static void save(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
