// Stands for Google Mobile Ads' VideoOptions (plain stand-in: no ads).
package app.ads;

public final class VideoOptions {
}
