package com.quavafen.stepaward.module.main;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launch page: the activity the launcher opens and the ad core's launch page.
 */
public class MainActivity extends AppCompatActivity {
}
