/*
 * Stand-in for the app's obfuscated reference to signpost's CommonsHttpOAuthProvider
 * (oauth.signpost.commonshttp): it is that provider, with the obfuscated members handing on to it.
 */
package c.a.a;

import c.a.d_2;
import c.a.e;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthException;

public class b_2 extends CommonsHttpOAuthProvider implements e {

	public b_2(String requestTokenUrl, String accessTokenUrl, String authorizeUrl) {
		super(requestTokenUrl, accessTokenUrl, authorizeUrl);
	}

	public String a(d_2 consumer, String callbackUrl) throws OAuthException {
		return retrieveRequestToken(consumer, callbackUrl);
	}

	public void a(boolean isOAuth10a) {
		setOAuth10a(isOAuth10a);
	}

	public void b(d_2 consumer, String oauthVerifier) throws OAuthException {
		retrieveAccessToken(consumer, oauthVerifier);
	}
}
