package com.ralnevio.common;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the library's screens.
 */
public class CommonBaseActivity extends FragmentActivity {
}
