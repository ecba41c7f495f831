package com.android.laidianyi.fragment;

import android.support.v4.app.Fragment;

/** Placeholder of MainActivity's tab; written by its issue's helper. */
public class DiscoverFragment extends Fragment {
}
