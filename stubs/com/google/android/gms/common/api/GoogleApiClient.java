// Stand-in for the Play services class com.google.android.gms.common.api.GoogleApiClient.
// The real client connects to the Play services app, which no machine here has. This stand-in
// always connects: connect() marks it connected and tells the connection callbacks, on the calling
// thread's looper after connect() has returned (at once when that thread has no looper, as on an
// AsyncTask's worker). A client built with enableAutoManage connects when it is built.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder
    {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private final List<Scope> scopes = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener)
        {
            this.autoManageActivity = activity;
            this.failedListeners.add(listener);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            this.connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addApi(Api<?> api)
        {
            this.apis.put(api, null);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options)
        {
            this.apis.put(api, options);
            return this;
        }

        public Builder addScope(Scope scope)
        {
            this.scopes.add(scope);
            return this;
        }

        public GoogleApiClient build()
        {
            GoogleApiClient client = new GoogleApiClient(this);
            if (autoManageActivity != null) {
                client.connect();
            }
            return client;
        }
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private FragmentActivity autoManageActivity;

    private volatile boolean connected;
    private volatile boolean connecting;

    private GoogleApiClient(Builder builder)
    {
        this.context = builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
        this.apis = new HashMap<>(builder.apis);
        this.connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
        this.failedListeners = new ArrayList<>(builder.failedListeners);
        this.autoManageActivity = builder.autoManageActivity;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks)
    {
        synchronized (connectionCallbacks) {
            connectionCallbacks.add(callbacks);
        }
    }

    /**
     * The stand-in never fails to connect, so these listeners are kept but never told.
     */
    public void registerConnectionFailedListener(OnConnectionFailedListener listener)
    {
        synchronized (failedListeners) {
            failedListeners.add(listener);
        }
    }

    public void connect()
    {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        Looper looper = Looper.myLooper();
        if (looper == null) {
            finishConnect();
        } else {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run()
                {
                    finishConnect();
                }
            });
        }
    }

    private void finishConnect()
    {
        // A disconnect() before this ran cancels the connection.
        if (!connecting) {
            return;
        }
        connecting = false;
        connected = true;
        List<ConnectionCallbacks> callbacks;
        synchronized (connectionCallbacks) {
            callbacks = new ArrayList<>(connectionCallbacks);
        }
        for (ConnectionCallbacks c : callbacks) {
            c.onConnected(null);
        }
    }

    public void disconnect()
    {
        connecting = false;
        connected = false;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void stopAutoManage(FragmentActivity activity)
    {
        if (autoManageActivity == activity) {
            autoManageActivity = null;
        }
    }

    /**
     * The application context the client was built with; the other stand-ins keep their state
     * under it.
     */
    public Context getContext()
    {
        return context;
    }

    /**
     * The options the client was built with for the given API, or null.
     */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api)
    {
        return (O) apis.get(api);
    }
}
