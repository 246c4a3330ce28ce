/*
 * Gives each screen act, this activity itself, for use inside anonymous listener classes.
 */
package com.belderex.wherecarcommon;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity{
      protected Activity act = this;
}
