package com.talderex.hearts9;

import android.app.Activity;

import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void withoutAccountTheLauncherHandsOverToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Activity shown = follow(main);
        assertTrue(shown instanceof LoginActivity);
        assertNotNull(shown.findViewById(R.id.sign_in));
    }
}
