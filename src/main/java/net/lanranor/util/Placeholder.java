package net.lanranor.util;

import net.lanranor.R;

/**
 * Images shown while a photo loads or when there is none.
 */
public class Placeholder {

    /**
     * Each method returns a drawable resource id, not a drawable.
     */
    public static int emptyPersonImage() {
        return R.drawable.placeholder_person_empty;
    }

    public static int loadingPersonImage() {
        return R.drawable.placeholder_person_loading;
    }

    /**
     * The thumbnail pair serves the same purpose for images other than person photos.
     */
    public static int emptyThumbnailImage() {
        return R.drawable.placeholder_thumbnail_empty;
    }

    public static int loadingThumbnailImage() {
        return R.drawable.placeholder_thumbnail_loading;
    }
}
