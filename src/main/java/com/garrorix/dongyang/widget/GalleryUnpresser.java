package com.garrorix.dongyang.widget;

/**
 * Runnable that calls dispatchUnpress on the given gallery when it runs.
 */
final class GalleryUnpresser
    implements Runnable
{

    @Override
    public final void run()
    {
        gallery.dispatchUnpress();
    }

    /**
     * Fixed at construction; each run unpresses that same gallery.
     */
    final Gallery gallery;

    GalleryUnpresser(Gallery gallery)
    {
        this.gallery = gallery;
    }
}
