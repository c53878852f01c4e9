// Stands for Play services' internal ConnectionCallbacks (plain stand-in).
package d6;

public interface c_2 {
}
