// Stands for Play services' GoogleApiClient: its connection callbacks (a_2) and failure listener (b_2) (plain stand-in).
package c6;

public abstract class d_2 {
    public interface a_2 extends d6.c_2 {
    }

    public interface b_2 extends d6.i_2 {
    }
}
