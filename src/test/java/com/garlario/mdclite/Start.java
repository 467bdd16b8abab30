package com.garlario.mdclite;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher does and prints what main shows. With
 * -Dopen=FILE it opens main on that favourites file instead, as a file manager would.
 * Run: mvn -q test -Dtest=Start [-Dopen=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        String file = System.getProperty("open");
        Intent intent = file == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new java.io.File(file).getAbsoluteFile()));
        intent.setClassName(RuntimeEnvironment.getApplication(), main.class.getName());
        main screen = Robolectric.buildActivity(main.class, intent).setup().get();
        System.out.println("---- screen ----\n" + Screen.text(screen.getWindow().getDecorView()));
        System.out.println("---- dialog ----\n" + Screen.dialog());
    }
}
