package com.quavafen.stepaward.module.sign;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sign screen.
 */
public class SignActivity extends AppCompatActivity {
}
