package mastodon.connect

/** The steps of the Mastodon connect flow. */
enum class MastodonScreen { ACCOUNT_CONFIRMATION, SIGN_UP_INFORMATION, ENTER_INSTANCE }
