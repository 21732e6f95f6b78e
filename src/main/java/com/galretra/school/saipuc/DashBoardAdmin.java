package com.galretra.school.saipuc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The admin's (and chairman's) home: one entry per screen; a tap opens it.
 */
public class DashBoardAdmin extends AppCompatActivity {
    String[] names = {"Fee Head Report", "Staff SMS", "Events"};
    Class<?>[] screens = {FeeRepAdmin.class, Staffwisesms.class, ViewEvent.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Toolbar toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
        ListView list = findViewById(R.id.grid_view_image_text);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The screens read the session preferences; the extras bundle carries the id.
                Intent intent = new Intent(DashBoardAdmin.this, screens[position]);
                intent.putExtra("id", PreferenceManager.getDefaultSharedPreferences(DashBoardAdmin.this).getString("id", "id"));
                startActivity(intent);
            }
        });
    }
}
