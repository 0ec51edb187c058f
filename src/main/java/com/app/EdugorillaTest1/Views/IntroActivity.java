package com.app.EdugorillaTest1.Views;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the splash moves to; its own content is not part of this code.
 */
public class IntroActivity extends AppCompatActivity {
}
