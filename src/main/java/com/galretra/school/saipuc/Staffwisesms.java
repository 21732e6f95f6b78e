/*
 * Menu screen whose two buttons each open a separate SMS screen, one for teaching and one for
 * non-teaching staff.
 */
package com.galretra.school.saipuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Staffwisesms extends AppCompatActivity {
    Button b1,b2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffwisesms);
        b1=(Button)findViewById(R.id.teachingstaff);
        b2=(Button)findViewById(R.id.nonteachingstaff);
        // Each click starts a new activity without finishing this one, so back returns to this
        // menu.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in1=new Intent(Staffwisesms.this,Teachingstaffsms.class);
                startActivity(in1);
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in1=new Intent(Staffwisesms.this,NonTeachingstaffsms.class);
                startActivity(in1);
            }
        });
    }
}
