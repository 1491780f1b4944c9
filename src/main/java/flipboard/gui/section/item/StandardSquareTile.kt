/*
 * Builds a tile whose layout variant comes from the dimensionConstrained XML attribute. It reads
 * that attribute, inflates either the height-constrained or the width-constrained layout into
 * itself, and then takes the image, title and two subtitle views that Tile declares from the
 * inflated layout.
 */
package flipboard.gui.section.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.resources.ResourceIds
import res.ResourceLayouts
import res.ResourceStyleables

/**
 * A tile to display a single [FeedItem] with an image, a title and two lines of secondary
 * information.
 */
class StandardSquareTile @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Tile(context, attrs, defStyle) {
    private lateinit var dimensionConstrained: DimensionConstraint

    init {
        val attributes =
                context.obtainStyledAttributes(attrs, ResourceStyleables.StandardSquareTile, 0, 0)
        // The attribute is an index into DimensionConstraint.values(); an unset value of -1, or an
        // index past the end, falls back to HEIGHT.
        dimensionConstrained =
                DimensionConstraint.values().getOrNull(
                        attributes.getInt(
                                ResourceStyleables.StandardSquareTile_dimensionConstrained,
                                -1
                        )
                ) ?: DimensionConstraint.HEIGHT
        attributes.recycle()

        val layoutRes = when (dimensionConstrained) {
            DimensionConstraint.HEIGHT -> ResourceLayouts.standard_square_tile_height_constrained
            DimensionConstraint.WIDTH -> ResourceLayouts.standard_square_tile_width_constrained
        }
        View.inflate(context, layoutRes, this)

        // Both layouts must supply these four ids, because the same lookups run whichever layout
        // was inflated.
        imageView = findViewById(ResourceIds.standard_square_tile_image)
        titleView = findViewById(ResourceIds.standard_square_tile_title)
        primarySubTitleView = findViewById(ResourceIds.standard_square_tile_primary_subtitle)
        secondarySubTitleView = findViewById(ResourceIds.standard_square_tile_secondary_subtitle)
    }
}
