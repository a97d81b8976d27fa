package com.talderex.hearts9.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.Hearts9Application;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.InitProfileFragment;
import com.talderex.hearts9.model.Token;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Authenticator;
import com.talderex.hearts9.toolbox.Ht9Request;

/**
 * Sign-in form. A signed-in account becomes the active one and the feed opens. A user whose
 * profile was never filled in first gets the profile form here, with the feed already beneath.
 */
public class LoginActivity extends BaseActivity {

    private EditText mInputAccount;
    private EditText mInputPassword;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle(R.string.screen_title_login);
        mInputAccount = (EditText) findViewById(R.id.input_account);
        mInputPassword = (EditText) findViewById(R.id.input_password);
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mInputAccount.getText().toString().trim(), mInputPassword.getText().toString());
            }
        });
    }

    /**
     * This is the screen that signs in, so it must not send itself to login again.
     */
    @Override
    protected boolean onNeedLogin() {
        return false;
    }

    /**
     * Stays open when a sign-out closes every other screen.
     */
    @Override
    protected boolean shouldRegisterFinish() {
        return false;
    }

    private void login(final String name, String password) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showMessage(R.string.screen_login_empty);
            return;
        }
        BaseRequest<Token> request = Ht9Request.getInstance().login(name, password, new Response.Listener<Token>() {
            @Override
            public void onResponse(Token token) {
                dismissDialog();
                onLoginSucceed(name, token);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showMessage(error);
            }
        });
        request.setTag(this);
        addRequest(request);
        showProgress(getString(R.string.screen_login_progress));
    }

    private void onLoginSucceed(String name, Token token) {
        Hearts9Application app = getApp();
        Ht9Authenticator authenticator = app.saveAccount(name, token.accessToken);
        app.setActiveAuthenticator(authenticator);
        authenticator.saveUserInfo(token.user);
        if (getSharedPreferences(Consts.ACCOUNT_TYPE, Context.MODE_PRIVATE).getBoolean("push_status", true)) {
            // The same registration Hearts9Application makes at start for a signed-in user.
            app.registerDevice();
        }

        startActivity(new Intent(this, MainActivity.class));
        if (token.user.updatedProfile) {
            finish();
        } else {
            showInitProfile(token.user);
        }
    }

    /**
     * Brings this screen back over the feed just started and shows the profile form in it. Its
     * submit (result 1108) finishes this screen, which leaves the user on the feed.
     */
    private void showInitProfile(User user) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        getSupportActionBar().setTitle(R.string.screen_title_init_profile);
        findViewById(R.id.login_form).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                InitProfileFragment.newInstance(user, getString(R.string.screen_init_profile_submit))).commit();
    }
}
