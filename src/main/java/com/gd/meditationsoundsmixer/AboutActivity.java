/*
 * Shows the about screen: when created, the activity sets activity_about as its whole content and
 * has no other behaviour.
 */
package com.gd.meditationsoundsmixer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gd.myapplication.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
