// Stand-in for the Drive API class com.google.android.gms.drive.query.SearchableField: the
// metadata fields the project's queries filter by.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.SearchableMetadataField;

/**
 * Only TITLE, MIME_TYPE and TRASHED exist here; the Drive API class also offers STARRED and
 * PARENTS.
 */
public final class SearchableField
{
    public static final SearchableMetadataField<String> TITLE = new SearchableMetadataField<String>() {
        @Override
        public String getValue(Metadata metadata)
        {
            return metadata.getTitle();
        }
    };

    public static final SearchableMetadataField<String> MIME_TYPE = new SearchableMetadataField<String>() {
        @Override
        public String getValue(Metadata metadata)
        {
            return metadata.getMimeType();
        }
    };

    public static final SearchableMetadataField<Boolean> TRASHED = new SearchableMetadataField<Boolean>() {
        @Override
        public Boolean getValue(Metadata metadata)
        {
            return metadata.isTrashed();
        }
    };

    private SearchableField()
    {
    }
}
