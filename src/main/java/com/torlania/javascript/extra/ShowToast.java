/*
 * Static helpers that show short toasts with fixed or caller-supplied text on a given Context,
 * plus an alert dialog telling the user there is no internet connection.
 */
package com.torlania.javascript.extra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class ShowToast {

    public static void show(final Context context) {
        Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show();
    }

    public static void show(final Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context) {
        Toast.makeText(context, "BOOM", Toast.LENGTH_SHORT).show();
    }

    public static void showAlertDialog(Context context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle("No internet connection");
        adb.setMessage("Please turn on your internet connection");
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        // Tapping Ok only dismisses the dialog, which AlertDialog does by default after a button
        // click.
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Builds and displays the dialog in one step, so the context must be able to host a
        // window, such as an Activity.
        adb.show();
    }

}
