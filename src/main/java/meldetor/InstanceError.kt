package meldetor

/** Why an instance check failed; NONE while no error is shown. */
enum class InstanceError { NONE, CONNECTION, NO_INSTANCE, UNKNOWN }
