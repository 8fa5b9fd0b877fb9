package org.bridalor.cityfun.data;

import android.content.Context;

import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.DeviceUtils;

import rx.schedulers.Schedulers;

/** The older generations' server requests. */
public class ChannelLoader {
    private final Context context;

    public ChannelLoader(Context context) {
        this.context = context;
    }

    /** Sends a feedback text with the sender's contact, in the background; nothing waits for the answer. */
    public void sendFeedback(String text, String contact) {
        RestNet.feedBack("YOUR_FEEDBACK_APP_ID", "YOUR_FEEDBACK_APP_KEY", Base64Util.encrypt(DeviceUtils.getVersionName()),
                "android", "-", Base64Util.encrypt(text), DeviceUtils.getUUID(context), Base64Util.encrypt(contact))
                .subscribeOn(Schedulers.io())
                .subscribe(r -> { }, e -> { });
    }
}
