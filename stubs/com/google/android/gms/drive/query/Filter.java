// Stand-in for the Drive API type com.google.android.gms.drive.query.Filter: one condition of a
// query (made by Filters), tested against an entry's metadata.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter
{
    boolean matches(Metadata metadata);
}
