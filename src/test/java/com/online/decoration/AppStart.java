/*
 * Runs the app's real startup against a ShopServer in this JVM and records what the home tab ends
 * up showing. The launcher activity is taken from the manifest, and the activity it starts is
 * rebuilt from the recorded intent, because Robolectric only records starts and never performs
 * them. The main looper is idled until the home tab's seckill block turns visible, then the clock
 * is moved on so the pictures can land. After that the view tree is walked twice. collect gathers
 * the texts, which textLines sorts into rows. outline or a real Canvas draw produces the PNG.
 */
package com.online.decoration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.decoration.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

/**
 * The start (README, tools/start.sh): starts the stand-in shop server, launches the app from its
 * manifest's launcher (SplashActivity, through MyApplication), goes on until MainActivity's home tab
 * shows what the server sent, prints the texts on screen and saves target/start.png. Not a test:
 * its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // This call comes first so that TestShop sets the decoration.baseUrl property before the
        // app sends any request.
        ShopServer server = TestShop.server();
        System.out.println("stand-in shop server at " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class is loaded from the launch intent's component, so the run follows
        // whichever activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("launcher " + launcher.getSimpleName() + ", application " + app.getClass().getSimpleName());

        // setup() takes the splash through create, start and resume. Its hand-off is only recorded
        // as a started intent, so waitFor idles the looper until one is queued.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        TestShop.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The recorded intent is consumed here and reused, so MainActivity receives exactly the
        // component and extras the splash sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("the splash opens " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View secKill = main.findViewById(R.id.sec_kill_ll);
        // The test treats sec_kill_ll becoming visible as the sign that the home data from the
        // server has been applied.
        TestShop.waitFor(() -> secKill.getVisibility() == View.VISIBLE);
        // The pictures come from the server (xUtils, Glide) and fade in: a few seconds of the
        // screen's clock, in steps, while they arrive.
        for (int i = 0; i < 30; i++) {
            // The real sleep gives the loading threads time to deliver. idleFor then advances the
            // paused main looper's clock by the same 100 ms, so 30 rounds cover about 3 s of
            // animation time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // The decor view holds the whole window, so both the printed texts and the image cover
        // everything on screen, not just the content view.
        View screen = main.getWindow().getDecorView();
        System.out.println("---- " + main.getClass().getSimpleName() + ", home tab ----");
        for (String line : textLines(screen)) {
            System.out.println(line);
        }
        File png = new File("target/start.png");
        // With native graphics the view tree draws itself into an ARGB bitmap. Otherwise an AWT
        // outline is built from view bounds alone.
        if (ShadowView.useRealGraphics()) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            // Headless mode lets AWT create and write a BufferedImage when no display is attached.
            System.setProperty("java.awt.headless", "true");
            BufferedImage outline = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = outline.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
            outline(screen, g);
            ImageIO.write(outline, "png", png);
        }
        System.out.println("---- saved " + png.getAbsolutePath() + " (" + screen.getWidth() + "x" + screen.getHeight()
                + (ShadowView.useRealGraphics() ? ")" : ", an outline: Robolectric has no native graphics here)"));
    }

    /**
     * Without Robolectric's native graphics (Linux on Arm) nothing is drawn: a plain outline of the
     * screen instead, its colour backgrounds, pictures as grey boxes and texts as bars.
     */
    private static void outline(View view, Graphics2D g) {
        // Each view is handled before its children, so a child's fill paints over its parent's.
        Rect rect = new Rect();
        // isShown is false if the view or any ancestor is not visible. getGlobalVisibleRect is
        // false if nothing of it is on screen. Returning here skips the whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return;
        }
        // A plain colour background wins. An ImageView holding a drawable becomes light grey.
        // Anything else gets 0, whose alpha of 0 skips the fill below.
        int color = view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor()
                : view instanceof ImageView && ((ImageView) view).getDrawable() != null ? 0xFFDDDDDD : 0;
        if (Color.alpha(color) > 0) {
            g.setColor(new java.awt.Color(color, true));
            g.fillRect(rect.left, rect.top, rect.width(), rect.height());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // About an em a character: the host measures no glyphs here, and wraps views narrow.
            int width = (int) (text.getText().length() * text.getTextSize() * 0.8f);
            g.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
            // The bar starts at the text's left padding and is half a line high, centred on the
            // view's vertical middle.
            g.fillRect(rect.left + text.getPaddingLeft(), rect.centerY() - text.getLineHeight() / 4, width, text.getLineHeight() / 2);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                outline(((ViewGroup) view).getChildAt(i), g);
            }
        }
    }

    /** The texts shown on screen, a line per row, left to right. */
    private static List<String> textLines(View screen) {
        // places and texts are filled in step, so index i in one belongs to index i in the other.
        // Each place is {left, top} in window pixels.
        List<int[]> places = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(screen, places, texts);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            order.add(i);
        }
        // Indices are sorted by top, then by left, so the texts themselves keep their collected
        // order.
        order.sort((a, b) -> places.get(a)[1] != places.get(b)[1]
                ? places.get(a)[1] - places.get(b)[1] : places.get(a)[0] - places.get(b)[0]);
        List<String> lines = new ArrayList<>();
        // A line's rowTop is the top of its first text. A later text opens a new line once its top
        // is more than 12 px lower: tops 100, 108 and 115 give a line of the first two, then a new
        // line at 115.
        int rowTop = Integer.MIN_VALUE;
        StringBuilder line = new StringBuilder();
        for (int i : order) {
            // The length check keeps the very first text from closing an empty line, whatever
            // rowTop still holds.
            if (places.get(i)[1] - rowTop > 12 && line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() == 0) {
                rowTop = places.get(i)[1];
            }
            line.append(line.length() > 0 ? "  |  " : "").append(texts.get(i));
        }
        // This flushes the last row, which no later text could close.
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * The walk is pre-order in child order, and only visible, non-empty TextViews are recorded.
     * Newlines become spaces so each text stays on its printed row.
     */
    private static void collect(View view, List<int[]> places, List<String> texts) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            places.add(new int[]{rect.left, rect.top});
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), places, texts);
            }
        }
    }
}
