package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;

/**
 * Import variant of the receive screen: Up finishes this screen instead of opening the list, and
 * the help title differs.
 */
public class ImportPlainTextActivity extends ReceivePlainTextActivity {

    /**
     * Uses the same extra key as ReceivePlainTextActivity.launch, because the inherited onCreate
     * reads the pages from it.
     */
    public static void startImport(Context context, int flags, ArrayList<SharedItems.SharedItem> pages) {
        Intent intent = new Intent(context, ImportPlainTextActivity.class);
        intent.putParcelableArrayListExtra(StartExtras.EXTRA_PAGE_ITEMS, pages);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * My Toolbar setting.
     */
    @Override
    protected void setupToolbar() {
        // 戻る設定
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Help title of the import screen.
     */
    @Override
    protected String getHelpTitle() {
        return getString(R.string.import_help_textView);
    }

    // Toolbar menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns to whatever is below in the back stack rather than starting a new list
                // screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
