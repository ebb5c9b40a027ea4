/*
 * Argument-free link value that parseUri returns for the invite_fb segment.
 */
package app.deeplink

object InviteFacebookDeepLink : DeepLink()
