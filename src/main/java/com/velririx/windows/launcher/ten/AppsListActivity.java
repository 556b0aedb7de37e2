/*
 * Shows a searchable list of the apps in HomeActivity.apps and returns the chosen app's position
 * in that shared list to the caller. onCreate inflates the layout, takes the shared list, sets up
 * the search watcher and adapter, and only then adds the click handler, which needs the list view
 * found during setup. Typing narrows the list to labels that start with the typed text, ignoring
 * case, and clearing the text shows the full list again. A click sets a result with an "index"
 * extra and finishes the activity.
 */
package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.real.launcher.wp.ten.two.R;

import java.util.ArrayList;
import java.util.List;

public class AppsListActivity extends Activity {
    private List<AppDetail> apps;
    /**
     * The list the adapter actually shows. It is reassigned on each search, which works because
     * getView and getCount below read this field rather than the adapter's own list.
     */
    private List<AppDetail> applications;
    private EditText searchBar;
    private ListView list;
    private PackageManager manager;
    ArrayAdapter<AppDetail> adapter;
    public int currentAppIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_screen_4);
        loadApps();
        loadListView();
        addClickListener();
    }

    private void loadApps() {
        manager = getPackageManager();
        apps = HomeActivity.apps;
    }


    /**
     * Builds a new list of apps whose label starts with s, ignoring case: "ma" matches "Maps" but
     * not "Gmail". It filters the full shared list, not the previous result, so deleting
     * characters widens the result again.
     */
    private void getFilteredList(String s) {
        List<AppDetail> tempList = new ArrayList<>();
        applications = new ArrayList<AppDetail>();
        for (int i = 0; i < HomeActivity.apps.size(); i++) {
            if (HomeActivity.apps.get(i).label.toString().toLowerCase().startsWith(s.toLowerCase())) {
                tempList.add(HomeActivity.apps.get(i));
            }
        }
        applications = tempList;
        adapter.notifyDataSetChanged();
    }

    private void loadListView() {
        searchBar = (EditText) findViewById(R.id.search_field);
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    getFilteredList(s.toString());
                } else {
                    // The shared list itself is shown again, not a copy.
                    applications = HomeActivity.apps;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        list = (ListView) findViewById(R.id.apps_list);
        applications = HomeActivity.apps;
        adapter = new ArrayAdapter<AppDetail>(this, R.layout.list_item, applications) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.list_item, null);
                }
                ImageView appIcon = (ImageView) convertView.findViewById(R.id.item_app_icon);
                try {
                    // The icon comes from the installed package, not from appIcon. If the package
                    // is not found, the error is logged and the image is left as it was.
                    Drawable d = getPackageManager().getApplicationIcon(applications.get(position).packageName);
                    appIcon.setImageDrawable(d);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                TextView appLabel = (TextView) convertView.findViewById(R.id.item_app_label);
                appLabel.setText(applications.get(position).label);
                // The tag lets the click handler find the entry, because the click position refers
                // to the filtered list.
                convertView.setTag(applications.get(position));
                return convertView;
            }

            @Override
            public int getCount() {
                return applications.size();
            }


        };
        list.setAdapter(adapter);
    }

    private void addClickListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // Positions in the filtered list differ from those in HomeActivity.apps, so the
                // index is found by matching package names. With no match it stays 0, and with
                // several matches the last one wins.
                int index = 0;
                if (v.getTag() != null) {
                    for (int i = 0; i < HomeActivity.apps.size(); i++) {
                        if (((AppDetail) v.getTag()).packageName.equals(HomeActivity.apps.get(i).packageName)) {
                            index = i;
                        }
                    }
                }
                Intent i = new Intent();
                i.putExtra("index", index);
                // The caller must check for this result code and read the "index" extra.
                setResult(Constants.AppListActivityResult, i);
                finish();
            }
        });
    }
}
