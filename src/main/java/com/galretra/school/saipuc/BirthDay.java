package com.galretra.school.saipuc;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The birthday greeting a "Happy Birthday" notification opens, with the extra Name.
 */
public class BirthDay extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_day);
        TextView greeting = findViewById(R.id.greeting);
        String name = getIntent().getStringExtra("Name");
        greeting.setText(name == null ? "Happy Birthday" : "Happy Birthday " + name);
    }
}
