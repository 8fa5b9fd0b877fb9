/*
 * Saves a list by Java serialization to the file appInfos in the cache folder, overwriting any
 * earlier copy.
 */
package org.bridalor.cityfun.f;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last app list loaded, in the app's cache folder (file appInfos).
 */
public class ChannelDataManager {

    public static void saveAppInfos(List appInfos, Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getCacheDir(), "appInfos")))) {
            // Copied into an ArrayList, so the written class never depends on the caller's list
            // type. An element that is not Serializable throws NotSerializableException, an
            // IOException, which the catch drops.
            out.writeObject(new ArrayList(appInfos));
        } catch (IOException e) {
            // the list is only kept for later; the page shows it either way
        }
    }
}
