// Stand-in for FirebaseUI Auth's sign-in screen, which is not served here: signs FirebaseAuth in
// with the device's first Google account (AccountManager, type "com.google") and finishes at once;
// with no such account (or no Google provider asked for) the result is cancelled.
package com.firebase.ui.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

public class KickoffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");

        // No credential is checked: any Google account on the device is accepted, unlike
        // FirebaseUI, which authenticates it through Google sign-in.
        if (providers != null && providers.contains(GoogleAuthProvider.PROVIDER_ID)
                && accounts.length > 0) {
            String name = accounts[0].name;
            // The same account always gets the same uid.
            String uid = UUID.nameUUIDFromBytes(name.getBytes(Charset.forName("UTF-8")))
                    .toString().replace("-", "");
            FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, name, name, null));
            setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_RESPONSE, new IdpResponse(0)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
