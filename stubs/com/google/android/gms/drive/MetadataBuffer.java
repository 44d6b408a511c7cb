// Stand-in for the Drive API class com.google.android.gms.drive.MetadataBuffer: the metadata a
// query found. release() frees it; it is empty afterwards.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata>
{
    private List<Metadata> entries;

    MetadataBuffer(List<Metadata> entries)
    {
        this.entries = new ArrayList<>(entries);
    }

    @Override
    public Iterator<Metadata> iterator()
    {
        return new ArrayList<>(entries).iterator();
    }

    public void release()
    {
        entries = new ArrayList<>();
    }
}
