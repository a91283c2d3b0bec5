/*
 * Serves the widgets channel. "update" writes the given values into the "vv_widgets" preferences
 * and re-renders every placed widget; "read" returns a copy of everything stored. Integer and Long
 * values are stored as long and booleans as booleans; a null removes its key, and anything else is
 * stored as its string form. Other methods are answered not implemented.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Serves ru.evreno.vvellness/widgets: the values the home-screen widgets show. */
public final class WidgetsPlugin extends ChannelPlugin {
    public WidgetsPlugin() {
        super("ru.evreno.vvellness/widgets");
    }

    @Override
    protected void onCall(Context ctx, MethodCall call, MethodChannel.Result result) {
        SharedPreferences prefs = ctx.getSharedPreferences(WidgetRefresher.PREFS, Context.MODE_PRIVATE);
        switch (call.method) {
            case "update": {
                Map<String, Object> values = call.argument("values");
                // A missing map still commits an empty edit and refreshes the widgets.
                if (values == null) values = new HashMap<>();
                SharedPreferences.Editor editor = prefs.edit();
                // Whole numbers are kept as long, so the "+" action can add to them; null removes.
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    Object v = e.getValue();
                    if (v == null) editor.remove(e.getKey());
                    else if (v instanceof Integer || v instanceof Long) editor.putLong(e.getKey(), ((Number) v).longValue());
                    else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                    else editor.putString(e.getKey(), String.valueOf(v));
                }
                // Written synchronously before the widgets re-render and the call is answered.
                editor.commit();
                WidgetRefresher.refreshAll(ctx);
                result.success(null);
                break;
            }
            case "read":
                // Copied into a new HashMap, so the reply is a plain map that does not share the
                // preferences' own map.
                result.success(new HashMap<>(prefs.getAll()));
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
