/*
 * Backs up the shopping data to Google Drive and restores it, either from a backup file chosen in
 * a spinner or from a text or HTML file picked through the Drive file picker. Sign-in with request
 * 9001 drives updateSignInViews. Once the API client is connected, uploadCurrentData starts a
 * DriveSync search whose result arrives at onFilesListed, and a spinner selection then loads that
 * file's JSON into backupData through showBackupData. The backup and restore buttons open
 * confirmation dialogs, and their OK returns through onConfirmed keyed by request code; DriveSync
 * errors and upload completion arrive as integer codes at onFailure. Deferred work is carried in
 * shared fields: pendingUpload waits for onConnected, and pendingRestoreData holds a picked file's
 * text until its 10203 confirmation is accepted.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.ActivityBackupBinding;
import jp.co.zalsario.shoppinglist.config.AppSettings;
import jp.co.zalsario.shoppinglist.core2.backup.BackupCodec;
import jp.co.zalsario.shoppinglist.core2.backup.DeviceInfo;
import jp.co.zalsario.shoppinglist.core2.backup.DriveAsyncTask;
import jp.co.zalsario.shoppinglist.core2.backup.DriveSync;
import jp.co.zalsario.shoppinglist.core2.backup.EncodedStrings;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.dialog.CloudBackupDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.HtmlFormatDialogFragment;
import jp.co.zalsario.shoppinglist.core2.googleapi.GoogleApiActivity;

import org.json.JSONObject;

/**
 * データのバックアップ・リストアする画面
 */
public class BackupActivity extends GoogleApiActivity
        implements View.OnClickListener,
        DriveSync.SyncListener,
        CloudBackupDialogFragment.CloudBackupDialogListener,
        HtmlFormatDialogFragment.OnButtonSelectedListener {

    /**
     * 設定へのインターフェース
     */
    private AppSettingsBase appSettings = AppSettings.getInstance();
    /**
     * トラッカーです
     */
    private com.google.android.gms.analytics.Tracker tracker = null;

    /**
     * 最上位レイアウトです
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * メインのツールバーです
     */
    private Toolbar toolbar;

    /**
     * メニュー項目です
     */
    private Menu optionsMenu;

    /**
     * 接続状態を表示します
     */
    private ViewGroup driveLayout;
    /**
     * Shown and hidden together with driveLayout by updateSignInViews, so both follow the
     * signed-in state.
     */
    private ViewGroup backupLayout;

    /**
     * Googleアカウントの名前/Emailアドレスを表示するTextView
     */
    private TextView nameText;
    /**
     * Set to the account email on a successful sign-in and emptied by updateSignInViews(false) and
     * onCreate.
     */
    private TextView emailText;

    /**
     * 進捗表示用
     */
    private ProgressBar progressBar;

    /**
     * 中身
     */
    private LinearLayout contentLayout;

    /**
     * バックアップ情報
     */
    private TextView pagesText;
    /**
     * Receives the item count with singular or plural wording from showBackupSummary.
     */
    private TextView itemsText;
    /**
     * Besides the backup's appKey, this view also shows the no-data text from showBackupData and
     * the error messages from onFailure.
     */
    private TextView titleText;

    /**
     * スピナーです
     */
    private Spinner fileSpinner;
    /**
     * Bound in onCreate from the account content layout.
     */
    private TextView fileNameText;
    /**
     * サインインボタンです
     */
    private SignInButton signInButton;

    /**
     * ファイル無しの表示エリアです
     */
    private LinearLayout emptyFileLayout;
    /**
     * ファイルが存在する際に表示するエリアです
     */
    private LinearLayout fileSelectLayout;

    /**
     * リストアボタンです
     */
    private Button restoreButton;

    /**
     * バックアップボタンです
     */
    private Button backupButton;

    /**
     * ドライブに保存されたファイルのリストです
     */
    private List<DriveSync.FileEntry> fileList;
    /**
     * 内容が保存されるバックアップファイルです
     */
    private DriveSync.FileEntry selectedFile;
    /**
     * ラベルです（Timestamp or File Name）
     */
    private TextView titleLabel;

    // バックアップデータ（Jsonの内容を保持）
    private String backupData;    // JSON内容（表示中のファイル／または新規バックアップデータ）
    /**
     * Set only in showRestoreConfirmation and consumed by the 10203 branch of onConfirmed, which
     * clears it after restoring; pickDriveFile and uploadIfConnected also clear it.
     */
    private String pendingRestoreData;    // ダウンロードファイルJSON内容（確認ダイアログ表示～OKだった場合にリストア）

    /**
     * Read and cleared only in onConnected, so each deferred request runs the file listing at most
     * once.
     */
    private boolean pendingUpload;      // 接続後にファイル一覧の取得を開始する場合にtrueになる

    // サインイン用のダイアログ
    private ProgressDialog progressDialog;

    /**
     * バックアップ画面ヘルプボタンです
     */
    private ImageView backupHelpButton;

    /**
     * リストア画面ヘルプボタンです
     */
    private ImageView restoreHelpButton;

    /**
     * 進捗ダイアログを表示します
     */
    @Override
    protected void showProgress() {
        // Hook from the base activity; it reuses the single lazily built dialog, which
        // onSilentSignInSuccess later closes through hideProgressDialog.
        showProgressDialog();
    }

    /**
     * Open progress dialog
     */
    private void showProgressDialog() {
        // The dialog is built on first use and kept for later calls; onCreate resets the field to
        // null, so each activity instance builds its own.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    /**
     * Close progress dialog
     */
    private void hideProgressDialog() {
        // Dismissing only when the dialog exists and is showing lets this run whether or not
        // showProgress was called first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void uploadIfConnected() {
        // 接続されていればファイル一覧を取得、そうでなければ接続後に取得するよう予約します
        if (getApiClient().isConnected()) {
            uploadCurrentData();
        } else {
            // Clearing backupData makes the restore button report that no data exists until a file
            // has been loaded after connecting.
            backupData = null;
            pendingUpload = true;
            pendingRestoreData = null;
        }
    }

    /**
     * Request code for the Drive file picker, separate from the sign-in code 9001;
     * onActivityResult uses it to read the chosen file.
     */
    private static final int REQUEST_CODE_PICK_FILE = 9002;

    private void pickDriveFile() {
        // Dropping any text held from an earlier pick means a later 10203 confirmation can only
        // restore what this pick reads.
        pendingRestoreData = null;

        if (getApiClient() != null && getApiClient().isConnected()) {
            // The picker only offers plain-text and HTML MIME types; the chosen file's id comes
            // back in onActivityResult under REQUEST_CODE_PICK_FILE.
            IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder()
                    .setMimeType(new String[]{"text/plain", "text/html"})
                    .build(getApiClient());
            try {
                startIntentSenderForResult(intentSender, REQUEST_CODE_PICK_FILE, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
            }
        } else {
            // 接続されていない場合のメッセージ出力
            this.onFailure(99);
        }
    }

    /**
     * 接続が一時的に切断された場合に呼び出されます
     *
     * @param cause 切断の理由です
     */
    @Override
    public void onConnectionSuspended(int cause) {
        super.onConnectionSuspended(cause);
    }

    @Override
    public void onContentsLoaded(final int result, final String content) {
        // runOnUiThread runs the view updates at once when already on the UI thread and queues
        // them otherwise, so DriveSync may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBackupData(result, content);
            }
        });
    }

    /**
     * ファイル一覧が生成されたら呼び出されます
     *
     * @param result      結果です
     * @param entries     ファイルのリストです
     * @param createdFile 作成されたファイルです
     */
    @Override
    public void onFilesListed(final int result, final List<DriveSync.FileEntry> entries, final DriveSync.FileEntry createdFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 13 is the backup-file-not-found code in getBackupErrorMessage; here it is
                // handled like 0, so a missing file leads to the empty or spinner display rather
                // than an error.
                if (result == 0 || result == 13) {
                    if (entries == null || entries.size() == 0) {
                        // ファイルが無い場合には新しく作成します
                        selectedFile = createdFile;
                        // A null fileList marks the no-files state; the spinner listener is not
                        // attached in this branch, so nothing indexes into it.
                        fileList = null;

                        // 画面表示を無しの場合に向けて切り替えます
                        emptyFileLayout.setVisibility(View.VISIBLE);
                        fileSelectLayout.setVisibility(View.GONE);

                        // 新しいファイルを作成します
                        DriveSync driveSync = new DriveSync(BackupActivity.this, getApiClient());
                        // startCreate receives this activity as its listener, so its outcome
                        // returns through these same onFilesListed, onContentsLoaded and onFailure
                        // callbacks.
                        driveSync.startCreate(BackupActivity.this);
                        return;
                    }

                    selectedFile = createdFile;     // 作成されたファイルを保持しておきます
                    // The entries are copied into a new list, and the spinner maps position p
                    // above 0 to fileList.get(p - 1), so this list must stay in the same order as
                    // the adapter rows.
                    fileList = new ArrayList<>();
                    fileList.addAll(entries);

                    // 画面表示をファイルがある場合に向けて切り替えます
                    emptyFileLayout.setVisibility(View.GONE);
                    fileSelectLayout.setVisibility(View.VISIBLE);

                    // Row 0 is the created file's name or the device name, followed by one row per
                    // entry; with three entries the adapter holds four rows.
                    populateFileSpinner(createdFile, entries);

                    // Row 0 corresponds to the created file, so the backup button is visible for
                    // the initial selection.
                    fileSpinner.setSelection(0);

                    // スピナーの選択変更を検出します
                    fileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // 選択状態をプログレス表示します
                            progressBar.setVisibility(View.VISIBLE);

                            // Row 0 stands for selectedFile and is the only row that shows the
                            // backup and backup-help buttons; every other row opens a listed file
                            // where backup is hidden.
                            if (position == 0) {
                                // 先頭の項目ではバックアップボタンを表示します
                                backupButton.setVisibility(View.VISIBLE);
                                backupHelpButton.setVisibility(View.VISIBLE);

                                // With no created file there is nothing to open, so the summary is
                                // cleared and the progress bar hidden here, since no load callback
                                // will arrive to do it.
                                if (selectedFile == null) {
                                    // バックアップデータなし
                                    backupData = null;
                                    showBackupSummary(null);
                                    titleText.setText(getString(R.string.backup_data_non_exist));
                                    progressBar.setVisibility(View.INVISIBLE);
                                    return;
                                }

                                // ファイルの内容を読み込みます
                                DriveSync driveSync = new DriveSync(getApplication(), getApiClient());
                                // The listener only reacts to loaded contents; list and failure
                                // callbacks are ignored for a single-file open, so a failed open
                                // leaves the progress bar as it is.
                                driveSync.startOpen(selectedFile.resourceId, new DriveSync.SyncListener() {

                                    @Override
                                    public void onFilesListed(int result, List<DriveSync.FileEntry> files, DriveSync.FileEntry createdFile) {
                                    }

                                    @Override
                                    public void onContentsLoaded(int result, String content) {
                                        showBackupData(result, content);
                                    }

                                    @Override
                                    public void onFailure(int error) {
                                    }
                                });

                            } else {
                                // それ以外の項目ではバックアップボタンを非表示にします
                                backupButton.setVisibility(View.INVISIBLE);
                                backupHelpButton.setVisibility(View.INVISIBLE);

                                // ファイルの内容を読み込みます
                                DriveSync driveSync = new DriveSync(getApplication(), getApiClient());
                                // Example: choosing position 2 opens fileList.get(1), the second
                                // listed entry, because row 0 is the created file.
                                driveSync.startOpen(fileList.get(position - 1).resourceId, new DriveSync.SyncListener() {
                                    @Override
                                    public void onFilesListed(int result, List<DriveSync.FileEntry> files, DriveSync.FileEntry createdFile) {
                                    }

                                    @Override
                                    public void onContentsLoaded(int result, String content) {
                                        showBackupData(result, content);
                                    }

                                    @Override
                                    public void onFailure(int error) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // Any result other than 0 or 13 only ends the progress display; the file
                    // layouts and spinner keep their previous state.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * スピナーにファイル一覧を設定します
     */
    private boolean populateFileSpinner(DriveSync.FileEntry createdFile, List<DriveSync.FileEntry> entries) {
        // Returns true once the adapter is set and false for a null list, which leaves the
        // previous adapter in place.
        if (entries != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // 先頭は作成されたファイル、無い場合は端末名です
            adapter.add(createdFile != null ? createdFile.name : DeviceInfo.getDeviceName());
            for (DriveSync.FileEntry entry : entries) {
                adapter.add(entry.name);
            }
            if (entries != null) {
                fileSpinner.setAdapter(adapter);
            }
            return true;
        }
        return false;
    }

    /**
     * Google Driveからダウンロードしたデータを読み込みます
     */
    private final class ReadDriveFileTask extends DriveAsyncTask {

        public ReadDriveFileTask(Context context) {
            super(context);
        }

        /**
         * Receives the DriveId array passed to execute in onActivityResult and returns a
         * DriveFileContent, or null on any failure; onPostExecute hands that object to
         * showRestoreConfirmation.
         */
        @Override
        protected Object doInDrive(Object[] param) {
            return readDriveFile((DriveId[]) param);
        }

        /**
         * Each Drive step waits with await for up to 60 seconds; a failed or timed-out status ends
         * with null, which showRestoreConfirmation reports as a read error.
         */
        protected DriveFileContent readDriveFile(DriveId... params) {
            DriveId driveId = params[0];
            DriveFile file = driveId.asDriveFile();

            // ファイルのメタデータを読み込みます
            DriveResource.MetadataResult getMetadataResult = file.getMetadata(getDriveClient()).await(60, TimeUnit.SECONDS);
            if (!getMetadataResult.getStatus().isSuccess()) {
                // 取得に失敗した場合は終了します
                return null;
            }

            Metadata metadata = getMetadataResult.getMetadata();
            // The file title is carried to the confirmation dialog so the user can see which file
            // will be restored.
            String downloadTitle = metadata.getTitle();
            metadata.getModifiedDate().toString();

            // ファイルの中身を開きます
            DriveApi.DriveContentsResult result = file.open(getDriveClient(), DriveFile.MODE_READ_ONLY, null).await(60, TimeUnit.SECONDS);
            if (!result.getStatus().isSuccess()) {
                // 開けなかった場合は終了します
                return null;
            }

            DriveContents contents = result.getDriveContents();

            // The finally block discards the contents on every path after a successful open,
            // including the normal return and a read error.
            try {
                // すべてのテキストを取得します
                BufferedReader reader = new BufferedReader(new InputStreamReader(contents.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line breaks and they are not added back, so a file with the three
                // lines {, "a":1 and } becomes the single string {"a":1}.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String downloadText = builder.toString();

                // ダウンロードしたファイル名とJson文字列を保持しておきます
                return new DriveFileContent(downloadTitle, downloadText);

            } catch (IOException e) {
                // 読み込みに失敗した場合
                return null;
            } finally {
                // 確実にContentsをClose
                contents.discard(getDriveClient());
            }
        }

        /**
         * ファイルの読み込みが完了した後の処理です
         */
        protected void showRestoreConfirmation(DriveFileContent driveFileContent) {
            // Runs the base class's post-execute step first, then builds one of three outcomes:
            // read-error dialog, format-error dialog, or the restore confirmation.
            super.onPostExecute(driveFileContent);

            // The catch hides the progress bar and rethrows, so an exception while building a
            // dialog does not leave the bar spinning.
            try {
                // A null here covers every failure in readDriveFile: metadata, open or reading the
                // stream.
                if (driveFileContent == null) {
                    // 読み込みに失敗しました
                    AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
                    builder.setIcon(R.drawable.ic_warning_amber_600_48dp);
                    builder.setTitle(R.string.button_load_google_drive);
                    builder.setMessage(R.string.backup_restore_error);
                    builder.create().show();
                } else {
                    // バックアップファイルを一時的に保持しておきます
                    pendingRestoreData = driveFileContent.content;

                    // バックアップデータ解析
                    BackupCodec.BackupInfo info = BackupCodec.parseInfoText(driveFileContent.content);
                    // parseInfoText returns null for text it cannot read as a backup, which falls
                    // through to the format-error dialog below.
                    if (info != null) {
                        // ダウンロードしたファイル名とJson文字列を保持しておきます
                        String downloadTitle = driveFileContent.title;

                        // 確認ダイアログ表示準備
                        String pagesMsg = getString(R.string.plain_text_activity_help_total);
                        pagesMsg += info.listCount + " ";
                        // Plural wording is used only for counts above 1, so 0 and 1 both get the
                        // singular; 3 lists and 1 item produce the page plural and the item
                        // singular.
                        pagesMsg += info.listCount > 1 ?
                                getString(R.string.plain_text_activity_help_pages_) :
                                getString(R.string.plain_text_activity_help_page_);

                        String itemsMsg = getString(R.string.plain_text_activity_help_total);
                        itemsMsg += info.itemCount + " ";
                        itemsMsg += info.itemCount > 1 ?
                                getString(R.string.plain_text_activity_help_items) :
                                getString(R.string.plain_text_activity_help_item);
                        // The dialog message is the backup's appKey, a line break, then the page
                        // phrase and item phrase separated by a space.
                        String msg = info.appKey + " " + System.getProperty("line.separator") + pagesMsg + " " + itemsMsg;
                        // Request code 10203 ties this dialog to onConfirmed, onCancelled and
                        // onDismissed, which restore the data or stop the progress bar left
                        // running here.
                        CloudBackupDialogFragment.showDownloadWithFolder(getSupportFragmentManager(), 10203, null, downloadTitle, msg);
                        // 進捗表現は確認ダイアログが閉じられるまで続けます
                        return;
                    }

                    // フォーマットエラー
                    AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
                    builder.setIcon(R.drawable.ic_warning_amber_600_48dp);
                    builder.setTitle(R.string.button_load_google_drive);
                    builder.setMessage(R.string.backup_restore_file_format_error);
                    builder.create().show();
                }
            } catch (Throwable e) {
                progressBar.setVisibility(View.INVISIBLE);
                throw e;
            }

            // 進捗表現を終了します
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(Object result) {
            showRestoreConfirmation((DriveFileContent) result);
        }

        @Override
        protected void onPreExecute() {
            // The bar shown here is hidden in showRestoreConfirmation, or by the 10203 dialog
            // callbacks when the confirmation opens.
            super.onPreExecute();

            // 進捗表現を開始します
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pairs a downloaded Drive file's title with its full text as joined by readDriveFile.
     */
    static class DriveFileContent {
        String title;
        String content;

        DriveFileContent(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    //region フラグメントを継承したクラスとデータを連携します

    /**
     * ダイアログがキャンセルされた場合に通知されます
     *
     * @param activity    アクティビティです
     * @param requestCode 起動時に指定したリクエストコードです
     */
    @Override
    public void onCancelled(Activity activity, int requestCode) {
        // Only the downloaded-file confirmation keeps the progress bar running while open, so only
        // 10203 needs it stopped on cancel.
        if (requestCode == 10203) {
            // 進捗を止めます
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ダイアログを閉じるボタンが押された場合です
     *
     * @param activity    アクティビティです
     * @param requestCode 起動時に指定したコードです
     */
    @Override
    public void onDismissed(Activity activity, int requestCode) {
        // Closing the 10203 dialog without OK stops the progress that showRestoreConfirmation left
        // running.
        if (requestCode == 10203) {
            // 進捗を止めます
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ダイアログのOKボタンが押された場合に通知されます
     *
     * @param activity    アクティビティです
     * @param requestCode 起動時に指定したコードです
     */
    @Override
    public void onConfirmed(Activity activity, int requestCode) {
        // Codes: 10201 is the backup confirmation from onClick, 10202 the restore of the displayed
        // file, 10203 the restore of a picked Drive file, and 10206 the no-items notice.
        switch (requestCode) {
            case 10201:
                // バックアップのアップロード
                backupToDrive();
                break;
            case 10202:
                // 表示中のデータのリストア
                restoreBackupData();
                break;
            case 10203:
                // A null pendingRestoreData means no picked text is held, so OK does nothing,
                // including leaving the progress bar as it is.
                if (pendingRestoreData == null) {
                    // リストアを中止した場合には処理を行いません
                } else {
                    // ダウンロードしたデータを読み込みます
                    BackupCodec codec = new BackupCodec();
                    // Restores from the picked file's text, not from backupData, which holds the
                    // file selected in the spinner.
                    boolean restored = codec.restoreFromJson(this, pendingRestoreData);

                    // リストア完了後にそれまでの一時データを破棄します
                    pendingRestoreData = null;

                    // 読み込み結果を表示します
                    progressBar.setVisibility(View.INVISIBLE);
                    // Success shows a snackbar on the coordinator layout; failure shows a long
                    // toast with the restore-error text.
                    if (restored) {
                        showSnackbar(getResources().getString(R.string.backup_restore_completed));
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.backup_restore_error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 10206:
                // 特に何もしません
                break;
            default:
                // 何もしません
                break;
        }
    }
    //endregion

    /**
     * The help dialogs (10204, 10205) have only a close button, which needs nothing more.
     */
    @Override
    public void onPositiveClicked(Activity parent, int tag) {
    }

    /**
     * Help dialogs 10204 and 10205 have no second button that needs handling here.
     */
    @Override
    public void onNegativeClicked(Activity parent, int tag) {
    }

    /**
     * 接続された場合の処理です
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Base connection handling runs first; a file listing is then started only if
        // uploadIfConnected deferred one by setting pendingUpload.
        super.onConnected(bundle);

        if (pendingUpload) {
            // The flag is cleared before posting, so a repeated connection does not start the
            // listing twice.
            pendingUpload = false;
            // UI操作のためUIスレッドで実行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 予約されていたファイル一覧の取得を行います
                    uploadCurrentData();
                }
            });
        }
    }

    /**
     * サインインの結果を受け取りました
     */
    @Override
    protected void onSignInResult(GoogleSignInResult result) {
        // 結果に応じて表示を更新します
        handleSignInResult(result);
    }

    /**
     * サインアウトの処理結果です
     */
    @Override
    protected void onSignOutResult(com.google.android.gms.common.api.Status status) {
        // コントロールを未接続で初期化します
        updateSignInViews(false);
    }


    /**
     * 接続に失敗した場合に発生します
     */
    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
    }

    /**
     * Maps the sign-in status to a message: network error, cancelled, and every other code
     * including SIGN_IN_FAILED to the generic failure text.
     */
    private static String getSignInErrorMessage(GoogleSignInResult result, Resources resources) {
        int errorCode = result.getStatus().getStatusCode();
        int messageId;
        switch (errorCode) {
            case CommonStatusCodes.NETWORK_ERROR:
                messageId = R.string.backup_network_error;
                break;
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                messageId = R.string.backup_sign_in_cancelled;
                break;
            case GoogleSignInStatusCodes.SIGN_IN_FAILED:
            default:
                messageId = R.string.backup_sign_in_failed;
                break;
        }
        return resources.getString(messageId);

    }

    /**
     * optionsMenu is null until onCreateOptionsMenu runs; in that case the import item keeps the
     * visibility from the menu resource.
     */
    private void updateSignInViews(boolean signIn) {
        // Googleアカウントが接続されている場合には、情報を出力します
        if (signIn) {
            signInButton.setVisibility(View.GONE);
            driveLayout.setVisibility(View.VISIBLE);
            backupLayout.setVisibility(View.VISIBLE);

            if (optionsMenu != null) {
                // メニューボタンの表示を行います
                MenuItem menuItem = optionsMenu.findItem(R.id.menu_file_import);
                // The Drive import item is available only while signed in, since pickDriveFile
                // needs a connected client.
                menuItem.setVisible(true);
            }
        } else {
            // Signing out resets the header to the generic Drive title and empties the email line.
            nameText.setText(R.string.google_drive);
            emailText.setText("");
            signInButton.setVisibility(View.VISIBLE);
            driveLayout.setVisibility(View.GONE);
            backupLayout.setVisibility(View.GONE);

            if (optionsMenu != null) {
                // メニューボタンを非表示にします
                MenuItem menuItem = optionsMenu.findItem(R.id.menu_file_import);
                menuItem.setVisible(false);
            }
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // On success this also calls uploadIfConnected, so each successful sign-in either lists
        // the Drive files at once or defers that to onConnected.
        if (result.isSuccess()) {
            // サインインに成功している場合で表示を行います
            GoogleSignInAccount acct = result.getSignInAccount();
            nameText.setText(acct.getDisplayName());
            emailText.setText(acct.getEmail());

            // サインインボタンを非表示にして、接続状態を表示するレイアウトを有効にします
            updateSignInViews(true);

            // 接続済みの場合にはファイル一覧を取得します
            uploadIfConnected();
        } else {
            // サインインしていない状態で表示します
            updateSignInViews(false);
        }
    }

    public void showSnackbar(String message) {
        // Snackbars are anchored to the coordinator layout bound in onCreate, so this must not run
        // before onCreate.
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A null argument blanks all three summary lines; callers often then set titleText to a
     * message of their own.
     */
    protected void showBackupSummary(BackupCodec.BackupInfo data) {
        if (data == null) {
            titleText.setText("");
            pagesText.setText("");
            itemsText.setText("");
        } else {
            titleText.setText(data.appKey);
            // Plural wording starts at 2: 1 gives the singular page word, 5 the plural, and 0 also
            // uses the singular.
            if (data.listCount >= 2) {
                pagesText.setText(data.listCount + " " + getString(R.string.backup_description_pages));
            } else {
                pagesText.setText(data.listCount + " " + getString(R.string.backup_description_page));
            }

            if (data.itemCount >= 2) {
                itemsText.setText(data.itemCount + " " + getString(R.string.backup_description_items));
            } else {
                itemsText.setText(data.itemCount + " " + getString(R.string.backup_description_item));
            }
        }
    }

    /**
     * Handles a single-file load: a non-zero result clears backupData so restore reports no data,
     * while 0 stores the text as backupData and summarizes it.
     */
    private void showBackupData(final int result, final String content) {
        // 進捗表現を非表示にします
        progressBar.setVisibility(View.INVISIBLE);

        // コンテンツを表示します
        contentLayout.setVisibility(View.VISIBLE);

        if (result != 0) {
            // データの内容を非表示にします
            backupData = null;
            showBackupSummary(null);
            titleText.setText(getString(R.string.backup_data_non_exist));
            return;
        }

        // backupData is what the restore button and restoreBackupData use, so it must match the
        // file whose summary is displayed.
        backupData = content;

        // データをサマリ表示します
        BackupCodec codec = new BackupCodec();
        // If parseInfoText returns null, showBackupSummary blanks the summary while backupData
        // still holds the text.
        BackupCodec.BackupInfo info = codec.parseInfoText(content);
        showBackupSummary(info);
    }


    /**
     * Maps DriveSync codes to messages: 1 to 13 cover folder, file and data errors and 99 is not
     * connected; 0 and any other value fall to backup_err_none.
     */
    private static String getBackupErrorMessage(Resources resources, int code) {
        int messageId;
        switch (code) {
            case 1:
                messageId = R.string.backup_err_folder_search_error;
                break;

            case 2:
                messageId = R.string.backup_err_shopping_list_folder_not_found;
                break;

            case 3:
                messageId = R.string.backup_err_backup_folder_not_found;
                break;

            case 4:
                messageId = R.string.backup_err_shopping_list_folder_create_error;
                break;

            case 5:
                messageId = R.string.backup_err_backup_folder_create_error;
                break;

            case 6:
                messageId = R.string.backup_err_backup_file_contents_create_error;
                break;
            case 7:
                messageId = R.string.backup_err_backup_data_write_error;
                break;

            case 8:
                messageId = R.string.backup_err_backup_data_create_error;
                break;

            case 9:
                messageId = R.string.backup_err_backup_file_create_error;
                break;

            case 10:
                messageId = R.string.backup_err_backup_file_update_error;
                break;

            case 11:
                messageId = R.string.backup_err_backup_file_read_error;
                break;

            case 12:
                messageId = R.string.backup_err_backup_data_read_error;
                break;

            case 13:
                messageId = R.string.backup_err_backup_file_not_found;
                break;

            case 99:
                messageId = R.string.backup_err_not_yet_connected;
                break;

            default:
                messageId = R.string.backup_err_none;
                break;
        }

        return resources.getString(messageId);
    }

    @Override
    public void onFailure(final int code) {

        // Code 0 is treated as a completed upload: the file list is reloaded and the completion
        // message shown. Any other code clears backupData and shows its message in the title area
        // and a snackbar; 99, for example, gives the not-connected text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message;

                // エラーの場合にはデータが存在しないものとして処理します
                if (code != 0) {

                    progressBar.setVisibility(View.INVISIBLE);

                    // エラー内容を表示するため項目を表示します
                    contentLayout.setVisibility(View.VISIBLE);
                    showBackupSummary(null);

                    Resources resources = getResources();
                    message = getBackupErrorMessage(resources, code);
                    titleText.setText(message);

                    backupData = null;
                } else {
                    // アップロード成功時にはファイル一覧を取得し直します
                    uploadCurrentData();

                    // 完了メッセージを表示します
                    message = getString(R.string.backup_upload_completed);
                }
                showSnackbar(message);
            }
        });
    }

    /**
     * バックアップファイルの一覧を取得します
     */
    protected void uploadCurrentData() {
        // Starts the Drive search with this activity as listener; results then come through
        // onFilesListed. A client that is missing or disconnected is reported as code 99.
        int result;

        if (getApiClient() == null || !getApiClient().isConnected()) {
            result = 99;
        } else {
            // コンテンツを表示するようにします。
            contentLayout.setVisibility(View.VISIBLE);

            // 進捗表現を開始します
            progressBar.setVisibility(View.VISIBLE);

            DriveSync driveSync = new DriveSync(this, getApiClient());
            result = driveSync.startSearch(this);
            // A return of 0 means the search started; any other return is replaced by getState(),
            // whose code onFailure turns into a message.
            if (result == 0) {
                return;
            }
            // エラーの状態を取得します
            result = driveSync.getState();
        }

        // 処理失敗
        onFailure(result);
    }

    protected void backupToDrive() {
        // backupData is cleared first so the restore button cannot act on the previously displayed
        // file while the upload runs.
        backupData = null;

        // 進捗表現を開始します
        progressBar.setVisibility(View.VISIBLE);

        // データ作成
        BackupCodec codec = new BackupCodec();
        JSONObject json = codec.buildBackupJson(this);
        // A null JSON from buildBackupJson is reported as code 12, the backup-data read error.
        if (json == null) {
            onFailure(12);
            return;
        }

        // クラウド保存
        int result;
        if (getApiClient() == null || !getApiClient().isConnected()) {
            result = 99;
        } else {
            DriveSync driveSync = new DriveSync(this, getApiClient());
            // A 0 return means the save started with this activity as listener; onFailure treats a
            // later 0 as a completed upload and reloads the list.
            result = driveSync.startSaveJson(json, this);
            if (result == 0) {
                return;
            }
        }

        // 処理失敗
        onFailure(result);
    }

    protected void restoreBackupData() {
        final String msg;
        // Restores the text of the file currently displayed; with none loaded, the not-found
        // message goes to a toast at the end.
        if (backupData == null) {
            msg = getString(R.string.backup_restore_data_notfound);
        } else {
            // 進捗状態を表示します
            progressBar.setVisibility(View.VISIBLE);
            // The posted runnable hides the bar after one second only if it is still visible;
            // restoreFromJson runs right here and success returns early without hiding it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1000);

            // データのリストア
            BackupCodec codec = new BackupCodec();
            boolean result = codec.restoreFromJson(this, backupData);
            if (result) {
                msg = getResources().getString(R.string.backup_restore_completed);
                showSnackbar(msg);
                return;
            }
            // エラーメッセージの表示を準備します
            msg = getResources().getString(R.string.backup_restore_error);
        }

        // メッセージを表示します
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9001 matches the code passed in startSignIn and REQUEST_CODE_PICK_FILE the Drive picker.
        switch (requestCode) {
            case 9001:
                // サインイン時のコールバック処理です
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);

                if (!result.isSuccess()) {
                    // サインインに失敗している場合には進捗表示を終了します
                    progressBar.setVisibility(View.INVISIBLE);

                    // サインインエラーメッセージの表示を行います
                    Toast.makeText(this, getSignInErrorMessage(result, getResources()), Toast.LENGTH_LONG).show();
                }

                // The button was disabled in startSignIn; it is re-enabled whether sign-in
                // succeeded or not.
                signInButton.setEnabled(true);
                break;
            case REQUEST_CODE_PICK_FILE:
                // Only a confirmed pick is read; cancelling leaves pendingRestoreData null as set
                // by pickDriveFile.
                if (resultCode == RESULT_OK) {
                    // ユーザが選択した場合にはデータをロードします
                    DriveId driveId = data.getParcelableExtra("response_drive_id");
                    // The task reads the file and ends in showRestoreConfirmation, which may open
                    // the 10203 dialog.
                    new ReadDriveFileTask(this).execute(new DriveId[]{driveId});
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // ボタン選択のイベント通知
        switch (view.getId()) {
            case R.id.sign_in_button:
                startSignIn();
                break;

            case R.id.backup_button:
                // データ件数判定
                int rowCount = ShoppingStore.countAll(getApplicationContext());
                if (rowCount > 0) {
                    // アップロード確認ダイアログ表示
                    CloudBackupDialogFragment.showUpload(getSupportFragmentManager(), 10201);
                } else {
                    // 該当データ無し
                    CloudBackupDialogFragment.showUploadItemNonExist(getSupportFragmentManager(), 10206);
                }
                break;

            case R.id.restore_button:
                // リストア確認ダイアログ表示
                if (backupData == null) {
                    String msg = getString(R.string.backup_restore_data_notfound);
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                } else {
                    CloudBackupDialogFragment.showDownload(getSupportFragmentManager(), 10202);
                }
                break;
        }
    }

    // サインイン処理を開始します
    private void startSignIn() {
        // サインインボタンを無効化して、完了まで処理を行わない
        signInButton.setEnabled(false);

        // 処理中はプログレスバーを表示し、コンテンツを非表示にします
        progressBar.setVisibility(View.VISIBLE);
        // The content stays hidden during sign-in; uploadCurrentData or onFailure makes it visible
        // again.
        contentLayout.setVisibility(View.GONE);

        // Calls the base overload with 9001, the code onActivityResult handles.
        startSignIn(9001);
    }

    // サインアウトを開始します
    private void signOut2() {
        // The sign-in views are reset later in onSignOutResult, or a network-error toast comes
        // from onSignOutNotConnected.
        super.signOut();

        // コンテンツと進捗を非表示にします
        progressBar.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.GONE);
        showBackupSummary(null);
    }

    // アカウントの連携解除を行います
    private void disconnectAccount() {
        // コンテンツと進捗を非表示にします
        progressBar.setVisibility(View.INVISIBLE);
        // The views are cleared before revokeAccess; onRevokeAccessResult then resets the sign-in
        // views, or onRevokeNotConnected shows a toast.
        contentLayout.setVisibility(View.GONE);

        // 表示内容をクリアします
        showBackupSummary(null);

        // アカウントとアプリの連携を解除します
        super.revokeAccess();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // メニューを生成します
        getMenuInflater().inflate(R.menu.activity_backup, menu);
        // Kept so updateSignInViews can show or hide the import item after the menu exists.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_file_import:
                // Googleドライブファイルをダウンロードするための画面を出力します
                pickDriveFile();
                break;
            case R.id.menu_disconnect:
                disconnectAccount();
                break;
            case R.id.menu_logout:
                signOut2();
                break;
        }

        // The base handler still runs after each of these items is handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(SettingsActivity.getThemeNoActionBarRes(this));

        // コンテンツをデータバインドを使用して設定します
        ActivityBackupBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_backup);

        coordinatorLayout = binding.coordinator;
        toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 元の画面に戻ります
                finish();
            }
        });

        // メニューの初期化をOnCreateOptionsMenuでの処理用に設定しておきます
        optionsMenu = null;

        // 接続状態の表示を行います
        driveLayout = binding.contentBackup.layoutLogin;
        backupLayout = binding.contentBackup.layoutAccount;

        // 接続中のユーザ情報等や接続していない状態のメッセージ文等を表示します
        nameText = binding.contentBackup.nameText;
        // emailText is the titleText view of contentBackup, a different view from
        // contentSettings.titleText used for the summary.
        emailText = binding.contentBackup.titleText;
        // label2 and titleLabel are the same bound view.
        TextView label2 = binding.contentBackup.contentLogin.titleLabel;
        TextView deviceNameText = binding.contentBackup.contentLogin.deviceNameText;
        progressBar = binding.contentBackup.progressBar;
        contentLayout = binding.contentBackup.contentSettings.contentLayout;

        // データの概要を出力します
        titleText = binding.contentBackup.contentSettings.titleText;
        pagesText = binding.contentBackup.contentSettings.pagesText;
        itemsText = binding.contentBackup.contentSettings.itemsText;

        // ファイルが選択されていない場合、選択されている場合のレイアウトを設定します
        emptyFileLayout = binding.contentBackup.contentLogin.emptyFileLayout;
        fileSelectLayout = binding.contentBackup.contentAccount.rootLayout;

        // ラベルです（Timestamp or File Name）
        titleLabel = binding.contentBackup.contentLogin.titleLabel;
        fileNameText = binding.contentBackup.contentAccount.selectableRootFolderName;

        // スピナーの設定を行います
        fileSpinner = binding.contentBackup.contentAccount.ownerFolderSpinner;

        // バックアップボタン
        backupButton = binding.contentBackup.primaryButton;
        backupButton.setOnClickListener(this);

        // リストアボタン
        restoreButton = binding.contentBackup.secondaryButton;
        restoreButton.setOnClickListener(this);

        // バックアップヘルプボタン
        backupHelpButton = binding.contentBackup.iconImage;
        backupHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getResources().getString(R.string.backup_info_backup_help_title);
                String message = getResources().getString(R.string.backup_info_backup_help_details);
                String button = getResources().getString(R.string.alert_dialog_close);
                // Help dialogs use codes 10204 and 10205 and a single close button; their
                // callbacks do nothing.
                HtmlFormatDialogFragment.show(getSupportFragmentManager(), 10204, title, message, button, null);
            }
        });

        // リストアヘルプボタン
        restoreHelpButton = binding.contentBackup.logoImage;
        restoreHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getResources().getString(R.string.backup_info_restore_help_title);
                String message = getResources().getString(R.string.backup_info_restore_help_details);
                String button = getResources().getString(R.string.alert_dialog_close);
                HtmlFormatDialogFragment.show(getSupportFragmentManager(), 10205, title, message, button, null);
            }
        });

        // 接続中のアカウント情報をクリアした状態に設定します
        nameText.setText(getString(R.string.google_drive));
        emailText.setText("");

        // ラベルと端末名を表示します
        label2.setText(EncodedStrings.decodeFirst());
        // The device name shown here is also the fallback label for spinner row 0 in
        // populateFileSpinner.
        deviceNameText.setText(DeviceInfo.getDeviceName());

        // コンテンツ部分の表示を停止します
        contentLayout.setVisibility(View.GONE);

        // サマリ情報をクリアします
        showBackupSummary(null);

        // Reset so a new activity instance starts with no dialog and no deferred listing.
        progressDialog = null;

        pendingUpload = false;

        // サインインボタンを設定します
        signInButton = binding.contentBackup.googleSignInButton;
        signInButton.setOnClickListener(this);
        signInButton.setSize(SignInButton.SIZE_WIDE);
    }

    @Override
    public void onStart() {
        // Re-enabled on each start, undoing the disable from startSignIn if no result arrived
        // before.
        super.onStart();

        // サインインボタンを有効にしておきます
        signInButton.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Googleアカウントのサイレントログインが完了した場合に発生します
     */
    @Override
    protected void onSilentSignInSuccess(GoogleSignInResult result) {
        // プログレスダイアログを閉じます
        hideProgressDialog();

        // Takes the same path as an interactive sign-in, so a silent sign-in also lists or defers
        // the Drive files.
        handleSignInResult(result);
    }

    /**
     * 未接続でサインアウトしようとした場合に呼び出されます
     *
     * @param errorCode 発生したエラーを識別します
     */
    @Override
    protected void onSignOutNotConnected(int errorCode) {
        // Both not-connected cases, sign-out and revoke, show the same network-error text.
        Resources resources = getResources();
        String msg = resources.getString(R.string.backup_network_error);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * リヴォークが未接続で発生しました
     */
    @Override
    protected void onRevokeNotConnected(int errorCode) {
        Resources resources = getResources();
        String msg = resources.getString(R.string.backup_network_error);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    /**
     *  結果を受け取りました
     */
    @Override
    protected void onRevokeAccessResult(com.google.android.gms.common.api.Status status) {
        // A null status leaves the views unchanged; any non-null status, successful or not, resets
        // them to the signed-out state.
        if (status != null) {
            // コントロールを未接続で初期化します
            updateSignInViews(false);
        }
    }
}
