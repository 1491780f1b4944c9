/*
 * Only one constant, so a when over Service has one branch.
 */
package sections

/** The services a section or user account belongs to. */
enum class Service {
    flipboard,
}
