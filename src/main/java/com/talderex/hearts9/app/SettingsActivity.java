package com.talderex.hearts9.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.toolbox.Ht9Authenticator;

/**
 * Edit the profile, choose interests, switch push on or off, sign out.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.screen_title_settings);

        findViewById(R.id.settings_change_profile).setOnClickListener(this);
        findViewById(R.id.settings_choose_interests).setOnClickListener(this);
        findViewById(R.id.settings_sign_out).setOnClickListener(this);

        // The same file and key Hearts9Application reads at start; push is on until switched off.
        final SharedPreferences sharedPref = getSharedPreferences(Consts.ACCOUNT_TYPE, Context.MODE_PRIVATE);
        CompoundButton pushSwitch = (CompoundButton) findViewById(R.id.settings_push);
        pushSwitch.setChecked(sharedPref.getBoolean("push_status", true));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPref.edit().putBoolean("push_status", isChecked).commit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_change_profile:
                startActivity(new Intent(this, ChangeProfileActivity.class));
                break;
            case R.id.settings_choose_interests:
                startActivity(new Intent(this, ChooseInterestsActivity.class));
                break;
            case R.id.settings_sign_out:
                // Removing the account unregisters the device and clears local data; the
                // accounts listener then closes every screen through ACTION_FINISH.
                Ht9Authenticator authenticator = getActiveAuthenticator();
                if (authenticator != null) {
                    getApp().removeAccount(authenticator.getAccount());
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
