// Stands for Play services' ClientSettings (plain stand-in).
package e6;

public final class c_2 {
}
