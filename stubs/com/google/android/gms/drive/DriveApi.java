// Stand-in for the Drive API entry com.google.android.gms.drive.DriveApi (reached as
// Drive.DriveApi). The real Drive API needs the Play services app and Google's servers, which no
// machine here has. This stand-in keeps files and folders with their metadata in a folder on this
// machine (see LocalDriveStore): contents are really written and read back.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class DriveApi
{
    DriveApi()
    {
    }

    /**
     * New, empty contents open for writing; DriveFolder.createFile stores them as a new file.
     */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client)
    {
        LocalDriveStore store = LocalDriveStore.of(client);
        try {
            DriveContents contents = new DriveContents(store, null, DriveFile.MODE_WRITE_ONLY,
                    store.newTempFile());
            return new PendingResult<>(new DriveContentsResult(new Status(CommonStatusCodes.SUCCESS), contents));
        } catch (IOException e) {
            return new PendingResult<>(new DriveContentsResult(new Status(CommonStatusCodes.INTERNAL_ERROR), null));
        }
    }

    /**
     * The top folder, made on first use.
     */
    public DriveFolder getRootFolder(GoogleApiClient client)
    {
        LocalDriveStore store = LocalDriveStore.of(client);
        try {
            return new DriveFolder(store.rootId());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public OpenFileActivityBuilder newOpenFileActivityBuilder()
    {
        return new OpenFileActivityBuilder();
    }

    public static final class DriveContentsResult implements Result
    {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents)
        {
            this.status = status;
            this.contents = contents;
        }

        @Override
        public Status getStatus()
        {
            return status;
        }

        public DriveContents getDriveContents()
        {
            return contents;
        }
    }

    public static final class MetadataBufferResult implements Result
    {
        private final Status status;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer)
        {
            this.status = status;
            this.buffer = buffer;
        }

        @Override
        public Status getStatus()
        {
            return status;
        }

        public MetadataBuffer getMetadataBuffer()
        {
            return buffer;
        }
    }
}
