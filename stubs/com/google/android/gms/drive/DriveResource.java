// Stand-in for the Drive API type com.google.android.gms.drive.DriveResource: a file or folder of
// the Drive stand-in (see LocalDriveStore), with its id and metadata.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public abstract class DriveResource
{
    final DriveId driveId;

    DriveResource(DriveId driveId)
    {
        this.driveId = driveId;
    }

    public DriveId getDriveId()
    {
        return driveId;
    }

    /**
     * Fails with INTERNAL_ERROR when the entry is gone or cannot be read.
     */
    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client)
    {
        LocalDriveStore store = LocalDriveStore.of(client);
        Metadata metadata;
        try {
            metadata = store.metadata(driveId);
        } catch (IOException e) {
            metadata = null;
        }
        Status status = new Status(metadata != null ? CommonStatusCodes.SUCCESS : CommonStatusCodes.INTERNAL_ERROR);
        return new PendingResult<>(new MetadataResult(status, metadata));
    }

    public static final class MetadataResult implements Result
    {
        private final Status status;
        private final Metadata metadata;

        MetadataResult(Status status, Metadata metadata)
        {
            this.status = status;
            this.metadata = metadata;
        }

        @Override
        public Status getStatus()
        {
            return status;
        }

        public Metadata getMetadata()
        {
            return metadata;
        }
    }
}
