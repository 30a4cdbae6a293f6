package cn.solnelor.syonline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app as a device starts it. The stand-in server starts first (in-process, on a
 * free port) and the settings point the app at it; Robolectric makes the Application from the manifest; the
 * launcher activity is found through its MAIN/LAUNCHER intent and started; the main looper runs until the app
 * settles; the resumed activity, the texts it shows (and a showing dialog's) and a screenshot (target/start.png)
 * are the output.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.out.println("START stand-in server " + server.address());
        android.content.Context app = RuntimeEnvironment.getApplication();
        pointAt(app, server);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("START launcher " + name);
        launch.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup();
        Activity current = controller.get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(current).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shadowOf(current).getNextStartedActivity();
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                i = 0;
            }
        }
        System.out.println("START resumed " + current.getClass().getName());
        printTexts(current.getWindow().getDecorView());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("START dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        View root = current.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START screenshot target/start.png");
        server.stop();
    }

    /** The settings (prefs shareHttpRequestConfig) that point the app's servers at the stand-in server; the device on Wi-Fi. */
    public static void pointAt(android.content.Context app, StandInServer server) {
        onWifi(app);
        app.getSharedPreferences("shareHttpRequestConfig", 0).edit()
                .putString("NPS_URL", server.address())
                .putString("SECOND_NPS_URL", server.address())
                .putString("UPDATE_CHECK_URL", "http://" + server.address() + "/portal/app/appVersion")
                .putString("IM_URL", "http://" + server.address())
                .putString("BASE_URL", "http://" + server.address())
                .putString("CASE_CONTENT_URL", "http://" + server.address() + "/syzx/user/app/getCaseContent?id=")
                .putString("PLAY_URL", "http://" + server.address())
                .commit();
    }

    /** The device on Wi-Fi (Robolectric's default network is a mobile one). */
    public static void onWifi(android.content.Context app) {
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("START text " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
