package flipboard.gui

/**
 * Validates String input against a check, paired with the error message to show when the check fails.
 *
 * The check should return true when the input is valid and false otherwise.
 */
class TextValidator(val errorMessage: String, private val validatorCheck: (input: String) -> Boolean) {
    /**
     * True means the input passes; when it is false, errorMessage is what to show.
     */
    fun isValid(input: String) = validatorCheck.invoke(input)
}
