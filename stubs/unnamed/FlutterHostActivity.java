// Stand-in for Flutter's FlutterFragmentActivity (Flutter engine not served here): hosts one engine and hands it activity events.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Unlike Flutter's FlutterFragmentActivity, whose fragment creates the engine, onCreate builds,
 * configures and attaches it here; the fragment is only stored under its tag.
 */
public abstract class FlutterHostActivity extends Activity {
    public FlutterHostFragment flutterFragment;
    public final FragmentController fragments = new FragmentController();
    public EngineHandle engine;

    public abstract void configureFlutterEngine(EngineHandle flutterEngine);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterFragment = new FlutterHostFragment(false);
        ((FragmentHost) fragments.host).fragmentManager.add(flutterFragment, "flutter_fragment");
        engine = new EngineHandle(this);
        configureFlutterEngine(engine);
        engine.plugins.attachToActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        engine.plugins.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        engine.plugins.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        engine.destroy();
        super.onDestroy();
    }

    public static final class FragmentController {
        public final Object host = new FragmentHost();
    }
}
