// Stands for a synthetic marker class that Play services' code takes as a constructor parameter (plain stand-in).
package b8;

public final class a_2 {
}
