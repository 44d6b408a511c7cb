// Stand-in for the Drive API type com.google.android.gms.drive.metadata.SearchableMetadataField:
// a metadata field that queries can filter by (see query.SearchableField); it reads its value of
// type T from a Metadata.
package com.google.android.gms.drive.metadata;

import com.google.android.gms.drive.Metadata;

public abstract class SearchableMetadataField<T>
{
    protected SearchableMetadataField()
    {
    }

    public abstract T getValue(Metadata metadata);
}
