/*
 * Starts the camera or the gallery for the avatar, depending on the dialog item tapped. The host's
 * onActivityResult then tells the two apart by request code, 2 for camera and 1 for gallery.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The avatar's source, from the 相机/图库 dialog: the camera writes into the screen's image file
 * (result 2), the gallery gives a picture (result 1); the screen then crops it.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
    private final Activity host;
    private final File imageFile;

    PhotoSourceListener(UserInfoActivity host) {
        // The screen's imageFile is read once, here, so a file the screen assigns later is not
        // seen by this listener.
        this(host, host.imageFile);
    }

    PhotoSourceListener(Activity host, File imageFile) {
        this.host = host;
        this.imageFile = imageFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 is the camera; every other index opens the gallery, not only 1.
        if (which == 0) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the picture into imageFile, so the result is
            // read from that file.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            host.startActivityForResult(camera, 2);
        } else {
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallery.setType("image/*");
            host.startActivityForResult(gallery, 1);
        }
    }
}
