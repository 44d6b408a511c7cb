package jp.co.zalsario.shoppinglist.core2;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import jp.co.zalsario.shoppinglist.core2.data.StringTable;

/**
 * The app's Android backup agent. It backs up the database file and the default shared
 * preferences. Every database access in the app synchronizes on backupLock, and so do backup and
 * restore here, so the file is never copied while a store call is writing it. Writers call
 * BackupManager.dataChanged() after their change.
 */
public class MyBackupAgent extends BackupAgentHelper {

    public static final Object backupLock = new Object();

    private static final String DATABASE_KEY = "database";
    private static final String PREFERENCES_KEY = "preferences";

    @Override
    public void onCreate() {
        // FileBackupHelper takes paths relative to getFilesDir(); the database lies beside it.
        addHelper(DATABASE_KEY, new FileBackupHelper(this, "../databases/" + StringTable.getString(0)));
        addHelper(PREFERENCES_KEY, new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences"));
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
            throws IOException {
        synchronized (backupLock) {
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
            throws IOException {
        synchronized (backupLock) {
            super.onRestore(data, appVersionCode, newState);
        }
    }
}
