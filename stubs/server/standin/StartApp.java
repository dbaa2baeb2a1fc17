// Stand-in for the Android device that hosts the app: Robolectric starts the manifest's launcher activity against the stand-in server.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import no.privotra.festival.herkules.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  /** The stand-in server on the port that the app's settings name. */
  public static StandInServer startServer() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    StandInServer server =
        new StandInServer(Uri.parse(context.getString(R.string.config_api_endpoint)).getPort());
    server.start();
    return server;
  }

  /** Runs the main looper, its delayed tasks included, until the condition holds (10 s at most). */
  public static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      // idleFor advances the looper's clock by 100 ms while the thread sleeps only 20 ms, so
      // delayed tasks run sooner than on a device, where they wait in real time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("Timed out waiting");
  }

  /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
  public static Activity launch() {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    return start(intent);
  }

  /** Starts the activity that an intent names; Robolectric does not follow startActivity itself. */
  public static Activity start(Intent intent) {
    try {
      // Follows only an intent with an explicit component; a device would also resolve an implicit
      // intent to a matching activity.
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      return Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Waits for the activity that the app starts next and starts it. */
  public static Activity next() throws InterruptedException {
    Intent[] intent = new Intent[1];
    await(() -> (intent[0] = shadowOf(
        RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return start(intent[0]);
  }

  /** Saves a picture of what the activity shows. */
  public static void screenshot(Activity activity, File file) throws Exception {
    View decor = activity.getWindow().getDecorView();
    // An activity that was never laid out is measured at a fixed 1080 by 1920 pixels, not at a
    // device's own screen size.
    if (decor.getWidth() == 0) {
      decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, 1080, 1920);
    }
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** The app's start: the splash, then each of the main screen's tabs, saved to target/screens/. */
  @Test public void start() throws Exception {
    StandInServer server = startServer();
    try {
      Activity splash = launch();
      screenshot(splash, new File("target/screens/0-splash.png"));
      Activity main = next();
      ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
      for (int i = 0; i < tabs.getChildCount(); i++) {
        tabs.getChildAt(i).performClick();
        await(() -> true);
        Thread.sleep(1500);
        await(() -> true);
        screenshot(main, new File("target/screens/" + (i + 1) + "-tab.png"));
      }
    } finally {
      server.stop();
    }
  }
}
