/*
 * Base activity that, on each start, builds a GoogleApiClient with Google sign-in (email plus
 * Drive appdata and file scopes) and the Drive API, then tries a silent sign-in. A result that is
 * ready at once goes to onSignInResult. Otherwise showProgress runs and the later result goes to
 * onSilentSignInSuccess. signOut and revokeAccess use the sign-in API only while the client is
 * connected, and otherwise pass request code 0 to the subclass's not-connected callback. onStop
 * tears the client down, so it is rebuilt on the next start.
 */
package jp.co.zalsario.shoppinglist.core2.googleapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;

/**
 * The activity itself serves as the connection callbacks and the failure listener; the callback
 * bodies here are empty, so subclasses override them to react.
 */
public abstract class GoogleApiActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Google Api Client.
     */
    private GoogleApiClient apiClient;

    // region Override Methods

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    // endregion

    // region Abstract Methods for Callbacks

    protected abstract void onSilentSignInSuccess(GoogleSignInResult result);

    /**
     * Gets the silent sign-in result that was ready at once; like onSilentSignInSuccess, it is
     * called with whatever result arrives, successful or not.
     */
    protected abstract void onSignInResult(GoogleSignInResult result);

    protected abstract void onSignOutNotConnected(int requestCode);

    protected abstract void onSignOutResult(Status status);

    protected abstract void onRevokeNotConnected(int requestCode);

    protected abstract void onRevokeAccessResult(Status status);

    // endregion

    // region Sign In

    protected void startSignIn(int requestCode) {
        // Uses apiClient, which is null until onStart has run.
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(this.apiClient);
        this.startActivityForResult(intent, requestCode);
    }

    protected abstract void showProgress();

    // endregion

    public final GoogleApiClient getApiClient() {
        return this.apiClient;
    }

    // region SignOut

    protected void signOut() {
        GoogleApiClient client = this.apiClient;
        // Signing out needs a connected client; otherwise the subclass is told through
        // onSignOutNotConnected.
        if (client.isConnected()) {
            Auth.GoogleSignInApi.signOut(client).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    onSignOutResult(status);
                }
            });
        } else {
            final int requestCode = 0;
            onSignOutNotConnected(requestCode);
        }
    }

    // endregion

    @Override
    public void onStart() {
        super.onStart();

        // A fresh options object and client are built on every start, because onStop disconnects
        // the previous client.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata")
                        , new Scope("https://www.googleapis.com/auth/drive.file"))
                .requestEmail()
                .build();
        // enableAutoManage lets the activity drive connect and disconnect with its lifecycle and
        // routes unresolved failures to onConnectionFailed.
        this.apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .addApi(Drive.API)
                .build();

        // attempt silent sign-in.
        final OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(this.apiClient);
        // Done immediately when a usable cached sign-in is available, so no progress is shown in
        // that case.
        if (pendingResult.isDone()) {
            // Immediate Sign-In.
            GoogleSignInResult result = pendingResult.get();
            this.onSignInResult(result);
        } else {
            // Wait for Callback.
            showProgress();
            // The callback fires later on the main thread; hiding the progress shown above is left
            // to the subclass.
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult result) {
                    // Actual Sign-In.
                    GoogleApiActivity.this.onSilentSignInSuccess(result);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Releases auto-management before disconnecting so that the next onStart can register a
        // new client with this same activity.
        this.apiClient.stopAutoManage(this);
        this.apiClient.disconnect();
    }

    // region Revoke Access

    protected void revokeAccess() {
        GoogleApiClient client = this.apiClient;
        // Revoking access also requires a connected client, with request code 0 passed to
        // onRevokeNotConnected otherwise.
        if (client.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(client).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    onRevokeAccessResult(status);
                }
            });
        } else {
            final int requestCode = 0;
            onRevokeNotConnected(requestCode);
        }
    }

    // endregion
}
