/*
 * Stand-in for the app's obfuscated reference to signpost's OAuthConsumer (oauth.signpost), with
 * the members AuthorizeTask and OsmAuthorizeTask call under their obfuscated names.
 */
package c.a;

import oauth.signpost.OAuthConsumer;

public interface d_2 extends OAuthConsumer {
	/** setTokenWithSecret */
	void a(String token, String tokenSecret);

	/** getToken */
	String a();

	/** getTokenSecret */
	String b();
}
