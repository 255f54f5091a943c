/*
 * Lists the names in Vic.allAppsArrayList, as filled before this screen opens, and on a tap opens
 * the store page for the package of that row.
 */
package com.ralvevan.magiceffect.Greg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvevan.magiceffect.Greg.Dintwood.Vic;
import com.ralvevan.magiceffect.R;

import java.util.ArrayList;

/** More apps: the maker's apps by name; a tap opens that app's store page. */
public class Vanessa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        // Names are built in list order, so a row's position is also its index in
        // Vic.allAppsArrayList.
        ArrayList<String> names = new ArrayList<>();
        for (Vic app : Vic.allAppsArrayList) {
            names.add(app.AppName);
        }

        ListView lvMoreApps = findViewById(R.id.lvMoreApps);
        lvMoreApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvMoreApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is read again at tap time, so a row leads to its own app only while the
                // list is unchanged.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + Vic.allAppsArrayList.get(position).PackageName)));
            }
        });
    }
}
