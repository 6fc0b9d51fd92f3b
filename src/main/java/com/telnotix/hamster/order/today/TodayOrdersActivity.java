/*
 * Fixes the orders screen to two tabs, paid and awaiting payment, and adds periodic reloads and a
 * beep for new orders. After each load, a tab calls reloadOrders, which schedules one reload of
 * all fragments on this activity's Handler a minute later. onDestroy drops any reload still
 * pending. ringForNewOrder plays a short tone unless sound is switched off in the settings.
 */
package com.telnotix.hamster.order.today;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;

import com.telnotix.consts.OrderType;
import com.telnotix.consts.PrefKeys;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.OrdersFragment;
import com.telnotix.util.SettingsUtil;

/**
 * 今日订单: today's paid and unpaid orders (OrdersFragment in today mode). The lists load again
 * a minute after each load, and a paid order that came in since the last load rings, unless the
 * settings' sound is off.
 */
public class TodayOrdersActivity extends MyOrdersActivity {
    /**
     * 60 × 1000 = 60 000 ms, one minute.
     */
    private static final long RELOAD_DELAY = 60 * 1000;

    private final Handler handler = new Handler();
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            // Every tab in fragments reloads, not only the visible one.
            for (OrdersFragment fragment : fragments) {
                fragment.reloadOrders();
            }
        }
    };

    @Override
    public void loadIntentExtras() {
        // Set here instead of read from the intent, so this screen always shows today's orders in
        // these two tabs.
        todayOrders = true;
        tabTypes = new OrderType[]{OrderType.PAYED, OrderType.AWAIT_PAY};
    }

    /**
     * Called by the tabs after each load: the next load is due a minute later (not at once, or
     * the tabs and this would load for ever), and none once the screen is closing.
     */
    public void reloadOrders() {
        // Removing first keeps at most one reload pending; two tabs that finish loading together
        // still produce a single reload a minute later.
        handler.removeCallbacks(reload);
        if (isFinishing()) return;
        handler.postDelayed(reload, RELOAD_DELAY);
    }

    /**
     * Called by the paid tab when an order was paid since its last load (the time it keeps as
     * "sound_time"): rings unless the settings' "sound" is "0".
     */
    public void ringForNewOrder() {
        if (!"0".equals(SettingsUtil.getString(this, PrefKeys.setting, PrefKeys.sound))) {
            // A new ToneGenerator for each ring plays a 500 ms beep at maximum volume on the
            // notification stream.
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending reload could run up to a minute after the activity is gone.
        handler.removeCallbacks(reload);
        super.onDestroy();
    }
}
