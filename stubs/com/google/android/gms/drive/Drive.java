// Stand-in for the Drive API class com.google.android.gms.drive.Drive: the API a GoogleApiClient
// is built with, its file scope and the DriveApi entry. The real Drive API is not served here;
// see DriveApi for what the stand-in does.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive
{
    public static final Api<Void> API = new Api<>("Drive.API");

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    public static final DriveApi DriveApi = new DriveApi();

    private Drive()
    {
    }
}
