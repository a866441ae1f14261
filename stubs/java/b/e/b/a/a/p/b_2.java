// Stand-in for the Google Mobile Ads SDK's obfuscated initialization status (not served here).
package b.e.b.a.a.p;

public interface b_2 {
}
