package io.branch.referral

/** Stand-in for the deep-link SDK's BranchError. */
class BranchError(val message: String)
