package flipboard.createMagazine

/** The kinds of collection the create screens make. */
class CreateCustomMagazineActivity {
    enum class CreateType { Magazine }
}
