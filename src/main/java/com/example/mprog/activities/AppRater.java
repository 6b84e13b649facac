/*
 * Shows a two-button rating prompt. The positive button opens a market: view intent for the
 * running package, and the negative button only closes the dialog.
 */
package com.example.mprog.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.mprog.R;

/**
 * Asks the user to rate the app on its store page.
 */
public class AppRater {

    /**
     * One context both builds the dialog and, captured by the listener, starts the store activity
     * later.
     */
    public static void app_launched(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
