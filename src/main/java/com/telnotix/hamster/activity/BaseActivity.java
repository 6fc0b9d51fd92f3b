/*
 * Base screen that, on creation, loads the app resources, reads the signed-in account from the
 * private "userInfo" preferences into public fields, copies uid and sid into the shared
 * UserSession, and finally calls loadIntentExtras for the subclass.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.telnotix.consts.AppResources;
import com.telnotix.hamster.model.UserSession;

/**
 * The base of the app's screens: their resources and context, and the saved session of the shop
 * signed in to.
 */
public class BaseActivity extends FragmentActivity {

    public Resources resources;
    public Context context;
    public SharedPreferences sharedPreferences;
    public String uid;
    public String sid;
    public String apiKey;
    public UserSession session;
    public TelnoTixApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = AppResources.getResources(this);
        context = this;
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Missing keys read as empty strings, so these fields are never null.
        uid = sharedPreferences.getString("uid", "");
        sid = sharedPreferences.getString("sid", "");
        apiKey = sharedPreferences.getString("shopapi", "");
        session = UserSession.getInstance();
        session.uid = uid;
        session.sid = sid;
        app = (TelnoTixApplication) getApplication();
        // Runs last here, before a subclass's onCreate goes on after super.onCreate, so extras are
        // ready when views are built.
        loadIntentExtras();
    }

    /** Reads the screen's extras; called from onCreate before the screen builds its views. */
    public void loadIntentExtras() {
    }

    public void initView(Context context) {
    }

    public void initTopView() {
    }
}
