/*
 * Handles a widget broadcast off the main thread. For the add-water action it adds the stored
 * glass size to the stored water total, commits the new total and re-renders every widget. The
 * receiver's PendingResult is finished in every case, including other actions and exceptions, so
 * the broadcast is not left open.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** The widgets' "+" action: adds a glass of water, then re-renders. */
public final class WidgetActionTask implements Runnable {
    private final Intent intent;
    private final Context context;
    private final BroadcastReceiver.PendingResult result;

    public WidgetActionTask(Intent intent, Context context, BroadcastReceiver receiver,
            BroadcastReceiver.PendingResult result) {
        this.intent = intent;
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            if (WidgetRefresher.ACTION_ADD_WATER.equals(intent.getAction())) {
                SharedPreferences prefs = context.getSharedPreferences(WidgetRefresher.PREFS, Context.MODE_PRIVATE);
                // Missing values fall back to 0 ml of water and a 250 ml glass. Example: a stored
                // 500 and no glass_ml give 750.
                long water = WidgetRefresher.number(prefs, "water_ml", 0)
                        + WidgetRefresher.number(prefs, "glass_ml", 250);
                // commit writes synchronously, so the new total is on disk before the widgets
                // re-render and the result is finished.
                prefs.edit().putLong("water_ml", water).commit();
                WidgetRefresher.refreshAll(context);
            }
        } finally {
            result.finish();
        }
    }
}
