// Stand-in for the Google Mobile Ads SDK's obfuscated initialization listener (not served here): never called back.
package b.e.b.a.a.p;

public interface c_2 {
    void a(b_2 status);
}
