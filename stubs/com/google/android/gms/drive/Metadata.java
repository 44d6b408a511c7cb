// Stand-in for the Drive API class com.google.android.gms.drive.Metadata: the metadata of one
// file or folder of the Drive stand-in, as read from LocalDriveStore.
package com.google.android.gms.drive;

import java.util.Date;

public class Metadata
{
    private final DriveId driveId;
    private final String title;
    private final String mimeType;
    private final boolean folder;
    private final boolean trashed;
    private final Date modifiedDate;

    Metadata(DriveId driveId, String title, String mimeType, boolean folder, boolean trashed,
             Date modifiedDate)
    {
        this.driveId = driveId;
        this.title = title;
        this.mimeType = mimeType;
        this.folder = folder;
        this.trashed = trashed;
        this.modifiedDate = modifiedDate;
    }

    public DriveId getDriveId()
    {
        return driveId;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Null when none was set. Read by the MIME_TYPE query field.
     */
    public String getMimeType()
    {
        return mimeType;
    }

    public boolean isFolder()
    {
        return folder;
    }

    public boolean isTrashed()
    {
        return trashed;
    }

    public Date getModifiedDate()
    {
        return modifiedDate;
    }
}
