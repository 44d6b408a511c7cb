/*
 * Shows a full-screen dialog that lists purchasable items and starts a purchase when a row's
 * button is pressed. onAttach stores the host context and finds the dismissal listener, and
 * onCreate applies a theme read through that context. onCreateView builds the views, shows the
 * wait screen and passes the host, cast to BillingHelperProvider, to setBilling. setBilling builds
 * the adapter and calls querySkus, which asks the billing helper for one-time and subscription
 * details; each successful, non-empty response appends rows and hides the wait screen. Subclasses
 * change the rows by overriding createAdapter, and every dismissal is reported to the listener.
 */
package jp.co.zalsario.shoppinglist.core2.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.billing.BillingHelperProvider;
import jp.co.zalsario.shoppinglist.core2.holder.BaseRequest;

public class AcquireFragment extends DialogFragment {
    /**
     * Receives onDismissed; onAttach sets it to the parent fragment or to the host context.
     */
    OnAcquireListener listener;
    protected Context context;
    /**
     * Supplies the billing helper used for SKU lists, detail queries and purchase flows;
     * onCreateView sets it from the host context.
     */
    protected BillingHelperProvider billing;
    protected SkuAdapter adapter;
    private TextView errorText;
    private RecyclerView list;
    private View waitScreen;

    /**
     * Returns early when the activity is gone or finishing, so no view is touched on a closing
     * screen; otherwise the error text takes the wait screen's place.
     */
    private void showError() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        waitScreen.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(getText(R.string.error_codelab_not_finished));
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before onCreateView has found the list, only the provider is stored; once the list exists,
     * each call builds an adapter with createAdapter and starts querySkus.
     */
    public void setBilling(BillingHelperProvider billing) {
        this.billing = billing;

        if (list != null) {
            adapter = createAdapter();
            // The adapter and layout manager are attached only while the list has no adapter yet.
            if (list.getAdapter() == null) {
                list.setAdapter(adapter);
                list.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            querySkus();
        }
    }

    /**
     * Shows either the list or the wait screen, never both; the views must already be set by
     * onCreateView.
     */
    protected void setLoading(boolean loading) {
        list.setVisibility(loading ? View.GONE : View.VISIBLE);
        waitScreen.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    protected SkuAdapter createAdapter() {
        return new SkuAdapter(billing);
    }

    /**
     * Both product types share one response listener, so rows from each response are appended to
     * the same adapter in whatever order the responses arrive.
     */
    protected void querySkus() {
        SkuDetailsResponseListener querySkuListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> list) {
                List<BaseRequest> requests = new ArrayList();
                // Only code 0 counts as success; any other code returns without changing the rows
                // or the wait screen.
                if (responseCode != 0) {
                    return;
                }
                if (list != null) {
                    for (SkuDetails details : list) {
                        requests.add(new BaseRequest(details));
                    }
                    // A response with no details shows the error text instead of the list; a null
                    // list changes nothing.
                    if (0 < requests.size()) {
                        adapter.addItems(requests);
                        setLoading(false);
                    } else {
                        showError();
                    }
                }
            }
        };
        // Both callbacks are empty, so setup results and disconnects reported here have no effect
        // on this screen.
        BillingClientStateListener errorListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        };

        // A null SKU list skips the query for that type.
        List<String> oneTimeSkus = billing.getBillingHelper().getSkuList("inapp");
        if (oneTimeSkus != null) {
            // 購入可能なすべての商品を取得したら、querySkuDetailsAsyncを呼ぶ
            billing.getBillingHelper().querySkuDetailsAsync("inapp", oneTimeSkus, querySkuListener, errorListener);
        }
        List<String> subscriptionSkus = billing.getBillingHelper().getSkuList("subs");
        if (subscriptionSkus != null) {
            // 購入可能なすべての商品を取得したら、querySkuDetailsAsyncを呼ぶ
            billing.getBillingHelper().querySkuDetailsAsync("subs", subscriptionSkus, querySkuListener, errorListener);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context appContext) {
        super.onAttach(appContext);
        // Kept for onCreate and onCreateView, which run after onAttach.
        context = appContext;

        // The parent fragment wins when it implements OnAcquireListener; otherwise the host
        // context must, or a ClassCastException naming the host is thrown here.
        try {
            if (getParentFragment() != null && getParentFragment() instanceof OnAcquireListener) {
                listener = (OnAcquireListener) getParentFragment();
            } else {
                listener = (OnAcquireListener) appContext;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(appContext.toString()
                    + " must implement AcquireFragment.OnAcquireListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int themeId = SettingsActivity.getThemeNoActionBarRes(context);
        setStyle(STYLE_NORMAL, themeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.acquire_fragment, container, false);

        errorText = (TextView) view.findViewById(R.id.error_textview);
        list = (RecyclerView) view.findViewById(R.id.list);
        waitScreen = view.findViewById(R.id.screen_wait);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        toolbar.setTitle(R.string.title_purchase);

        // The wait screen goes up before the query starts and stays until a non-empty response
        // arrives.
        setLoading(true);
        // The host context must implement BillingHelperProvider, or this cast throws.
        setBilling((BillingHelperProvider) context);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the toolbar back button, which calls dismiss().
        listener.onDismissed();
    }

    public interface OnAcquireListener {
        void onDismissed();
    }

}
