package com.garrorix.dongyang.widget;

/**
 * Runnable that calls Gallery.access$1900 and then h on the given gallery.
 */
final class GalleryUpdater
    implements Runnable
{

    @Override
    public final void run()
    {
        Gallery.access$1900(gallery);
        gallery.h();
    }

    final Gallery gallery;

    GalleryUpdater(Gallery gallery1)
    {
        gallery = gallery1;
    }
}
