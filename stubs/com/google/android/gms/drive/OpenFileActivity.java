// Part of the Drive stand-in (no class of the real library): the screen that
// OpenFileActivityBuilder's IntentSender starts. It lists the files of the store (not folders,
// not trashed, of the asked MIME types) by title; a tap returns that file's DriveId in the extra
// OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID. It must be declared in the manifest.
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpenFileActivity extends Activity
{
    static final String EXTRA_STORE_DIR = "gms.drive.storeDir";
    static final String EXTRA_MIME_TYPES = "gms.drive.mimeTypes";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String dir = getIntent().getStringExtra(EXTRA_STORE_DIR);
        String[] mimeTypes = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
        final List<Metadata> files = new ArrayList<>();
        if (dir != null) {
            try {
                for (Metadata m : new LocalDriveStore(new File(dir)).list(null)) {
                    if (!m.isFolder() && !m.isTrashed()
                            && (mimeTypes == null || Arrays.asList(mimeTypes).contains(m.getMimeType()))) {
                        files.add(m);
                    }
                }
            } catch (IOException e) {
                files.clear();
            }
        }
        Collections.sort(files, new Comparator<Metadata>() {
            @Override
            public int compare(Metadata a, Metadata b)
            {
                return String.valueOf(a.getTitle()).compareTo(String.valueOf(b.getTitle()));
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Metadata m : files) {
            adapter.add(m.getTitle());
        }
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent data = new Intent();
                data.putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, files.get(position).getDriveId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
        setResult(RESULT_CANCELED);
    }
}
