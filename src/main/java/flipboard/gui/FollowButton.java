/*
 * Shows Follow or Following for its section and follows it once on tap. Every setter that changes
 * appearance (section, inverted, compact) calls updateState, which derives text, selected state,
 * colour and size from the current fields. feedId and from are only read when a tap passes them to
 * followSection. A tap does nothing when there is no section or it is already followed, so the
 * button never unfollows.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;
import flipboard.app.R;
import flipboard.model.Ad;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/** Follows its section when tapped, and shows whether the user follows it. */
public class FollowButton extends AppCompatButton {
    private Section section;
    private String feedId;
    private String from;
    private Ad ad;
    private boolean inverted;
    private boolean compact;
    private final ColorStateList defaultTextColors;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured after the superclass has applied attrs, so it holds the XML or theme colours
        // that updateState restores when not inverted.
        defaultTextColors = getTextColors();
        setOnClickListener(v -> follow());
    }

    private void follow() {
        if (section == null || section.isFollowing()) return;
        FlipboardManager.instance.getUser().followSection(section, true, false, from, null, null, null, feedId);
        updateState();
    }

    private void updateState() {
        boolean following = section != null && section.isFollowing();
        setText(following ? R.string.ui_following : R.string.ui_follow);
        setSelected(following);
        if (inverted) setTextColor(Color.WHITE); else setTextColor(defaultTextColors);
        // Plain setTextSize takes scaled pixels: 12 when compact, 14 otherwise.
        setTextSize(compact ? 12 : 14);
    }

    public Section getSection() { return section; }
    public void setSection(Section section) { this.section = section; updateState(); }
    public String getFeedId() { return feedId; }
    public void setFeedId(String feedId) { this.feedId = feedId; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public Ad getAd() { return ad; }
    public void setAd(Ad ad) { this.ad = ad; }
    public boolean getInverted() { return inverted; }
    public void setInverted(boolean inverted) { this.inverted = inverted; updateState(); }
    public void setCompact(boolean compact) { this.compact = compact; updateState(); }
}
