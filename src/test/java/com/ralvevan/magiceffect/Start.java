package com.ralvevan.magiceffect;

import android.graphics.Bitmap;
import android.view.View;

import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn -q test -Dtest=Start): the host's part only. Android starts the launcher
 * activity; its screen is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Rnefdsrr home = TestSupport.startApp().get();
        View screen = home.getWindow().getDecorView();
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            TestSupport.draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png);
    }
}
