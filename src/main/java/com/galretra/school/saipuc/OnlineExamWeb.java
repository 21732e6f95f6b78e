package com.galretra.school.saipuc;

import androidx.appcompat.app.AppCompatActivity;

public class OnlineExamWeb extends AppCompatActivity {
}
