package app.zalletix.activity;

import android.support.v4.app.FragmentActivity;

/** SKELETON: to be written by its issue's helper. */
public class MainActivity extends FragmentActivity {
    public int getCurrentTab() {
        return 0;
    }
}
