/*
 * Lists the device's launcher apps and lets the user tick which ones to keep in a saved selection,
 * stored as a JSON array of ApplicationInfo under KEY_APPS_LIST in private shared preferences.
 * onCreate binds the list view to an adapter over arrAppListToShow and starts LoadApplications.
 * That task reads and prunes the saved selection in the background, then publishes each launcher
 * app to the UI thread, where selected apps are placed ahead of unselected ones. Each row tap
 * toggles that row and rewrites the stored selection. The header shows whether the notification
 * listener is active, and tapping it opens the system listener settings.
 */
package com.example.mprog.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mprog.NotificationService;
import com.example.mprog.R;
import com.example.mprog.adapter.ApplicationAdapter;
import com.example.mprog.datamodel.ApplicationInfo;
import com.example.mprog.datamodel.ApplicationInfoToShow;
import com.example.mprog.utils.AdmobUtils;
import com.example.mprog.utils.SharePreferenceConstant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ManageAppActivity extends AppCompatActivity {

    private TextView tvCount;
    private TextView tvTitle;
    private TextView tvStatus;
    private ListView lvApp;
    /**
     * Rows shown in the list, which the adapter displays directly; while loading, selected rows
     * are kept ahead of unselected ones.
     */
    private ArrayList<ApplicationInfoToShow> arrAppListToShow = new ArrayList<ApplicationInfoToShow>();
    /**
     * The saved selection; the loader replaces it with the decoded preference value, and each row
     * tap edits it.
     */
    private ArrayList<ApplicationInfo> arrAppList = new ArrayList<ApplicationInfo>();
    private ApplicationAdapter applicationAdapter;
    int cnt = 0;
    /**
     * Static and opened in onCreate; the loader's background thread reads it and writes through
     * editor.
     */
    private static SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_app);

        AdmobUtils.loadAdsBanner(ManageAppActivity.this);

        sp = getSharedPreferences(SharePreferenceConstant.KEY_DATA, Context.MODE_PRIVATE);
        editor = sp.edit();

        findViewById(R.id.manage_app_title_container_up).setOnClickListener(onClickListener);
        findViewById(R.id.manage_app_active_container).setOnClickListener(onClickListener);

        tvCount = findViewById(R.id.tvCount);
        tvTitle = findViewById(R.id.manage_app_active_text_title);
        tvStatus = findViewById(R.id.manage_app_active_text_status);
        lvApp = findViewById(R.id.manage_app_listview);
        applicationAdapter = new ApplicationAdapter(ManageAppActivity.this, 0, arrAppListToShow);
        lvApp.setAdapter(applicationAdapter);

        new LoadApplications().execute();

        lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unused")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected row clears it; tapping an unselected row selects it.
                if (arrAppListToShow.get(position).isSelected()) {
                    arrAppListToShow.get(position).setSelected(false);

                } else {
                    for (ApplicationInfoToShow app : arrAppListToShow) {
                        app.isSelected();
                    }
                    arrAppListToShow.get(position).setSelected(true);
                }

                applicationAdapter.notifyDataSetChanged();

                // Replaces the shown rows' entries in the saved selection with the checked ones,
                // so saved apps that the loader has not shown yet keep their selection.
                for (ApplicationInfoToShow app1 : arrAppListToShow) {
                    arrAppList.remove(app1.toApplicationInfo());
                }
                for (ApplicationInfoToShow app1 : arrAppListToShow) {
                    if (app1.isSelected()) {
                        arrAppList.add(app1.toApplicationInfo());
                    }
                }

                countApp();

                // An empty selection is stored as null rather than as an empty array, and the
                // loader reads null as having no saved list.
                if (arrAppList.isEmpty()) {
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, null);
                    editor.commit();
                } else {
                    String jsonStr = new Gson().toJson(arrAppList);
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, jsonStr);
                    editor.commit();
                }
            }
        });
    }
    private class LoadApplications extends AsyncTask<Object, ApplicationInfoToShow, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // A null value means nothing is saved, so the pruning and rewrite below are skipped.
            String listStr = sp.getString(SharePreferenceConstant.KEY_APPS_LIST, null);
            if (listStr != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // ApplicationInfo elements instead of maps.
                arrAppList = gson.fromJson(listStr, new TypeToken<ArrayList<ApplicationInfo>>() {

                }.getType());

                // Drop saved apps that are no longer installed
                ArrayList<ApplicationInfo> arrAppListCopy = new ArrayList<>();
                // The loop iterates a copy because removing from arrAppList while iterating it
                // directly would throw ConcurrentModificationException.
                arrAppListCopy.addAll(arrAppList);
                for (ApplicationInfo apps : arrAppListCopy) {
                    if (!havePackageName(apps.getPackageName())) {
                        arrAppList.remove(apps);
                    }
                }

                // Writes the pruned selection back, so uninstalled packages stay out of storage.
                if (arrAppList.isEmpty()) {
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, null);
                    editor.commit();
                } else {
                    String jsonStr = new Gson().toJson(arrAppList);
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, jsonStr);
                    editor.commit();
                }
            }

            final PackageManager pm = getApplicationContext().getPackageManager();

            ArrayList<Drawable> icons = new ArrayList<>();
            // Only apps with a launcher entry are listed; an app with several launcher activities
            // yields one row per activity.
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> packages = getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);

            // Emptied before any row is published, so each run rebuilds the shown list from
            // nothing.
            arrAppListToShow.clear();

            ApplicationInfoToShow app;
            for (ResolveInfo packageInfo : packages) {
                app = new ApplicationInfoToShow();
                app.setName(packageInfo.loadLabel(pm).toString());
                app.setIcon(packageInfo.loadIcon(pm));
                app.setPackageName(packageInfo.activityInfo.packageName);
                // Hands each app to onProgressUpdate on the UI thread, where rows are inserted one
                // at a time.
                publishProgress(app);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ApplicationInfoToShow... values) {
            super.onProgressUpdate(values);

            ApplicationInfoToShow a = values[0];

            // Refreshes the count from the saved selection, which doInBackground finished loading
            // before publishing any row.
            countApp();

            // Selected apps are placed before the unselected ones
            if (arrAppList.contains(a.toApplicationInfo())) {
                a.setSelected(true);

                if (!arrAppListToShow.isEmpty()) {
                    ArrayList<ApplicationInfoToShow> arrAppListToShowCopy = new ArrayList<>();
                    arrAppListToShowCopy.addAll(arrAppListToShow);

                    // Scans a copy for the first unselected row and inserts there: with A and B
                    // selected and then C unselected, a newly selected E goes to index 2, giving
                    // A, B, E, C.
                    int i = 0;
                    for (; i < arrAppListToShowCopy.size(); i++)
                        if (!arrAppListToShowCopy.get(i).isSelected()) {
                            arrAppListToShow.add(i, a);
                            break;
                        }

                    // i reaches the size only when no unselected row was found, so the app joins
                    // the end of an all-selected list.
                    if (i == arrAppListToShowCopy.size()) {
                        arrAppListToShow.add(a);
                    }
                } else {
                    arrAppListToShow.add(0, a);
                }
            } else {
                // Unselected apps are appended in launcher query order.
                arrAppListToShow.add(a);
            }

            applicationAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A full-screen ad is requested on every click in this listener, including clicks that
            // match no case.
            AdmobUtils.loadAdsFull(ManageAppActivity.this);
            switch (v.getId()) {
                case R.id.manage_app_title_container_up:
                    finish();
                    break;
                case R.id.manage_app_active_container:
                    openNotificationListenerSettings();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        // Refreshing here means that returning from the listener settings screen shows the current
        // value of NotificationService.isActive.
        if (NotificationService.isActive) {
            tvTitle.setText(getString(R.string.tab_to_turn_off));
            tvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_bg));
            tvStatus.setText("ON");
            tvStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.status_on));
        } else {
            tvTitle.setText(getString(R.string.tab_to_turn_on));
            tvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_bg));
            tvStatus.setText("OFF");
            tvStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.status_off));
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private boolean havePackageName(String packageName) {
        PackageManager pckMan = getPackageManager();
        boolean hasPackageInstalled;
        try {
            // The lookup throws NameNotFoundException when the package is absent, which marks it
            // as not installed.
            pckMan.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            hasPackageInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            hasPackageInstalled = false;
        }
        return hasPackageInstalled;
    }

    private void openNotificationListenerSettings() {
        Intent intent;
        try {
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // If the listener settings screen cannot be started, accessibility settings open
            // instead.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivityForResult(intent, 0);
        }
    }

    private void countApp() {
        if (tvCount != null && arrAppList != null) {
            // Shows the number of saved apps, or blank text when none are selected.
            tvCount.setText(arrAppList.size() > 0 ? arrAppList.size() + "" : "");
        }
    }

}
