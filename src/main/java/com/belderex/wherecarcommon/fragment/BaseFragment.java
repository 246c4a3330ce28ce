/*
 * Base for the fragments here: keeps the host activity in act, cast to FragmentActivity, once the
 * fragment is attached.
 */
package com.belderex.wherecarcommon.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment extends Fragment {

	/**
	 * Set in onAttach, so it is null until the fragment is attached; subclasses use it for
	 * resources, inflating, toasts and intents.
	 */
	protected FragmentActivity act;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (FragmentActivity) activity;
	}
}
