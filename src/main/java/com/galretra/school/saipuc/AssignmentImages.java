package com.galretra.school.saipuc;

import androidx.appcompat.app.AppCompatActivity;

public class AssignmentImages extends AppCompatActivity {
}
