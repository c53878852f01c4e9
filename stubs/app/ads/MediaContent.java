// Stands for Google Mobile Ads' MediaContent (plain stand-in: no ads).
package app.ads;

public interface MediaContent {
}
