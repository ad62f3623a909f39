package com.online.decoration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.decoration.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * The start (README): the stand-in shop server, then the app from its manifest's launcher, on until
 * MainActivity's home tab shows what the server sent; prints the texts on screen and saves
 * target/start.png. Not a test (surefire passes it by); run by tools/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = TestShop.server();
        System.out.println("stand-in shop server: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("launcher: " + launcher.getSimpleName() + " (application " + app.getClass().getSimpleName() + ")");
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        TestShop.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("opens: " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View secKill = main.findViewById(R.id.sec_kill_ll);
        TestShop.waitFor(() -> secKill != null && secKill.getVisibility() == View.VISIBLE);
        TestShop.waitFor(() -> false);
    }
}
