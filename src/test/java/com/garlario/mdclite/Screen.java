package com.garlario.mdclite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What a screen shows: the texts of its shown views, list rows included, and an open dialog. */
public class Screen {
    public static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ImageView && v.getContentDescription() != null) {
            sb.append('[').append(v.getContentDescription()).append("]\n");
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                sb.append(text(row(list, i)).replace('\n', ' ').trim()).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** The texts of the dialog that is open now, its buttons included; "" when none is. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) return "";
        return text(d.getWindow().getDecorView());
    }
}
