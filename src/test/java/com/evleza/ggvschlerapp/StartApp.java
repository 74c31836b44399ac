/*
 * Starts the app the way its launcher would and draws the login screen into a bitmap. It saves the
 * result as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.evleza.ggvschlerapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: Robolectric starts the manifest's launcher activity, and its screen is saved as target/login.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        View screen = Screens.startApp().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream png = new FileOutputStream("target/login.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
