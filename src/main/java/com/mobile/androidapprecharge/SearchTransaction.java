package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that the home and AePS screens open; its own content is not part of this app yet. */
public class SearchTransaction extends AppCompatActivity {
}
