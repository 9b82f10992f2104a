/*
 * Starts the reader, prints the visible titles of the toolbar and drawer menus, the loaded URL and
 * the texts of any dialog still showing. It then draws the main window into a bitmap and saves it
 * as a PNG. It reports what the screen shows and asserts nothing.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity under Robolectric, its Android host here. Prints what the screen
 * shows and writes the main window to target/screen.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.start();

        System.out.println("Toolbar menu: " + items(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()));
        System.out.println("Page: " + activity.webView.getUrl());
        // getLatestDialog gives null when no dialog was ever shown. isShowing filters out a
        // start-up dialog that has already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("Drawer: " + items(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()));

        View window = activity.getWindow().getDecorView();
        // Under NATIVE graphics mode, drawing gives real pixels. The bitmap takes the size of the
        // laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so this throws if the target folder does
        // not exist there. PNG is lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    /**
     * Only visible items are listed, each followed by " | ", so the result ends with a separator.
     * An empty menu gives "".
     */
    private static String items(Menu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) titles.append(menu.getItem(i).getTitle()).append(" | ");
        }
        return titles.toString();
    }

    /**
     * Walks the views depth-first, adding each TextView's text and a space. EditTexts and Buttons
     * are TextViews, so their text is included too.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
