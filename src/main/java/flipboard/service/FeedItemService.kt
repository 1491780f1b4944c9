package flipboard.service

import flipboard.model.FeedItem

// Service of the user's account for the item's service, or null when the user has no such account
fun FeedItem.accountServiceOf(): String? = FlipboardManager.instance.user.getAccount(service)?.service
