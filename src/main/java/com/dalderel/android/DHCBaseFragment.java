/*
 * Support-library Fragment subclass that adds no members of its own.
 */
package com.dalderel.android;

import android.support.v4.app.Fragment;

public class DHCBaseFragment extends Fragment {
}
