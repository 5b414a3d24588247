/*
 * Starts the app through Hote on a 411 by 731 dp screen, prints the names the radio grid shows,
 * and draws the window's decor view into a bitmap saved as a PNG. Native graphics mode is what
 * makes the drawing hold real pixels, and the file goes under target relative to the working
 * directory.
 */
package com.milanix.uk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test): launches the app as Android would, prints the radios of the grid and
 * writes a picture of the screen.
 */
@Config(qualifiers = "w411dp-h731dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage extends Hote {
    @Test
    public void demarrer() throws Exception {
        lancer();
        System.out.println("Radios: " + grille());
        View ecran = activity.getWindow().getDecorView();
        Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
        ecran.draw(new Canvas(image));
        File png = new File("target/ecran.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
