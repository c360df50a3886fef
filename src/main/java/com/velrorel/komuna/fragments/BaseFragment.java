package com.velrorel.komuna.fragments;

import android.app.Fragment;

/**
 * Common base of the app's fragments, which FragmentPanel shows in its frame container.
 */
public class BaseFragment extends Fragment {

}
