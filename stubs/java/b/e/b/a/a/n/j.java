// Stand-in for the Google Mobile Ads SDK's obfuscated native ad (not served here): never has an ad.
package b.e.b.a.a.n;

public abstract class j {
    public String b() { return null; }   // advertiser
    public String c() { return null; }   // body
    public String d() { return null; }   // call to action
    public String e() { return null; }   // headline
    public String f() { return null; }   // price
    public Double g() { return null; }   // star rating
    public String h() { return null; }   // store
}
