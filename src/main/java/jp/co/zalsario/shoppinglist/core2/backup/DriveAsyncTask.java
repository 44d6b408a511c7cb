/*
 * Runs a subclass's Drive work on the AsyncTask background thread, but only after a Drive-scoped
 * GoogleApiClient built in the constructor has connected. doInBackground registers callbacks,
 * starts connecting and blocks until either a success or a failure callback arrives. It returns
 * null on interruption or failure, otherwise doInDrive's result, and disconnects afterwards.
 */
package jp.co.zalsario.shoppinglist.core2.backup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import java.util.concurrent.CountDownLatch;

public abstract class DriveAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    protected abstract Result doInDrive(Params... params);

    private GoogleApiClient driveClient;

    public DriveAsyncTask(Context context) {
        super();

        this.driveClient = new GoogleApiClient.Builder(context)
                .addApi((Api) Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .build();
    }

    protected GoogleApiClient getDriveClient() {
        return this.driveClient;
    }

    /**
     * Final, so subclasses cannot skip the connection handling and put their work in doInDrive
     * instead.
     */
    @Override
    protected final Result doInBackground(Params... params) {
        // One count is enough because either callback, success or failure, releases the wait.
        final CountDownLatch latch = new CountDownLatch(1);

        this.driveClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnectionSuspended(int i) {
            }

            @Override
            public void onConnected(Bundle bundle) {
                latch.countDown();
            }
        });
        this.driveClient.registerConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                latch.countDown();
            }
        });

        this.driveClient.connect();

        try {
            latch.await();
        } catch (InterruptedException e) {
            return null;
        }

        // The latch opens on failure too, so this check is what tells a failed connection from a
        // working one.
        if (!this.driveClient.isConnected()) {
            return null;
        }

        try {
            return doInDrive(params);
        } finally {
            this.driveClient.disconnect();
        }
    }

}
