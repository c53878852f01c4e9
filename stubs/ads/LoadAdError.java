// Stand-in for Google Mobile Ads' LoadAdError under a readable name (g5.j_2 is one).
package ads;

public class LoadAdError {
}
