/*
 * Hosts the Home and shop fragments as tabs switched by two text buttons, and on creation requests
 * the shop configuration and the unread message count. showTab adds a tab's fragment on first
 * selection under the tag "tab" plus its index, and afterwards only shows or hides it, so each tab
 * keeps its state. Registered on EventBus for its whole life to catch the exit event.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.request.ConfigComponent;
import com.telnotix.component.request.MessageRequest;
import com.telnotix.hamster.fragment.HomeFragment;
import com.telnotix.hamster.fragment.ShopFragment;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

/**
 * The main screen, opened after sign-in: Home and the shop in two tabs. The results of the screens
 * a tab starts go back to that tab (FragmentActivity hands them on); the "exit" event (sign-out,
 * a changed password) closes it.
 */
public class TelnoTixMainActivity extends BaseActivity {

    /**
     * Button ids in the same order as fragments, so index i links a button to its fragment and to
     * the tag "tab" plus i.
     */
    private static final int[] TABS = {R.id.tv_main_home, R.id.tv_main_shop};
    /**
     * Fresh instances, replaced in onCreate by any fragment the fragment manager already holds
     * under the same tag.
     */
    private final Fragment[] fragments = {new HomeFragment(), new ShopFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        EventBus.getDefault().register(this);
        for (int i = 0; i < TABS.length; i++) {
            // a screen made again (turned, restored) gets its tabs back from the fragment manager
            Fragment kept = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (kept != null) fragments[i] = kept;
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // Home is the tab shown first, including when the screen is made again.
        showTab(0);
        // 登录后：店铺配置（分类模式）和未读消息数
        ConfigComponent.getInstance().requestConfig();
        new MessageRequest(this).loadUnreadCount();
    }

    /** Shows one tab; each tab's view is made once and then only hidden and shown. */
    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(resources.getColor(i == tab ? R.color.top_bar : R.color.text_dark));
            // A fragment not yet added is added only when its tab is chosen, so the shop tab is
            // not built until first opened; unchosen tabs that were never added are skipped.
            if (!fragments[i].isAdded()) {
                if (i == tab) transaction.add(R.id.fl_main_content, fragments[i], "tab" + i);
            } else if (i == tab) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    public void onEvent(EventMessage event) {
        // Matches on the message text, not the id, so any EventMessage whose text is "exit" closes
        // the screen.
        if ("exit".equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
