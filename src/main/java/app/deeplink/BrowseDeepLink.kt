package app.deeplink

/**
 * Argument-free link value that parseUri returns for the browse path segment.
 */
object BrowseDeepLink : DeepLink()
