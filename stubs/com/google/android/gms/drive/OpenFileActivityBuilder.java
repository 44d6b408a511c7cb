// Stand-in for the Drive API class com.google.android.gms.drive.OpenFileActivityBuilder: makes the
// IntentSender of a screen where the user picks a file of the Drive stand-in. The picked file's
// DriveId comes back in the result extra "response_drive_id" (see OpenFileActivity).
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiClient;

public class OpenFileActivityBuilder
{
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    private String[] mimeTypes;

    OpenFileActivityBuilder()
    {
    }

    /**
     * Only files of these MIME types are offered; without it, every file is.
     */
    public OpenFileActivityBuilder setMimeType(String[] mimeTypes)
    {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public IntentSender build(GoogleApiClient client)
    {
        LocalDriveStore store = LocalDriveStore.of(client);
        Context context = client.getContext();
        Intent intent = new Intent(context, OpenFileActivity.class);
        intent.putExtra(OpenFileActivity.EXTRA_STORE_DIR, store.getDir().getAbsolutePath());
        intent.putExtra(OpenFileActivity.EXTRA_MIME_TYPES, mimeTypes);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, 0, intent, flags).getIntentSender();
    }
}
