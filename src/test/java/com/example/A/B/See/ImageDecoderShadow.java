package com.example.A.B.See;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric 4.18.1's ImageDecoder shadow lacks SDK 35's nCreate(FileDescriptor, long, ...), so
 * ImageView.setImageURI of a file (the designer's photo) fails under it; this reads the file as a
 * stream, which it decodes.
 */
@Implements(ImageDecoder.class)
public class ImageDecoderShadow extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
    }
}
