package com.garrorix.dongyang.widget;

/**
 * Runnable that calls p on the given gallery when it runs.
 */
final class GalleryStarter
    implements Runnable
{

    @Override
    public final void run()
    {
        gallery.p();
    }

    final Gallery gallery;

    GalleryStarter(Gallery gallery1)
    {
        gallery = gallery1;
    }
}
