// Stand-in for the native Qt app's side of KmasAppActivity: its natives answer with the ids and
// gravity of stubs/qt.properties, and what the Qt side receives is recorded and printed.
package org.qtproject.qt5.android.bindings;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.telvolin.store.KmasAppActivity;

@Implements(KmasAppActivity.class)
public class QtSide extends ShadowActivity {
    public static final Properties settings = new Properties();
    public static final List<String> received = new ArrayList<>();

    static {
        reset();
    }

    /** Reloads the settings and forgets what was received. */
    public static void reset() {
        received.clear();
        settings.clear();
        try (FileReader in = new FileReader("stubs/qt.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void receive(String what) {
        received.add(what);
        System.out.println("Qt side <- " + what);
    }

    @Implementation
    protected static String adIdRequest(String tag, int img) {
        return settings.getProperty("id." + img, "");
    }

    @Implementation
    protected static int adGravity() {
        return Integer.parseInt(settings.getProperty("gravity"));
    }

    @Implementation
    protected static int adSign(String pkgName) {
        return 0;
    }

    @Implementation
    protected static void adReport(int code) {
        receive("adReport(" + code + ")");
    }

    @Implementation
    protected static void adHeightChanged(int height) {
        receive("adHeightChanged(" + height + ")");
    }

    @Implementation
    protected static void appOnResume() {
        receive("appOnResume");
    }

    @Implementation
    protected static void appOnPause() {
        receive("appOnPause");
    }
}
