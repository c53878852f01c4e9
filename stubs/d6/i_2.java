// Stands for Play services' internal OnConnectionFailedListener (plain stand-in).
package d6;

public interface i_2 {
}
