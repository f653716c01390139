// Stand-in for Google Play services' AdvertisingIdClient (the advertising id). It derives one id per
// device from the device's ANDROID_ID; with no ANDROID_ID, Play services count as unavailable.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            throw new IOException("Google Play services not available");
        }
        return new Info(UUID.nameUUIDFromBytes(("adid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
