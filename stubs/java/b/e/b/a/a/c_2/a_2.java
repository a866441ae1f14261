// Stand-in for the Google Mobile Ads SDK's obfuscated ad loader (not served here): never has an ad.
package b.e.b.a.a.c_2;

public class a_2 {
}
