/*
 * Wraps the Play billing client so callers can queue purchase launches and SKU detail queries
 * before the service is connected. runWhenConnected is the hub: on a ready client it runs the task
 * at once. Otherwise it pushes the task and its callback onto pendingTasks, counts them in
 * pendingCount, and only the first waiting request starts a connection. When setup finishes or the
 * service disconnects, the connection listener drains every counted task, running tasks only on
 * response code 0. Purchase results come back through this object, the client's registered
 * listener, and are forwarded to the listener given to the constructor.
 */
package jp.co.zalsario.shoppinglist.core2.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * Static SKU lists keyed by SKU type; only "inapp" is filled, and it holds the single ads-free
     * SKU.
     */
    private static final HashMap<String, List<String>> skusByType = new HashMap<String, List<String>>();

    static {
        skusByType.put("inapp", Arrays.asList(Purchase.getSkuAdsFree()));
    }

    private final Activity activity;
    private final com.android.billingclient.api.BillingClient billingClient;
    private final PurchasesUpdatedListener listener;
    /**
     * Number of tasks queued since the last drain. Going from 0 to 1 is what starts a connection,
     * and the connection listener counts it back down to 0.
     */
    private AtomicInteger pendingCount;
    /**
     * Tasks waiting for the connection. push and pop both work at the head, so the most recently
     * queued task is drained first.
     */
    private Deque<PendingTask> pendingTasks;

    public BillingHelper(Activity context, PurchasesUpdatedListener listener) {
        this.activity = context;
        // The helper registers itself as the purchases listener, so results of launchBillingFlow
        // pass through onPurchasesUpdated.
        this.billingClient = com.android.billingclient.api.BillingClient.newBuilder(activity).setListener(this).build();
        this.listener = listener;
        this.pendingCount = new AtomicInteger(0);
        this.pendingTasks = new ArrayDeque<PendingTask>();
    }

    /**
     * Returns billingClient.queryPurchases for the given type directly, without going through
     * runWhenConnected.
     */
    public com.android.billingclient.api.Purchase.PurchasesResult getSkuDetails(String skuType) {
        return billingClient.queryPurchases(skuType);
    }

    public void disconnect() {
        // endConnection is only called on a ready client; queued tasks are left as they are.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.Purchase> list) {
        // With a null listener, purchase updates are dropped without notice.
        if (listener != null) {
            listener.onPurchasesUpdated(responseCode, list);
        }
    }

    /**
     * Pairs a queued task with its optional setup listener until the connection result arrives.
     */
    static class PendingTask {
        final Runnable task;
        final BillingClientStateListener callback;
        public PendingTask(Runnable task, BillingClientStateListener callback) {
            this.task = task;
            this.callback = callback;
        }
    }

    /**
     * Calls the BillingClient#startConnection() method in order to connect to
     * Google Play.
     *
     * If the service is already connected, this simply runs the given Runnable.
     *
     * @param task Runnable to run when connection is successful.
     * @param callback (nullable) to be called when setup is finished.
     */
    public void runWhenConnected(final Runnable task, final BillingClientStateListener callback) {

        // On an already ready client the task runs synchronously and the callback is not called at
        // all.
        if (billingClient.isReady()) {
            if (task != null) task.run();
            return;
        }

        // The task is pushed to the deque and will be run when the setup is finished.
        pendingTasks.push(new PendingTask(task, callback));

        // If startConnection() is already called, we do not call it again here.
        if (pendingCount.getAndIncrement() == 0) {
            // Example: two calls made before setup see counts 0 and 1, so only the first calls
            // startConnection, and both wait for its result with pendingCount at 2.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // A result that arrives with nothing counted, such as a disconnect after a
                    // completed drain, is ignored.
                    if (pendingCount.get() <= 0) return;

                    // Pops and notifies one entry per counted task. The loop stops when the
                    // decrement reaches 0, which also lets the next runWhenConnected start a fresh
                    // connection. No task is run on disconnect.
                    do {
                        PendingTask pendingTask = pendingTasks.pop();
                        if (pendingTask.callback != null) {
                            pendingTask.callback.onBillingServiceDisconnected();
                        }
                    } while (pendingCount.decrementAndGet() > 0);
                }

                @Override
                public void onBillingSetupFinished(int i) {
                    if (pendingCount.get() <= 0) return;

                    do {
                        PendingTask pendingTask = pendingTasks.pop();
                        if (pendingTask.callback != null) {
                            pendingTask.callback.onBillingSetupFinished(i);
                        }
                        // Tasks run only when the setup response code is 0, but their callbacks
                        // receive the code either way, so a caller learns of a failure only
                        // through its callback.
                        if (i == 0 && pendingTask.task != null) {
                            pendingTask.task.run();
                        }
                    } while (pendingCount.decrementAndGet() > 0);
                }
            });
        }
    }

    /**
     * Queues a launchBillingFlow for the product on the constructor's activity; the purchase
     * result arrives later through onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(String productId, final String skuType, BillingClientStateListener callback) {
        final String sku = productId;
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setType(skuType)
                        .setSku(sku)
                        .build();

                billingClient.launchBillingFlow(activity, flowParams);
            }
        }, callback);
    }

    public void querySkuDetailsAsync(final String skuType, final List<String> skuList, final SkuDetailsResponseListener skuDetailsListener, BillingClientStateListener callback) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(skuType)
                        .build();

                // The inner listener only forwards the response code and list to the caller's
                // listener, which is called without a null check.
                billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int i, List<SkuDetails> list) {
                        skuDetailsListener.onSkuDetailsResponse(i, list);
                    }
                });
            }
        }, callback);
    }

    /**
     * Returns null for any type other than "inapp", as HashMap.get does for absent keys.
     */
    public List<String> getSkuList(String skuType) {
        return skusByType.get(skuType);
    }


}
