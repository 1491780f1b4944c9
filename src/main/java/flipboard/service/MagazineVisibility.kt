/*
 * The server gets key, not the constant's name, e.g. privateMagazine becomes "private".
 */
package flipboard.service

/** Who can see a magazine; [key] is the value the server takes and sends. */
enum class MagazineVisibility(val key: String) {
    publicMagazine("public"),
    privateMagazine("private"),
}
