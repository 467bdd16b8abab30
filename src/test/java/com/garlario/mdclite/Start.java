/*
 * Manual harness rather than a check: it asserts nothing and only prints what main shows, for a
 * person to read after the named buttons are pressed.
 */
package com.garlario.mdclite;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the app under Robolectric as the launcher does and prints what main shows. With
 * -Dopen=FILE it opens main on that favourites file instead, as a file manager would; with
 * -Dpress=A,B it then presses the buttons so named on the topmost dialog, one after the other.
 * Run: mvn -q test -Dtest=Start [-Dopen=FILE] [-Dpress=A,B]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        String file = System.getProperty("open");
        Intent intent = file == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile()));
        intent.setClassName(RuntimeEnvironment.getApplication(), main.class.getName());
        main screen = Robolectric.buildActivity(main.class, intent).setup().get();
        String press = System.getProperty("press", "");
        for (String label : press.isEmpty() ? new String[0] : press.split(",")) {
            // Index 0 is the topmost dialog; it is read again for each label because a press can
            // open a new dialog.
            AlertDialog top = (AlertDialog) Screen.open().get(0);
            // Which runs over -3, -2 and -1, the neutral, negative and positive button ids; a
            // label that matches no button is skipped without notice.
            for (int which = -3; which <= -1; which++) {
                if (top.getButton(which).getText().toString().equals(label)) Screen.press(which);
            }
        }
        System.out.println("---- screen ----\n" + Screen.text(screen.getWindow().getDecorView()));
        System.out.println("---- dialogs, topmost first ----\n" + Screen.dialog());
    }
}
