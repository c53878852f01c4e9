// Stands for Play services' BaseGmsClient: its SignOutCallbacks (e_2) and ConnectionProgressReportCallbacks (c_2) (plain stand-in).
package e6;

public abstract class b_2 {
    public interface e_2 {
    }

    public interface c_2 {
    }
}
