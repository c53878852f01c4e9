// Stands for the marker class that Play services' Api.ApiOptions.NoOptions takes as a constructor parameter (plain stand-in).
package c6;

public final class NoOptionsMarker {
}
