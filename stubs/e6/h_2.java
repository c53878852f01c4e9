// Stands for Play services' IAccountAccessor (plain stand-in).
package e6;

public interface h_2 {
}
