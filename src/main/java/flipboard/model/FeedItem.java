/*
 * Models a feed item with its JSON-bound fields and type tests, and keeps the item's commentary
 * along with its observers. The type string drives the is... checks, and an activity item hands
 * its refersTo out as the primary item. setCommentary replaces the commentary and notifies each
 * registered observer with this item. getCommentary creates an empty one on first read, so it
 * never returns null. The observers, parent group and insert index are transient, so serialization
 * skips them.
 */
package flipboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One item of a section feed, as the server sends it. */
public class FeedItem {

    /**
     * Called by setCommentary, after the new commentary is stored and on the thread that stored
     * it.
     */
    public interface CommentaryChangedObserver {
        void onCommentaryChanged(FeedItem item);
    }

    public String id;
    public String type;
    public String service;
    public String topicName;
    public String title;
    public String subtitle;
    public String description;
    public String text;
    public String plainText;
    public String authorUsername;
    public String userid;
    public String authorDisplayName;
    public Image authorImage;
    public String feedType;
    public String sourceURL;
    public String sourceDomain;
    public String referUrl;
    public String sectionID;
    public String socialActivityId;
    public String videoClipURL;
    public String h264URL;
    /**
     * "private" is a Java keyword, so the JSON key is mapped onto this field.
     */
    @SerializedName("private")
    public boolean _private;
    public boolean pinned;
    public boolean canReply;
    public boolean canShareLink;
    /**
     * True unless the server sends canLike as false.
     */
    public boolean canLike = true;
    public boolean liked;
    public boolean isRetweet;
    public int width;
    public int height;
    public long duration;
    public long dateCreated;
    public Image image;
    public Image coverImage;
    public FeedItem refersTo;
    public FeedItem mainItem;
    public List<FeedItem> items;
    public FeedSection section;
    public FeedSectionLink detailSectionLink;
    public List<FeedSectionLink> sectionLinks;
    public Ad flintAd;
    /**
     * Transient, so it is neither read from nor written to JSON.
     */
    public transient FeedItem parentGroup;
    /**
     * -1 means no insert index; itemCore maps any negative value to null.
     */
    public transient int itemInsertIndex = -1;
    private CommentaryResult.Item<FeedItem> commentary;
    private transient List<CommentaryChangedObserver> observers;

    public boolean isStatus() {
        return "status".equals(type);
    }

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public boolean isGroup() {
        return "group".equals(type);
    }

    public boolean isStoryBoard() {
        // Only a group whose feedType is "storyboard" counts; other groups return false.
        return isGroup() && "storyboard".equals(feedType);
    }

    public boolean isActivityItem() {
        return "activity".equals(type);
    }

    public boolean isRetweetText() {
        return isStatus() && isRetweet;
    }

    public boolean isLikeable() {
        // An item without an id cannot be liked, even when canLike is true.
        return canLike && id != null;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean canShareUrl() {
        return sourceURL != null;
    }

    /** The item an activity refers to, or this item. */
    public FeedItem getPrimaryItem() {
        // An activity without refersTo falls back to itself, so the result is never null.
        return isActivityItem() && refersTo != null ? refersTo : this;
    }

    /** The activity that flipped the item carries the flipper as author. */
    public FeedItem getFlipAttributionItem() {
        // Returns null for items that are not activities.
        return isActivityItem() ? this : null;
    }

    public String socialServiceName() {
        return getPrimaryItem().service;
    }

    public boolean hasItemActionBarAttribution() {
        // Status items never get this attribution; other items need to be an activity or to carry
        // an author link.
        return !isStatus() && (isActivityItem() || getAuthorSectionLink() != null);
    }

    public String getStrippedTitle() {
        if (title == null) return null;
        // Strips anything in angle brackets, then collapses runs of whitespace. Example: "
        // <b>Hi</b>\n there " becomes "Hi there".
        return title.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
    }

    public FeedSectionLink getAuthorSectionLink() {
        if (sectionLinks == null) return null;
        for (FeedSectionLink link : sectionLinks) {
            // The first link whose type is "author" wins.
            if ("author".equals(link.getType())) return link;
        }
        return null;
    }

    public String publisherName() {
        // Falls back to the source domain when no author name is sent.
        return authorDisplayName != null ? authorDisplayName : sourceDomain;
    }

    public long getDuration() {
        return duration;
    }

    public Image getAvailableImage() {
        if (image != null) return image;
        // Follows the mainItem chain until an item has an image, and returns null when the chain
        // ends without one.
        return mainItem != null ? mainItem.getAvailableImage() : null;
    }

    public int getItemInsertIndex() {
        return itemInsertIndex;
    }

    public CommentaryResult.Item<FeedItem> getCommentary() {
        // Created on first read, so the counts read as 0 before any commentary arrives.
        if (commentary == null) commentary = new CommentaryResult.Item<>();
        return commentary;
    }

    /** Takes new commentary counts and tells the observers. */
    public void setCommentary(CommentaryResult.Item<FeedItem> commentary) {
        this.commentary = commentary;
        if (observers == null) return;
        // Iterates over a copy, so an observer may remove itself inside the callback.
        for (CommentaryChangedObserver observer : new ArrayList<>(observers)) {
            observer.onCommentaryChanged(this);
        }
    }

    public void addObserver(CommentaryChangedObserver observer) {
        if (observers == null) observers = new ArrayList<>();
        // Duplicate registrations are ignored, so each observer is notified once per change.
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(CommentaryChangedObserver observer) {
        // Does nothing when no observer was ever added.
        if (observers != null) observers.remove(observer);
    }
}
