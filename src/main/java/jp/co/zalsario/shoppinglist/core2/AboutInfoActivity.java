/*
 * Builds the about screen from a data-bound layout that has its own toolbar. The toolbar becomes
 * the support action bar with an up arrow, the version text is read from the package manager, and
 * the rate button opens the store link held in resources.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.ToolbarBinding;

/**
 * Shows the app version and the licences; the rate entry opens the app's store page.
 */
public class AboutInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate, which is when the window takes its
        // style.
        setTheme(SettingsActivity.getThemeNoActionBarRes(this));
        super.onCreate(savedInstanceState);
        ToolbarBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_about_info);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Flags of 0 ask for the basic package info, which includes versionName.
        try {
            binding.appBarInclude.versionName.setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always found
        }
        binding.appBarInclude.rateApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the resource's URL leaves the choice of handler to the system.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_google_play_short_URL))));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
