/*
 * Stand-in for the app's obfuscated reference to signpost's OAuthProvider (oauth.signpost), with
 * the members AuthorizeTask and OsmAuthorizeTask call under their obfuscated names.
 */
package c.a;

import oauth.signpost.exception.OAuthException;

public interface e {
	/** retrieveRequestToken: the URL of the authorization page */
	String a(d_2 consumer, String callbackUrl) throws OAuthException;

	/** setOAuth10a */
	void a(boolean isOAuth10a);

	/** retrieveAccessToken */
	void b(d_2 consumer, String oauthVerifier) throws OAuthException;
}
