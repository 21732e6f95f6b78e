package com.galretra.school.saipuc;

import androidx.appcompat.app.AppCompatActivity;

public class Teachingstaffsms extends AppCompatActivity {
}
