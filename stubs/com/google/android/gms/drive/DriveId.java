// Stand-in for the Drive API class com.google.android.gms.drive.DriveId: the id of one file or
// folder of the Drive stand-in (see LocalDriveStore). It encodes to and decodes from a string and
// travels in intents as a Parcelable.
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public class DriveId implements Parcelable
{
    private static final String PREFIX = "DriveId:";

    private final String id;

    DriveId(String id)
    {
        this.id = id;
    }

    String getId()
    {
        return id;
    }

    public String encodeToString()
    {
        return PREFIX + id;
    }

    public static DriveId decodeFromString(String s)
    {
        if (s == null || !s.startsWith(PREFIX) || s.length() == PREFIX.length()
                || s.indexOf('/') >= 0 || s.contains("..")) {
            throw new IllegalArgumentException("Invalid DriveId: " + s);
        }
        return new DriveId(s.substring(PREFIX.length()));
    }

    public DriveFile asDriveFile()
    {
        return new DriveFile(this);
    }

    public DriveFolder asDriveFolder()
    {
        return new DriveFolder(this);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
    }

    public static final Parcelable.Creator<DriveId> CREATOR = new Parcelable.Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel source)
        {
            return new DriveId(source.readString());
        }

        @Override
        public DriveId[] newArray(int size)
        {
            return new DriveId[size];
        }
    };
}
