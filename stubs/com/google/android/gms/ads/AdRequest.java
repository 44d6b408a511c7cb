// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (see MobileAds): keeps the
// test devices an app names; no ad is ever requested from a server.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest
{
    /** The load failed because no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices)
    {
        this.testDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
    }

    public static final class Builder
    {
        private final List<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId)
        {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(testDevices);
        }
    }
}
