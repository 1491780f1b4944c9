/*
 * An immutable value whose final fields are set once in the constructor and only read through
 * getters. getId and getItemId return the same field, while the draft key comes from socialId
 * instead.
 */
package commentary;

/** The item a commentary sheet is about: where its comments live and how its header shows. */
public class CommentItem {
    private final String id;
    private final String socialId;
    private final String sourceUrl;
    private final String sectionId;
    private final String usageMethod;
    private final boolean canComment;
    private final String ownerUserId;
    private final ContextItem header;
    private final FlipAttribution attribution;

    /**
     * Nothing is checked here, so nulls are stored and returned as given.
     */
    public CommentItem(String id, String socialId, String sourceUrl, String sectionId, String usageMethod, boolean canComment,
                       String ownerUserId, ContextItem header, FlipAttribution attribution) {
        this.id = id;
        this.socialId = socialId;
        this.sourceUrl = sourceUrl;
        this.sectionId = sectionId;
        this.usageMethod = usageMethod;
        this.canComment = canComment;
        this.ownerUserId = ownerUserId;
        this.header = header;
        this.attribution = attribution;
    }

    public String getId() { return id; }
    public String getItemId() { return id; }
    public String getSocialId() { return socialId; }
    public String getSourceUrl() { return sourceUrl; }
    public String getSectionId() { return sectionId; }
    public String getUsageMethod() { return usageMethod; }
    /**
     * Fixed at construction, so a change in whether commenting is allowed needs a new CommentItem.
     */
    public boolean getCanComment() { return canComment; }
    /** The signed-in user, who may delete the comments they wrote. */
    public String getOwnerUserId() { return ownerUserId; }
    public ContextItem getHeader() { return header; }
    public FlipAttribution getAttribution() { return attribution; }
    /** The key under which the draft comment of this item is kept. */
    public String getMentionsSource() { return "comment_draft_" + socialId; }
}
