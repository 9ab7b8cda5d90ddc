/*
 * A runner rather than an assertion test. For each launcher entry it starts the screen and waits
 * until every grid item shows its thumbnail. It renders the window's decor view into an ARGB_8888
 * bitmap, writes it as a PNG, and prints the title and the thumbnail count. Native graphics mode
 * is what makes the drawing produce real pixels.
 */
package com.torrolor.co;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric: every launcher entry the manifest declares is opened, reported
 * and saved as target/screens/NAME.png. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        // Relative path, so the files land under the working directory of the test run.
        File screens = new File("target/screens");
        screens.mkdirs();
        for (Intent intent : Galleries.launcherIntents()) {
            AndromoActivity screen = Galleries.start(intent);
            RecyclerView grid = Galleries.grid(screen);
            // Waits until as many children show a drawable as the adapter has items. That needs
            // every item laid out at once; otherwise idleUntil fails after ten seconds.
            Galleries.idleUntil(() -> loaded(grid) == grid.getAdapter().getItemCount());
            View root = screen.getWindow().getDecorView();
            // Sized from the laid-out decor view, so the image matches the simulated screen.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File(screens, screen.getClass().getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 does not change the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(screen.getClass().getSimpleName() + ": \""
                    + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle() + "\", "
                    + loaded(grid) + " of " + grid.getAdapter().getItemCount()
                    + " thumbnails shown, saved as " + file);
        }
    }

    /**
     * Counts only attached children, that is the laid-out cells, whose thumbnail ImageView has a
     * drawable.
     */
    private static int loaded(RecyclerView grid) {
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                count++;
            }
        }
        return count;
    }
}
