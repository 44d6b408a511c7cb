// Stand-in for the Drive API type com.google.android.gms.drive.DriveFolder: a folder of the Drive
// stand-in (see LocalDriveStore). Queries really filter its children by the query's fields.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DriveFolder extends DriveResource
{
    DriveFolder(DriveId driveId)
    {
        super(driveId);
    }

    /**
     * The children that match every filter of the query. Fails with INTERNAL_ERROR when this
     * folder is gone.
     */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query)
    {
        LocalDriveStore store = LocalDriveStore.of(client);
        try {
            Metadata self = store.metadata(driveId);
            if (self == null || !self.isFolder()) {
                return new PendingResult<>(new DriveApi.MetadataBufferResult(
                        new Status(CommonStatusCodes.INTERNAL_ERROR), null));
            }
            List<Metadata> matches = new ArrayList<>();
            for (Metadata m : store.list(driveId)) {
                if (query.matches(m)) {
                    matches.add(m);
                }
            }
            return new PendingResult<>(new DriveApi.MetadataBufferResult(
                    new Status(CommonStatusCodes.SUCCESS), new MetadataBuffer(matches)));
        } catch (IOException e) {
            return new PendingResult<>(new DriveApi.MetadataBufferResult(
                    new Status(CommonStatusCodes.INTERNAL_ERROR), null));
        }
    }

    /**
     * Creates a file in this folder holding what was written to the contents, which are closed
     * by this.
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
                                                     DriveContents contents)
    {
        LocalDriveStore store = LocalDriveStore.of(client);
        Status status;
        try {
            store.create(driveId, changeSet, false, contents.takeWritten());
            status = new Status(CommonStatusCodes.SUCCESS);
        } catch (IOException e) {
            contents.close();
            status = new Status(CommonStatusCodes.INTERNAL_ERROR);
        }
        return new PendingResult<>(new DriveFileResult(status));
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet)
    {
        LocalDriveStore store = LocalDriveStore.of(client);
        try {
            DriveId id = store.create(driveId, changeSet, true, null);
            return new PendingResult<>(new DriveFolderResult(
                    new Status(CommonStatusCodes.SUCCESS), new DriveFolder(id)));
        } catch (IOException e) {
            return new PendingResult<>(new DriveFolderResult(
                    new Status(CommonStatusCodes.INTERNAL_ERROR), null));
        }
    }

    public static final class DriveFileResult implements Result
    {
        private final Status status;

        DriveFileResult(Status status)
        {
            this.status = status;
        }

        @Override
        public Status getStatus()
        {
            return status;
        }
    }

    public static final class DriveFolderResult implements Result
    {
        private final Status status;
        private final DriveFolder folder;

        DriveFolderResult(Status status, DriveFolder folder)
        {
            this.status = status;
            this.folder = folder;
        }

        @Override
        public Status getStatus()
        {
            return status;
        }

        public DriveFolder getDriveFolder()
        {
            return folder;
        }
    }
}
