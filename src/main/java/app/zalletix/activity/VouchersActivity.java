package app.zalletix.activity;

import com.u1city.module.base.BaseActivity;

/** SKELETON: to be written by its issue's helper. */
public class VouchersActivity extends BaseActivity {
}
