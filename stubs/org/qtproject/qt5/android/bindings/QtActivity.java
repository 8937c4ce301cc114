// Stand-in for Qt's QtActivity, which loads the native Qt app: here a plain Activity.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
