package flipboard.gui.section.item

/** Which side of a square tile its size follows (the order of the dimensionConstrained attribute). */
enum class DimensionConstraint { HEIGHT, WIDTH }
