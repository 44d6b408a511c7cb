/*
 * Wires the import/export screen. Export builds the backup JSON and hands it to ShareHelper.
 * Import reads the clipboard, checks that it is valid backup text, parses it into pages and opens
 * ImportPlainTextActivity with them. Whether an import was started is kept in one flag, saved
 * across recreation and written into the result each time it changes.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.ImportExportBinding;
import jp.co.zalsario.shoppinglist.binding.SimpleToolbarBinding;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ImportPlainTextActivity;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ShareHelper;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;
import jp.co.zalsario.shoppinglist.core2.backup.BackupCodec;
import jp.co.zalsario.shoppinglist.core2.text.TextUtils2;

/**
 * Exports every list as backup text through the share sheet, and imports backup text from the
 * clipboard into the import screen. The result always carries "isImported".
 */
public class ImportExportActivity extends AppCompatActivity {

    private boolean imported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SettingsActivity.getThemeNoActionBarRes(this));
        super.onCreate(savedInstanceState);
        SimpleToolbarBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_import_export);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The content is inflated into the toolbar layout's root and attached there at once.
        ImportExportBinding content = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_import_export,
                (ViewGroup) binding.getRoot(), true);
        // The spinner is hidden here, and no code path on this screen shows it again.
        content.loadingProgressBar.setVisibility(View.GONE);
        content.exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON is turned into a string and wrapped in a StringBuffer, the form
                // shareText takes.
                StringBuffer text = new StringBuffer(BackupCodec.buildBackupJson(ImportExportActivity.this).toString());
                ShareHelper.shareText(ImportExportActivity.this, getString(R.string.app_name), text,
                        getString(R.string.menu_page_import_export));
            }
        });
        content.importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importFromClipboard();
            }
        });
        // A fresh start begins as not imported, while a recreated one takes the saved flag. Either
        // way, the result is set here.
        setImported(savedInstanceState != null && savedInstanceState.getBoolean("isImported", false));
    }

    private void importFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first clip item's text is read. No clip, an empty clip or an item without text
        // gives null.
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        ArrayList<SharedItems.SharedItem> pages = null;
        // The raw clipboard text is validated first, and only valid text is normalised and parsed.
        if (text != null && BackupCodec.isValidBackup(this, text)) {
            pages = BackupCodec.parseLists(TextUtils2.normalize(text));
        }
        // One message covers an empty clipboard, invalid text and a parse that returns null.
        if (pages == null) {
            Toast.makeText(this, R.string.import_export_no_backup_text, Toast.LENGTH_LONG).show();
            return;
        }
        // Request code 0. The flag is set right after the import screen starts, so the caller
        // learns of it even if the user later backs out.
        ImportPlainTextActivity.startImport(this, 0, pages);
        setImported(true);
    }

    /**
     * PageMainteActivity reads the extra for OK and for a cancel (back), so it is set at once.
     */
    private void setImported(boolean imported) {
        // Each call replaces the previous result, so the last value wins.
        this.imported = imported;
        setResult(RESULT_OK, new Intent().putExtra("isImported", this.imported));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the flag so that onCreate can read it after recreation.
        outState.putBoolean("isImported", imported);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
