package com.android.laidianyi.fragment;

import android.support.v4.app.Fragment;

/** SKELETON: to be written by its issue's helper. */
public class VouchersListHisNewFragment extends Fragment {
}
