/*
 * Holds an image's URL for each size and picks one of them: the smallest, the largest, or the best
 * fit for a target size. Each pick falls through to the other sizes when a URL is null.
 */
package flipboard.model;

/** An image as the server sends it: one URL per size, the largest first choice for quality. */
public class Image {
    public String smallURL;
    public String mediumURL;
    public String largeURL;
    public String xlargeURL;
    public String originalURL;
    public int original_width;
    public int original_height;
    public int[] dominantColors;
    public String attribution;

    public Image() {
    }

    /**
     * Only originalURL is set, so every getter returns that URL.
     */
    public Image(String url) {
        this.originalURL = url;
    }

    public String getSmallestUrl() {
        return first(smallURL, mediumURL, largeURL, xlargeURL, originalURL);
    }

    public String getLargestAvailableUrl() {
        return first(originalURL, xlargeURL, largeURL, mediumURL, smallURL);
    }

    /** The smallest size that is at least as large as asked; the largest when none is. */
    public String getBestFitUrl(int width, int height) {
        int side = Math.max(width, height);
        // The larger side picks the tier. For 300x200 the side is 300, so small is skipped and
        // medium is taken if present, else large, else the largest URL there is.
        if (side <= 240 && smallURL != null) return smallURL;
        if (side <= 500 && mediumURL != null) return mediumURL;
        if (side <= 1000 && largeURL != null) return largeURL;
        return getLargestAvailableUrl();
    }

    /**
     * Returns the first non-null URL in the order given, or null when all of them are null.
     */
    private static String first(String... urls) {
        for (String url : urls) {
            if (url != null) return url;
        }
        return null;
    }
}
