package com.galretra.school.saipuc;

import androidx.appcompat.app.AppCompatActivity;

public class DailyStudentTimeTable extends AppCompatActivity {
}
