/*
 * Stand-in for the app's obfuscated reference to signpost's CommonsHttpOAuthConsumer
 * (oauth.signpost.commonshttp): it is that consumer, with the obfuscated members handing on to it.
 */
package c.a.a;

import c.a.d_2;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

public class a_2 extends CommonsHttpOAuthConsumer implements d_2 {

	public a_2(String consumerKey, String consumerSecret) {
		super(consumerKey, consumerSecret);
	}

	public void a(String token, String tokenSecret) {
		setTokenWithSecret(token, tokenSecret);
	}

	public String a() {
		return getToken();
	}

	public String b() {
		return getTokenSecret();
	}
}
