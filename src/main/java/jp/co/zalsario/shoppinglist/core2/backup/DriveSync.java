package jp.co.zalsario.shoppinglist.core2.backup;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class DriveSync {

    /**
     * Holds the key that is written into the data file's metadata on save and used as a query
     * filter when searching.
     */
    static class KeyHolder
    {
        // encoded string set on and searched for in data file metadata.
        private static final byte encodedKey[] = {
                (byte)0xb1,(byte)0xab,(byte)0x87,(byte)0x9b,0x71,0x13,(byte)0xb1,(byte)0x9f,(byte)0xac,(byte)0xa0
        };
        static final String getKey() {return XorStrings.decode(encodedKey);}
    }

    // Google API client interface.
    private final GoogleApiClient client;

    // interface to tell completion via PostExecute.
    private SyncListener listener;

    private final Context context;
    /**
     * Result code of the last step, also given to the listener. 0 is success; 1 is an API failure,
     * 2 means no root folder, 3 no data folder or file, 4 to 10 are save failures, 11 a read
     * failure, 13 a listing without the primary folder, and 99 a query that threw
     * IllegalStateException.
     */
    private int state;

    // Requested operation.
    private int mode;
    // folder to create the data file in.
    private DriveFolder appFolder;
    // data file name to be searched.
    private String title;
    // JSON data to be saved.
    private JSONObject contents;
    // empty JSON object set up by the read operations.
    private JSONObject readContents;
    // data folder being searched.
    private DriveFolder folder;

    private DriveId rootId;
    private ArrayList<DriveId> matchedIds = new ArrayList<>();
    // result list for mode =3 (folder listing).
    private ArrayList<FileEntry> resultList;

    /**
     * One folder from a search listing.
     */
    public static class FileEntry {
        public String name;
        public boolean isPrimary;   // true if the folder name equals DeviceInfo.getDeviceName().
        public String resourceId;   // encoded DriveId string.

        public FileEntry(String name, boolean isPrimary, String resourceId) {
            this.name = name;
            this.isPrimary = isPrimary;
            this.resourceId = resourceId;
        }
    }

    /**
     * Save mode reports through onFailure, read mode through onContentsLoaded, and search mode
     * through onFilesListed.
     */
    public interface SyncListener {
        void onContentsLoaded(int resultCode, String contents);
        void onFilesListed(int resultCode, List<FileEntry> list, FileEntry primary);
        void onFailure(int resultCode);
    }

    // Callback for the app root folder query.
    private final ResultCallback<DriveApi.MetadataBufferResult> onAppFolderFound = new ResultCallback<DriveApi.MetadataBufferResult>() {
        @Override
        public void onResult(DriveApi.MetadataBufferResult result) {
            if (!result.getStatus().isSuccess()) {
                state = 1;
                // Each mode is told through its own listener method with code 1.
                switch (mode) {
                    case 0: listener.onFailure(1);       break;
                    case 2: listener.onContentsLoaded(1, null); break;
                    case 3: listener.onFilesListed(1, null, null); break;
                }
                return;
            }

            MetadataBuffer buffer = result.getMetadataBuffer();
            if (buffer != null) {
                try {
                    for (Metadata meta : buffer) {
                        // get the app root folder.
                        if (meta.isFolder() && meta.getTitle().equals(EncodedStrings.decodeFirst())) {
                            listFolder(meta.getDriveId());
                            return;
                        }
                    }
                }
                finally {
                    // Released in finally so the early return after listFolder also frees the
                    // buffer.
                    buffer.release();
                }
            }
            switch (mode) {
            // Save mode builds the whole chain: the root folder here, the data folder in
            // onFileCreated, and the data file in onFileCreatedInFolder.
            case 0:
                // no root folder yet: create it.
                createFile(EncodedStrings.decodeFirst());
                break;
            case 2:
                state = 2;
                listener.onContentsLoaded(state, null);
                break;
            case 3:
                state = 2;
                listener.onFilesListed(state, null, null);
                break;
            }
        }
    };

    // Callback for folder list operation.
    private final ResultCallback<DriveApi.MetadataBufferResult> onFileQueried = new ResultCallback<DriveApi.MetadataBufferResult>() {
        @Override
        public void onResult(DriveApi.MetadataBufferResult res)
        {
            FileEntry m_primary = null;             // primary data folder.

            if (!res.getStatus().isSuccess()) {
                state = 1;
                if (mode == 2) {
                    listener.onContentsLoaded(state, null);
                }
                else if (mode == 0) {
                    listener.onFailure(state);
                }
                else if (mode == 3) {
                    listener.onFilesListed(state, null, null);
                }
                return;
            }
            MetadataBuffer buffer = res.getMetadataBuffer();
            if (buffer != null) {
                try {
                    if (mode == 3) {
                        // collect all sub folders.

                        for (Metadata meta : buffer) {
                            if (meta.isFolder()) {
                                String name = meta.getTitle();
                                // The folder named after this device is the primary one. It is
                                // held apart and never added to resultList.
                                if (name.equals(DeviceInfo.getDeviceName())) {
                                    // keep primary folder entry.
                                    m_primary = new FileEntry(name, true, meta.getDriveId().encodeToString());
                                }
                                else {
                                    resultList.add(
                                            new FileEntry(name, false, meta.getDriveId().encodeToString()));
                                }
                            }
                        }
                    }
                    else {
                        // get the data folder.
                        for (Metadata meta : buffer) {
                            if (meta.isFolder() && meta.getTitle().equals(DeviceInfo.getDeviceName())) {
                                findFileByTitle(meta.getDriveId(), title);
                                return;
                            }
                        }
                    }
                }
                finally {
                    buffer.release();
                }
            }
            switch (mode) {
            case 0:
                // no data folder yet.
                createFileInFolder(rootId);
                break;
            case 2:
                state = 3;
                listener.onContentsLoaded(state, null);
                break;
            case 3:
                if (m_primary == null) {
                    // No folder matched the device name; the other folders are still passed on,
                    // with a null primary.
                    state = 13;
                    listener.onFilesListed(state, resultList, null);
                }
                else {
                    state = 0;
                    listener.onFilesListed(state, resultList, m_primary);
                }
                break;
            }
        }
    };

    // Callback for the data file query.
    private final ResultCallback<DriveApi.MetadataBufferResult> onFileListed = new ResultCallback<DriveApi.MetadataBufferResult>() {
        @Override
        public void onResult(DriveApi.MetadataBufferResult result) {
            if (!result.getStatus().isSuccess()) {
                // error from API.
                switch (mode) {
                case 0:
                    state = 1;
                    listener.onFailure(1);
                    break;
                case 2:
                case 3:
                    state = 1;
                    listener.onContentsLoaded(1, null);
                    break;
                }
                return;
            }

            matchedIds.clear();
            MetadataBuffer buffer = result.getMetadataBuffer();
            if (buffer != null) {
                for (Metadata meta : buffer) {
                    // Folders and trashed entries are skipped, and only the rest count as
                    // matches.
                    if (meta.isFolder() || meta.isTrashed())
                        continue;

                    DriveId id = meta.getDriveId();

                    // keep DriveId of data file with matching title.
                    switch (mode) {
                    case 0:
                    case 2:
                    case 3:
                        matchedIds.add(id);
                        break;
                    }
                }
                buffer.release();
            }
            if (matchedIds.size() == 0) {
                // no file matched.
                if (mode == 0) {
                    openContents(folder);
                }
                else {
                    state = 3;
                    listener.onContentsLoaded(3, null);
                }
            } else {
                if (mode == 0) {
                    // overwrite the first matching file.
                    saveContents(context, matchedIds.get(0).asDriveFile());
                }
                else {
                    // There exists a matching file already for mode=2(read).
                    new ReadFileTask(context).execute(new DriveId[]{matchedIds.get(0)});
                }
            }
        }
    };

    // Callback for root folder creation.
    private final ResultCallback<DriveFolder.DriveFolderResult> onFileCreated = new ResultCallback<DriveFolder.DriveFolderResult>() {
        @Override
        public void onResult(DriveFolder.DriveFolderResult result) {
            if (!result.getStatus().isSuccess()) {
                // failed to create folder.
                if (mode == 0) {
                    state = 4;
                    listener.onFailure(state);
                }
                return;
            }

            // App's root folder is created. Now create a data folder
            DriveId root = result.getDriveFolder().getDriveId();
            createFileInFolder(root);
        }
    };

    // Callback for create on data folder inside the application root directory.
    private final ResultCallback<DriveFolder.DriveFolderResult> onFileCreatedInFolder = new ResultCallback<DriveFolder.DriveFolderResult>() {
        @Override
        public void onResult(DriveFolder.DriveFolderResult result)
        {
            if (!result.getStatus().isSuccess()) {
                // failed to create folder.
                if (mode == 0) {
                    state = 5;
                    listener.onFailure(state);
                }
                return;
            }

            // Data folder is created. Create the data file in it.
            openContents(result.getDriveFolder());
        }
    };

    // Callback for new contents operation.
    private final ResultCallback<DriveApi.DriveContentsResult> onContentsOpened = new ResultCallback<DriveApi.DriveContentsResult>() {
        @Override
        public void onResult(DriveApi.DriveContentsResult result) {
            if (!result.getStatus().isSuccess()) {
                if (mode == 0) {
                    state = 6;
                    listener.onFailure(state);
                }
                // failed to get drive contents.
                return;
            }
            // The contents are now available for modification.
            final DriveContents driveContents = result.getDriveContents();

            // Write the JSON data in a background thread.
            new Thread() {
                // This runs on its own thread, so failure codes 7 and 8 reach the listener from
                // that thread.
                @Override
                public void run() {
                    // make OutputStreamWriter for the file.
                    OutputStream os = driveContents.getOutputStream();
                    Writer w = new OutputStreamWriter(os);

                    try {
                        // write json in string.
                        w.write(contents.toString(1));
                        // Closing the writer pushes its buffered characters into os before the
                        // change set is applied; without it the new file could be committed short
                        // or empty.
                        w.close();
                    } catch (IOException e) {
                        // IOException while appending to the output stream.
                        driveContents.discard(client);
                        if (mode == 0) {
                            state = 7;
                            listener.onFailure(state);
                        }
                        return;
                    } catch (JSONException e) {
                        driveContents.discard(client);
                        if (mode == 0) {
                            // error by writing json.
                            state = 8;
                            listener.onFailure(state);
                        }
                        return;
                    }

                    // update metadata name too.
                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                            .setTitle(title).setMimeType(KeyHolder.getKey())
                            .build();

                    // create a file in selected folder
                    appFolder.createFile(client, changeSet, driveContents)
                            .setResultCallback(onContentsCommitted);
                }
            }.start();
        }
    };

    // Callback for file creation with the written contents.
    private final ResultCallback<DriveFolder.DriveFileResult> onContentsCommitted = new ResultCallback<DriveFolder.DriveFileResult>() {
        @Override
        public void onResult(DriveFolder.DriveFileResult result) {
            if (!result.getStatus().isSuccess()) {
                if (mode == 0) {
                    // changes were not committed.
                    state = 9;
                    listener.onFailure(state);
                }
                return;
            }
            // Save mode reports success through onFailure with code 0, so listeners must treat 0
            // as completion.
            if (mode == 0) {
                // report completion.
                listener.onFailure(0);
            }
        }
    };

    /**
     * constructor.
     */
    public DriveSync(Context context, GoogleApiClient client)
    {
        this.context = context;
        this.client = client;
        this.state = 0;
    }

    /**
     * Query the children of the app's root folder.
     * @param rootId root folder id of the app
     */
    private void listFolder(DriveId rootId) {
        // Kept so onFileQueried can create the data folder under this root when save mode finds
        // none.
        this.rootId = rootId;

        Query q;
        if (mode == 3) {
            // get metadata of all children that are not trashed.
            q = new Query.Builder()
                    .addFilter(Filters.eq(SearchableField.TRASHED, false))
                    .build();
        }
        else {
            // look for data folder by its name.
            q = new Query.Builder()
                    .addFilter(Filters.and(Filters.eq(SearchableField.TITLE, DeviceInfo.getDeviceName())
                            , Filters.eq(SearchableField.TRASHED, false)))
                    .build();
        }
        DriveFolder folder = rootId.asDriveFolder();
        folder.queryChildren(client, q).setResultCallback(onFileQueried);
    }

    /**
     * Find a file under a folder by its title(data file name).
     * @param rootId drive id of the folder to search in.
     * @param theTitle data file name of shopping list file.
     */
    private void findFileByTitle(DriveId rootId, String theTitle)
    {
        // list contents of data folder to find a file with matching title.
        folder = rootId.asDriveFolder();

        // The key filter only matches files that got KeyHolder.getKey() in their change set when
        // they were created, so both places must use the same key.
        Query q =
                new Query.Builder()
                .addFilter(Filters.and(Filters.eq(SearchableField.MIME_TYPE, KeyHolder.getKey())
                        , Filters.eq(SearchableField.TITLE, theTitle)
                        , Filters.eq(SearchableField.TRASHED, false)))
                .build();

        folder.queryChildren(client, q)
                .setResultCallback(onFileListed);
    }

    /**
     * Invoke API to get new drive contents; the data file is then created in the given folder.
     */
    private void openContents(DriveFolder appFolder) {
        // Kept so onContentsOpened creates the file in this folder, which is the data folder found
        // or just created.
        this.appFolder = appFolder;
        Drive.DriveApi.newDriveContents(client)
                .setResultCallback(onContentsOpened);
    }

    /**
     * Create the app's root folder with the given name.
     */
    private void createFile(String rootName) {
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(rootName)
                .build();
        Drive.DriveApi.getRootFolder(client).createFolder(client, changeSet)
                .setResultCallback(onFileCreated);
    }

    /**
     * Invoke query to find the app's root folder.
     * @return 0: succeeded. Otherwise return code.
     */
    private int findAppFolder()
    {
        PendingResult<DriveApi.MetadataBufferResult> pending;
        try {
            // search the app's root folder.
            Query q =
                    new Query.Builder()
                            .addFilter(Filters.and(Filters.eq(SearchableField.TITLE, EncodedStrings.decodeFirst())
                                    , Filters.eq(SearchableField.TRASHED, false)))
                            .build();
            pending = Drive.DriveApi.getRootFolder(client).queryChildren(client, q);
        }
        catch (IllegalStateException e)
        {
            // No query is sent and no callback follows; the caller learns of the failure only from
            // this return value.
            state = 99;
            return state;
        }
        pending.setResultCallback(onAppFolderFound);
        return 0;
    }

    /**
     * Create a data folder named by DeviceInfo.getDeviceName() inside specified folder.
     * Callback onFileCreatedInFolder will be called when the API completes creating
     * the new folder.
     * @param folder    DriveId of folder to create the data folder under.
     */
    private void createFileInFolder(DriveId folder) {
        DriveFolder folderId = folder.asDriveFolder();
        MetadataChangeSet labelSet = new MetadataChangeSet.Builder()
                .setTitle(DeviceInfo.getDeviceName())
                .build();

        folderId.createFolder(client, labelSet)
                .setResultCallback(onFileCreatedInFolder);
    }

    public int getState() {return state;}
    /**
     * Search for the app's root folder and read the data file of the data folder.
     * @param l listener for completion of this asynchronous operation.
     * @return 0 when API call succeeded, otherwise error.
     */
    public int startCreate(SyncListener l) {
        // One instance runs one operation at a time. listener, mode and title are shared fields,
        // so starting another operation while callbacks are pending overwrites them.
        listener = l;
        state = 0;
        mode = 2;   // read mode

        // find the data file in sub folder.
        title = EncodedStrings.decodeThird();
        readContents = new JSONObject();

        return findAppFolder();
    }

    /**
     * Search for the app's root folder and write data to its json contents.
     * @param obj json object to be written to a file.
     * @param l listener for completion of this asynchronous operation.
     * @return 0 when API call succeeded, otherwise error.
     */
    public int startSaveJson(JSONObject obj, SyncListener l) {
        listener = l;
        state = 0;
        mode = 0;   // save mode

        // save to the data file in sub folder.
        // create one if not exists yet.
        title = EncodedStrings.decodeThird();
        contents = obj;

        return findAppFolder();
    }

    /**
     * Invoke task to write DriveFile contents by json formatted phrase.
     * @param c
     * @param driveFile
     */
    public void saveContents(Context c, DriveFile driveFile) {
        new WriteJsonTask(c).execute(new DriveFile[]{driveFile});
    }

    /**
     * Search the data file in the specified folder and read its contents. Be notified at call back
     * onContentsLoaded().
     * @param driveIdEncoded encoded DriveId string.
     * @param l listener for completion of this asynchronous operation.
     */
    public void startOpen(String driveIdEncoded, SyncListener l) {
        // Unlike the other starters, this goes straight to the data-file query in the given
        // folder, with no root or data folder lookup and no return code.
        listener = l;
        state = 0;
        mode = 2;   // read mode

        // find the data file in the folder of specified id.
        title = EncodedStrings.decodeThird();
        readContents = new JSONObject();

        // browse the specified folder by DriveId.
        findFileByTitle(DriveId.decodeFromString(driveIdEncoded), title);
    }

    /**
     * Search for the app's root folder and list all data folders under it.
     * The folder title and encoded DriveId are returned.
     * @param l listener for completion of this asynchronous operation.
     * @return 0 when API call succeeded, otherwise error.
     */
    public int startSearch(SyncListener l) {
        listener = l;
        state = 0;
        mode = 3;   // search mode

        // Search mode lists folders only, so this title is not used by that path.
        title = EncodedStrings.decodeThird();
        resultList = new ArrayList<>();
        return findAppFolder();
    }

    /**
     * Overwrites an existing data file in a background task and reports the result to the listener
     * in save mode.
     */
    public class WriteJsonTask extends DriveAsyncTask {
        public WriteJsonTask(Context context) {
            super(context);
        }

        protected Boolean writeJsonContents(DriveFile... args) {
            // Only the first argument is written.
            DriveFile file = args[0];
            DriveContents driveContents = null;
            try {
                // open in write only mode.
                DriveApi.DriveContentsResult r =
                        file.open(getDriveClient(), 536870912, null).await();

                if (!r.getStatus().isSuccess())
                    return false;

                driveContents = r.getDriveContents();
                // write the JSON to openned file.
                driveContents.getOutputStream().write(contents.toString(1).getBytes());
                return driveContents.commit(getDriveClient(), null).await().getStatus().isSuccess();
            } catch (IOException e) {
                // An exception before the contents were obtained returns here without discarding
                // anything. Later failures fall through to the discard below.
                if (driveContents == null)
                    return false;
            } catch (JSONException e) {
                if (driveContents == null)
                    return false;
            }
            // discard the contents that could not be written.
            driveContents.discard(getDriveClient());
            return false;
        }

        @Override
        protected Object doInDrive(Object[] args) {
            return writeJsonContents((DriveFile[])args);
        }

        protected void onWriteDone(Boolean success) {
            if (!success) {
                // data write result to json failed.
                if (mode == 0) {
                    state = 10;
                    listener.onFailure(state);
                }
                return;
            }
            if (mode == 0) {
                listener.onFailure(0);
            }
        }

        @Override
        protected void onPostExecute(Object res) {
            onWriteDone((Boolean) res);
        }
    }

    /**
     * Reads a matched data file in a background task and hands its text to the listener.
     */
    private final class ReadFileTask extends DriveAsyncTask {
        public ReadFileTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInDrive(Object[] args) {
            return readFileContents((DriveId[])args);
        }

        protected String readFileContents(DriveId... args) {
            // Only the first id is read.
            DriveFile file = args[0].asDriveFile();

            // open in read only mode.
            DriveApi.DriveContentsResult r = file.open(getDriveClient(), 268435456, null).await();

            boolean err = true;
            String text = null;
            if (r.getStatus().isSuccess()) {
                err = false;
                DriveContents driveContents = r.getDriveContents();

                // app is authorized to read, and can now read the file contents.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(driveContents.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    // readLine drops line ends, so the indented JSON comes back joined on one
                    // line. It still parses, because JSONObject writes newlines inside string
                    // values as escapes and the breaks it adds sit only between tokens.
                    text = builder.toString();
                } catch (IOException e) {
                    err = true;
                }
                driveContents.discard(getDriveClient());
            }
            // Every failure, including an IOException partway through reading, returns null, which
            // handleContents reports as 11. An empty file returns an empty string with code 0.
            return err ? null : text;
        }

        protected void handleContents(String contents) {
            super.onPostExecute(contents);
            if (contents == null) {
                // file could not be read.
                state = 11;
                listener.onContentsLoaded(state, null);
            } else {
                listener.onContentsLoaded(0, contents);
            }
        }

        @Override
        protected void onPostExecute(Object res) {
            handleContents((String)res);
        }
    }
}
