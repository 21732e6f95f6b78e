package com.galretra.school.saipuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The first page of the revisit classes: its two buttons open the mini-studio and the VFX revisit
 * subject lists, which load only with a non-null extras bundle, so "id" is passed on.
 */
public class Revisit1pucfirstpage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boardexam_secondpage);
    }

    public void ministudioclass(View view) {
        Intent intent = new Intent(this, Revisitpucclass.class);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        startActivity(intent);
    }

    public void vfxclasses(View view) {
        Intent intent = new Intent(this, Revisitpucclassvfx.class);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        startActivity(intent);
    }
}
