/*
 * Returns the device model name with surrounding whitespace trimmed, or a fixed string from
 * EncodedStrings when the model is null or blank.
 */
package jp.co.zalsario.shoppinglist.core2.backup;

import android.os.Build;

public class DeviceInfo {

    public static String getDeviceName() {
        String model = DeviceModel.getModel();
        if (model == null) {
            return EncodedStrings.decodeSecond();
        }
        String name = model.trim();
        if (name.isEmpty()) {
            return EncodedStrings.decodeSecond();
        }
        return name;
    }

    static class DeviceModel {
        static final String getModel() {
            return Build.MODEL;
        }
    }

}
