package com.galretra.school.saipuc;

import androidx.appcompat.app.AppCompatActivity;

public class Revisit1pucfirstpage extends AppCompatActivity {
}
