/*
 * Shown when an item of a synced list can't be loaded: the channels (groups) that the stored
 * documents belong to, so that the user can tell support which data is on the device.
 */
package com.TelvoNia.Einkaufen5.utils.check.dictionary;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;

import java.util.List;

public class CategoryCheckerBase {

    public static void showChannelDialog(Context context, List<String> channelNames) {
        StringBuilder message = new StringBuilder();
        for (String channel : channelNames) {
            if (message.length() > 0) message.append('\n');
            message.append(channel);
        }
        DialogHelper.showAlert(context, context.getString(R.string.dictionary_channels_title), message.toString());
    }
}
