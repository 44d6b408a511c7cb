// Stand-in for the Drive API type com.google.android.gms.drive.DriveContents: the opened contents
// of a file of the Drive stand-in (see LocalDriveStore). Read-only contents read the stored file;
// write-only contents are written to a temporary file that commit() (or DriveFolder.createFile,
// for new contents) moves into the store, and discard() drops.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents
{
    private final LocalDriveStore store;
    private final DriveId driveId;
    private final int mode;
    private final File written;
    private InputStream in;
    private OutputStream out;
    private boolean closed;

    /**
     * driveId is null for new contents, which have no file yet; written is the temporary file of
     * write-only contents.
     */
    DriveContents(LocalDriveStore store, DriveId driveId, int mode, File written)
    {
        this.store = store;
        this.driveId = driveId;
        this.mode = mode;
        this.written = written;
    }

    public InputStream getInputStream()
    {
        if (closed || mode != DriveFile.MODE_READ_ONLY) {
            throw new IllegalStateException("The contents are closed or not open for reading.");
        }
        if (in == null) {
            try {
                in = new FileInputStream(store.contentFile(driveId));
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return in;
    }

    public OutputStream getOutputStream()
    {
        if (closed || mode != DriveFile.MODE_WRITE_ONLY) {
            throw new IllegalStateException("The contents are closed or not open for writing.");
        }
        if (out == null) {
            try {
                out = new FileOutputStream(written);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /**
     * Stores what was written as the file's new contents and applies the change set, which may be
     * null. The contents are closed afterwards.
     */
    public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet)
    {
        LocalDriveStore.of(client);
        if (driveId == null) {
            throw new IllegalStateException("New contents are stored with DriveFolder.createFile.");
        }
        Status status;
        try {
            store.replace(driveId, takeWritten(), changeSet);
            status = new Status(CommonStatusCodes.SUCCESS);
        } catch (IOException e) {
            close();
            status = new Status(CommonStatusCodes.INTERNAL_ERROR);
        }
        return new PendingResult<>(status);
    }

    public void discard(GoogleApiClient client)
    {
        close();
    }

    /**
     * Closes the output and hands over the written file; the contents are closed afterwards.
     */
    File takeWritten() throws IOException
    {
        if (closed || mode != DriveFile.MODE_WRITE_ONLY) {
            throw new IllegalStateException("The contents are closed or not open for writing.");
        }
        if (out != null) {
            out.close();
        }
        closed = true;
        return written;
    }

    void close()
    {
        closed = true;
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            // nothing more to release
        }
        if (written != null) {
            written.delete();
        }
    }
}
