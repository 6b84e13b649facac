/*
 * Exercises the app-management screen under Robolectric. Each test fakes launcher apps through the
 * shadow package manager, seeds the saved list through prefs(), then builds the activity and
 * drains the main looper. It then reads rows back through the list's adapter and taps them by
 * their shown name. Every test calls install and save before start, so the activity sees both
 * while it loads, and row and tap work only after start has set activity and list.
 */
package com.example.mprog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mprog.AppTestCase;
import com.example.mprog.NotificationService;
import com.example.mprog.R;
import com.example.mprog.datamodel.ApplicationInfo;
import com.example.mprog.utils.AdmobUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

public class ManageAppActivityTest extends AppTestCase {
    private ManageAppActivity activity;
    private ListView list;

    private void install(String... packageNames) {
        for (String packageName : packageNames) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = packageName;
            info.activityInfo.name = packageName + ".Main";
            info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            info.nonLocalizedLabel = packageName;
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
            // The package is also registered as installed, apart from its launcher entry;
            // savedAppNoLongerInstalledIsDropped shows that saved names with no installed package
            // are removed.
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = packageName;
            shadowOf(context.getPackageManager()).installPackage(packageInfo);
        }
    }

    private void save(String... packageNames) {
        ArrayList<ApplicationInfo> apps = new ArrayList<>();
        for (String packageName : packageNames) {
            apps.add(new ApplicationInfo(packageName));
        }
        prefs().saveAppList(apps);
    }

    private ArrayList<String> saved() {
        ArrayList<String> packageNames = new ArrayList<>();
        for (ApplicationInfo app : prefs().getAppList()) {
            packageNames.add(app.getPackageName());
        }
        return packageNames;
    }

    private void start() {
        // setup() takes the activity through create, start and resume, and idle() then runs the
        // work posted meanwhile, so the list is filled before any assertion.
        activity = Robolectric.buildActivity(ManageAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.manage_app_listview);
    }

    /** The row's shown name and selected mark, as the adapter draws it. */
    private String row(int position) {
        // A null convertView makes the adapter build a fresh row from its current data, e.g.
        // "com.b *" for a selected app labelled com.b.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvAppName)).getText() + (((CheckBox) row.findViewById(R.id.cbAppSelected)).isChecked() ? " *" : "");
    }

    private void tap(String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // startsWith matches a row with or without the " *" mark, and every matching row is
            // clicked, so a name that prefixes another would tap both.
            if (row(i).startsWith(name)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void listsLauncherAppsSelectedFirstAndATapSavesTheSelection() {
        install("com.a", "com.b");
        save("com.b");
        start();
        // Two installed apps give three rows: the selected com.b leads at row 0, and com.a may
        // follow at row 1 or 2.
        assertEquals(3, list.getCount());
        assertEquals("com.b *", row(0));
        assertEquals("1", count());
        tap("com.a");
        assertTrue(row(1).equals("com.a *") || row(2).equals("com.a *"));
        assertEquals("2", count());
        // The newly selected app is stored after the one already saved.
        assertEquals(Arrays.asList("com.b", "com.a"), saved());
        tap("com.a");
        tap("com.b");
        // With nothing selected the count shows empty text, not "0".
        assertEquals("", count());
        // Clearing the last selection removes the stored key rather than saving an empty list.
        assertNull(context.getSharedPreferences("data1", 0).getString("apps_list", null));
    }

    @Test
    public void aTapBeforeTheLoaderShowsEveryAppKeepsTheOtherSavedApps() {
        install("com.a", "com.b");
        save("com.a", "com.b");
        ArrayList<Runnable> loader = new ArrayList<>();
        // Queueing the AsyncTask jobs instead of running them lets the test decide when the
        // loader's background work runs.
        ShadowPausedAsyncTask.overrideExecutor(loader::add);
        start();
        loader.get(0).run();
        // Only one main-looper task runs, leaving later posted work pending, so the tap below
        // lands before every app is shown.
        shadowOf(Looper.getMainLooper()).runOneTask();
        tap("com.a");
        assertEquals(Arrays.asList("com.b"), saved());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.b *", row(0));
    }

    @Test
    public void savedAppNoLongerInstalledIsDropped() {
        install("com.b");
        save("com.gone", "com.b");
        start();
        // Starting alone rewrites the saved list without the missing package.
        assertEquals(Arrays.asList("com.b"), saved());
        assertEquals("1", count());
    }

    @Test
    public void showsNotificationAccessOpensItsSettingsAndCloses() {
        // The static flag is set before start because the status text is read as the activity is
        // built.
        NotificationService.isActive = true;
        start();
        assertSame(activity.findViewById(R.id.adsView), AdmobUtils.adView);
        assertEquals("ON", ((TextView) activity.findViewById(R.id.manage_app_active_text_status)).getText());
        activity.findViewById(R.id.manage_app_active_container).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.manage_app_title_container_up).performClick();
        assertTrue(activity.isFinishing());

        NotificationService.isActive = false;
        start();
        assertEquals("OFF", ((TextView) activity.findViewById(R.id.manage_app_active_text_status)).getText());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
