// Stand-in for the Drive API class com.google.android.gms.drive.query.Filters: makes the query
// conditions the project uses (a field equals a value; all of several conditions hold).
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.SearchableMetadataField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds filters that test each Metadata locally through matches; the Drive API's Filters instead
 * builds conditions that the Drive service evaluates when it runs the query.
 */
public final class Filters
{
    private Filters()
    {
    }

    public static <T> Filter eq(final SearchableMetadataField<T> field, final T value)
    {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata)
            {
                T actual = field.getValue(metadata);
                return value == null ? actual == null : value.equals(actual);
            }
        };
    }

    public static Filter and(Filter filter, Filter... additionalFilters)
    {
        final List<Filter> all = new ArrayList<>();
        all.add(filter);
        all.addAll(Arrays.asList(additionalFilters));
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata)
            {
                for (Filter f : all) {
                    if (!f.matches(metadata)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
}
