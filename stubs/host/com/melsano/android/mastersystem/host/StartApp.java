/*
 * The start (the host's part, not a test): starts the replacement backend, points the app's base
 * URL at it, launches SplashActivity as Android's launcher would and runs it until MainActivity
 * shows; then prints what the screen shows and saves a PNG of it to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.melsano.android.mastersystem.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melsano.android.mastersystem.SplashActivity;
import com.melsano.android.mastersystem.server.ReplacementServer;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        final ReplacementServer server = new ReplacementServer().start();
        try {
            AppSettings.setBaseUrl(server.baseUrl());
            System.out.println("Backend: " + server.baseUrl());
            Robolectric.buildActivity(SplashActivity.class).setup();
            final Intent next = Host.nextStartedActivity(60000);
            if (next == null) {
                System.out.println("SplashActivity opened no other screen.");
                return;
            }
            final Activity main = Host.launch(next);
            Host.runFor(3000);
            System.out.println("Screen: " + main.getClass().getSimpleName());
            System.out.println("Title: " + ((android.support.v7.app.AppCompatActivity) main).getSupportActionBar().getTitle());
            print(main.getWindow().getDecorView(), "");
            // Drawn at the window's own size (another size binds the list rows again and their
            // pictures load anew); the first frame starts the pictures' fade-in, the second shows them.
            final View root = main.getWindow().getDecorView();
            final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            Host.runFor(1000);
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    /** Prints the visible texts the screen holds, list by list, in the order they are laid out. */
    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof AbsListView) {
            System.out.println(indent + "List" + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                    + (view.isShown() ? ":" : " (hidden, e.g. a closed drawer):"));
            indent = indent + "  ";
        }
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            final CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
