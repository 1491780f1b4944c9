package com.inmobi.ads.exceptions

/** Stand-in for the InMobi SDK's error for calls made before init. */
class SdkNotInitializedException : RuntimeException("InMobi SDK is not initialized")
