/*
 * Stand-in for the support library's ActionBarActivity (appcompat-v7 is not served by any
 * registry): a plain Activity, which shows the platform's action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity
{
}
