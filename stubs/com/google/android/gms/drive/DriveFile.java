// Stand-in for the Drive API type com.google.android.gms.drive.DriveFile: a file of the Drive
// stand-in (see LocalDriveStore) whose contents open for reading or for writing.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public class DriveFile extends DriveResource
{
    public static final int MODE_READ_ONLY = 268435456;
    public static final int MODE_WRITE_ONLY = 536870912;

    /**
     * Told of download progress; the stand-in's files are local, so it is never called.
     */
    public interface DownloadProgressListener
    {
    }

    DriveFile(DriveId driveId)
    {
        super(driveId);
    }

    /**
     * Opens the contents in MODE_READ_ONLY or MODE_WRITE_ONLY. Fails with INTERNAL_ERROR when
     * there is no such file.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                                                          DownloadProgressListener listener)
    {
        if (mode != MODE_READ_ONLY && mode != MODE_WRITE_ONLY) {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
        LocalDriveStore store = LocalDriveStore.of(client);
        DriveContents contents = null;
        try {
            Metadata metadata = store.metadata(driveId);
            if (metadata != null && !metadata.isFolder()) {
                contents = new DriveContents(store, driveId, mode,
                        mode == MODE_WRITE_ONLY ? store.newTempFile() : null);
            }
        } catch (IOException e) {
            contents = null;
        }
        Status status = new Status(contents != null ? CommonStatusCodes.SUCCESS : CommonStatusCodes.INTERNAL_ERROR);
        return new PendingResult<>(new DriveApi.DriveContentsResult(status, contents));
    }
}
