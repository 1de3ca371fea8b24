package com.app.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab page of the home screen whose content is not in this code.
 */
public class PersonalLetterTabFragment extends Fragment {
}
