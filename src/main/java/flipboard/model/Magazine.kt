/*
 * Describes a magazine from the server's lists; it is visible only when magazineVisibility is
 * exactly "public", so a missing value means not visible.
 */
package flipboard.model

/** A magazine as the server lists it. */
class Magazine(
    var remoteid: String = "",
    var title: String? = null,
    var description: String? = null,
    var feedType: String? = null,
    var magazineVisibility: String? = null,
    var image: Image? = null,
) {
    val isMagazineVisible: Boolean get() = magazineVisibility == "public"
}
