/*
 * Argument-free link value that parseUri returns for the get_premium segment.
 */
package app.deeplink

object PremiumDeepLink : DeepLink()
