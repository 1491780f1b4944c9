package com.flipboard.bagboard

import flipboard.service.FlipboardManager

/**
 * Enumeration representing different flows for managing Bagboard items.
 */
enum class BagboardFlow {
    LEGACY_BAGBOARD_FLOW,
    SOURCES_SHOPPING_CART;

    companion object {
        /**
         * Resolves the appropriate [BagboardFlow] based on the provided string value
         * and the status of a remote configuration.
         *
         * If the remote configuration is disabled, the legacy flow is always used.
         *
         * @param value The string representation of the requested flow (matches enum name).
         * @return The corresponding [BagboardFlow] enum constant. Defaults to [LEGACY_BAGBOARD_FLOW]
         * if the remote config is disabled or if the value doesn't match any enum name.
         */
        @JvmStatic
        fun from(value: String): BagboardFlow {
            // The remote switch overrides value. When it is off, even "SOURCES_SHOPPING_CART"
            // resolves to the legacy flow.
            if (!FlipboardManager.instance.isSourcesShoppingCartEnabled()) {
                return LEGACY_BAGBOARD_FLOW
            }
            // Matching is exact and case-sensitive on name, so "sources_shopping_cart" falls
            // through to the legacy flow.
            for (entry in BagboardFlow.entries) {
                if (entry.name == value) {
                    return entry
                }
            }

            return LEGACY_BAGBOARD_FLOW
        }
    }
}
