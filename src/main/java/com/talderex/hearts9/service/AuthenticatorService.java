/*
 * Hands binding clients the binder of an Ht9Authenticator, which is created once with this service
 * as its context.
 */
package com.talderex.hearts9.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talderex.hearts9.toolbox.Ht9Authenticator;

public class AuthenticatorService extends Service {

    private Ht9Authenticator mAuthenticator = new Ht9Authenticator(this);

    @Override
    public IBinder onBind(Intent intent) {

        return mAuthenticator.getIBinder();
    }
}
