package misc

import androidx.recyclerview.widget.LinearSnapHelper

/** Snaps a carousel so that one item ends up centred after a fling. */
class CarouselSnapHelper : LinearSnapHelper()
