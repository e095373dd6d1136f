/*
 * Activity that, after AppCompatActivity's standard setup, only shows the ipc_activity_main
 * layout.
 */
package com.jaltatia.ipc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipc_activity_main);
    }

}
