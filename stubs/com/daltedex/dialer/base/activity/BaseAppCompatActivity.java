package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the host app's base Activity: the module's screens extend it and use only the
 * AppCompatActivity API.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
