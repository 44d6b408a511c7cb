/*
 * Shows the purchase history screen. onCreate applies the selected theme and status bar colour,
 * sets up a toolbar whose back arrow finishes the activity, then fills a list of Purchase objects
 * for PurchasedHistoryAdapter. Purchases come from the launching intent when billing is enabled;
 * if that yields none and the ad-free reward has not expired, one hours-based reward entry showing
 * the expiry is listed instead.
 */
package jp.co.zalsario.shoppinglist.core2.skuHistory;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.config.AppSettings;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.reward.RewardExpiry;

/**
 * 料金情報画面
 */
public class PurchasedHistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ArrayList<Purchase> purchasedItems;

    /**
     * Passed to XorStrings.decode when the reward entry is built below.
     */
    private static final byte[] keyBytes = new byte[]{ -105, -85, -120, -114, 44, 7 };

    /**
     * On API 23 and up the colour is resolved against the current theme, API 21 and 22 use the
     * older getColor overload, and below 21 nothing is set because setStatusBarColor does not
     * exist there.
     */
    private void applyStatusBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(SettingsActivity.getCurrentPrimaryDarkColorRes(this), getTheme()));
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(SettingsActivity.getCurrentPrimaryDarkColorRes(this)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the layout inflates with the selected
        // no-action-bar theme.
        setTheme(SettingsActivity.getThemeNoActionBarRes(this));
        setContentView(R.layout.activity_purchased);
        applyStatusBarColor();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_purchased);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchasedHistoryActivity.this.finish();
            }
        });

        Intent intent = getIntent();

        purchasedItems = new ArrayList<>();

        if (AppSettings.getInstance().isBillingEnabled()) {
            // The extra key is Purchase.getSkuDefault(); a missing extra gives null and leaves the
            // list empty.
            ArrayList<Purchase> products = intent.getParcelableArrayListExtra(Purchase.getSkuDefault());
            if (products != null) {
                purchasedItems.addAll(products);

                for (Purchase product : products){

                }
            }
        }


        // The reward entry is added only when no purchases were loaded, so a list with purchases
        // never shows it.
        if (purchasedItems.size() == 0) {
            if (!RewardExpiry.isExpired(this)) {
                // Its product id is the hours sku, which the adapter shows with the expiry date
                // title and the reward status.
                Purchase purchase = new Purchase(
                        Purchase.getSkuAdsFreeHours(),
                        XorStrings.decode(keyBytes),
                        RewardExpiry.formatExpiry(this, RewardExpiry.getExpiry(this)),
                        ""
                );
                purchasedItems.add(purchase);
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.list);

        // The adapter keeps a reference to purchasedItems itself, not a copy.
        PurchasedHistoryAdapter adapter = new PurchasedHistoryAdapter(this, purchasedItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
