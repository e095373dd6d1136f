/*
 * Activity that runs the superclass setup on creation and then sets the wireless_activity_main
 * layout as its content.
 */
package com.jaltatia.wireless.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.wireless.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wireless_activity_main);
    }
}
