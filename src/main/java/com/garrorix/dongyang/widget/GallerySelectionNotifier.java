package com.garrorix.dongyang.widget;

/**
 * Runnable that calls Gallery.enableCallbackDuringFling and then fireOnSelected on the given
 * gallery.
 */
final class GallerySelectionNotifier
    implements Runnable
{

    @Override
    public final void run()
    {
        Gallery.enableCallbackDuringFling(gallery);
        gallery.fireOnSelected();
    }

    /**
     * Fixed at construction; one notifier serves one gallery.
     */
    final Gallery gallery;

    GallerySelectionNotifier(Gallery gallery)
    {
        this.gallery = gallery;
    }
}
