package com.brivatix.live2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app in its host here against the stand-in backend with
 * stubs/sample-data.json (or -Ddata=FILE), on the live tabs or the menu item -Dmenu=TITLE, lets a
 * few seconds of live ticks pass, prints the texts on screen and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends Harness {

    @Test
    public void run() throws Exception {
        // Relative to the working directory.
        String data = System.getProperty("data", "stubs/sample-data.json");
        serve(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        MainActivity activity = launch();
        String title = System.getProperty("menu");
        if (title != null) {
            Menu menu = menu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Case-insensitive; every item whose title matches is selected, in menu order.
                if (item.getTitle().toString().equalsIgnoreCase(title)) {
                    select(item.getItemId());
                }
            }
        }
        // Lets four seconds of live ticks arrive.
        pass(4000);

        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen: | " + texts(screen));
        // NATIVE graphics mode on the class is what makes draw() below produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory has to exist already.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
